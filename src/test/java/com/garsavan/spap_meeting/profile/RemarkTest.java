package com.garsavan.spap_meeting.profile;

import static org.junit.Assert.assertEquals;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.garsavan.spap_meeting.ui.mine.nickname.UpdateNickNameActivity;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Flow;

/** A15: a contact's remark, edited on the screen the app's route opens (type 2), is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class RemarkTest {

    @Test
    public void contactRemarkChanged() {
        Accounts.User user = Flow.account("13800000104", "abc123", "Qian");
        Flow.loginBySms(Flow.home(), "13800000104", MainActivity.class);
        Navigator.toUpdateName(7, 2, "老王");
        UpdateNickNameActivity edit = Flow.next(UpdateNickNameActivity.class);
        assertEquals("修改备注", Flow.text(edit, R.id.title_tv));

        Flow.type(edit, R.id.content_et, "王经理");
        Flow.click(edit, R.id.right_tv);
        Flow.await(edit::isFinishing);
        assertEquals("王经理", Flow.backend().profiles.remark(user.uid, 7));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
