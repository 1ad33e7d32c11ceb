/*
 * Changes the nickname from the profile and checks it in three places. The edit field must open
 * with the old name, the backend account must hold the new one after saving, and the profile label
 * must show it after going back.
 */
package com.garsavan.spap_meeting.profile;

import static org.junit.Assert.assertEquals;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.mine.nickname.UpdateNickNameActivity;
import com.garsavan.spap_meeting.ui.mine.personal.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/** The user changes their nickname from the profile; the server keeps it and the profile shows it. */
@RunWith(RobolectricTestRunner.class)
public class NicknameTest {

    @Test
    public void nicknameChangedFromTheProfile() {
        Flow.click(Flow.mine("13800000103", "Sun"), R.id.personal_ll);
        PersonalActivity personal = Flow.next(PersonalActivity.class);
        Flow.click(personal, R.id.update_nickname_ll);
        UpdateNickNameActivity edit = Flow.next(UpdateNickNameActivity.class);
        // The edit field opens prefilled with the current nickname.
        assertEquals("Sun", Flow.text(edit, R.id.content_et));

        Flow.type(edit, R.id.content_et, "孙小明");
        Flow.click(edit, R.id.right_tv);
        // The screen finishing shows the save completed, so the backend account is read only after
        // that.
        Flow.await(edit::isFinishing);
        assertEquals("孙小明", Flow.backend().accounts.byMobile("13800000103").nickName);
        // The profile label is read after going back, so the profile must refresh it when it
        // returns to the foreground.
        Flow.back(personal);
        assertEquals("孙小明", Flow.text(personal, R.id.nick_name_tv));
    }
}
