/*
 * Reaches a contact's detail through the call screen's contact list and edits the remark there. It
 * checks the editor's title and prefilled remark, the backend contact after saving, and the
 * detail's remark label afterwards.
 */
package com.garsavan.spap_meeting.profile;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.call.CallActivity;
import com.garsavan.spap_meeting.ui.contact.detail.ContactDetailActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.garsavan.spap_meeting.ui.mine.nickname.UpdateNickNameActivity;

import localserver.Accounts;
import localserver.Contacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/** A contact's remark, edited from the contact's detail (the name screen in type 2), is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class RemarkTest {

    @Test
    public void contactRemarkChanged() {
        Accounts.User me = Flow.account("13800000104", "abc123", "Qian");
        // The only contact of this user, stored with the remark "老王".
        Contacts.Contact wang = Flow.backend().contacts.add(me.uid, Flow.account("13800000114", "abc123", "王强").uid, "老王");
        MainActivity home = Flow.loginBySms(Flow.home(), "13800000104", MainActivity.class);
        // The call list is opened only after runServices and must show exactly the one contact
        // added above.
        Flow.runServices();
        Flow.click(home, R.id.call);
        RecyclerView list = Flow.next(CallActivity.class).findViewById(R.id.contact_rv);
        Flow.await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        ContactDetailActivity detail = Flow.next(ContactDetailActivity.class);

        Flow.click(detail, R.id.remark_ll);
        UpdateNickNameActivity edit = Flow.next(UpdateNickNameActivity.class);
        // The remark title shows the name screen was opened in its remark mode.
        assertEquals("修改备注", Flow.text(edit, R.id.title_tv));
        assertEquals("老王", Flow.text(edit, R.id.content_et));
        Flow.type(edit, R.id.content_et, "王经理");
        Flow.click(edit, R.id.right_tv);
        Flow.await(edit::isFinishing);
        assertEquals("王经理", wang.remark);
        // The detail screen stays under the editor and updates its label later than the backend,
        // so the label is awaited.
        Flow.await(() -> "王经理".equals(Flow.text(detail, R.id.remark_name_tv)));
    }
}
