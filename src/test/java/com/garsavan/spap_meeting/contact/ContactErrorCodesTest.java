/*
 * Builds two contacts and a two-entry address book, then invites the first entry twice, from two
 * openings of the address book. Finally it deletes a contact whose account is cancelled on the
 * server after the detail has opened. The second invite and the delete meet the server codes named
 * above, and each case is checked on the screen and on the server; for the delete, the local store
 * is checked too. openBook opens a fresh address-book screen each time and returns its list once
 * rows offering an invite have shown.
 */
package com.garsavan.spap_meeting.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.db.DatabaseFactory;
import com.garsavan.spap_meeting.ui.call.CallActivity;
import com.garsavan.spap_meeting.ui.contact.add.AddContactActivity;
import com.garsavan.spap_meeting.ui.contact.contacts.ContactListActivity;
import com.garsavan.spap_meeting.ui.contact.detail.ContactDetailActivity;

import java.util.Arrays;
import java.util.Collections;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Flow;

/**
 * The server codes the contact screens act on: 10118 (the mobile was invited before) marks the
 * address book's row invited; 10120 (the contact's account was cancelled) drops the contact here
 * too, and the detail closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactErrorCodesTest {

    @Test
    public void invitedMobileIsMarkedInvitedAndCancelledContactIsDropped() {
        Accounts.User me = Flow.account("13800000070", "abc123", "Me");
        Hub.contact(me, "13800000071", "Bob", "");
        Accounts.User zhang = Flow.account("13800000072", "abc123", "张伟");
        Flow.backend().contacts.add(me.uid, zhang.uid, "");
        // Neither address-book entry has an account, so each row offers an invite.
        PhoneBook.fill(new String[]{"Carol", "13800000073"}, new String[]{"Dave", "13800000074"});
        CallActivity call = Hub.open("13800000070", 2);
        Flow.click(call, R.id.right_icon);
        AddContactActivity add = Flow.next(AddContactActivity.class);
        RecyclerView book = openBook(add);
        // This is the first invite of the first entry; the server accepts it and the row turns to
        // "已邀请" (invited).
        book.getChildAt(0).findViewById(R.id.add_tv).performClick();
        Flow.await(() -> Flow.visibleTexts(book.getChildAt(0)).contains("已邀请"));

        RecyclerView again = openBook(add);
        // A new opening of the book shows both rows as "邀请" (invite) again, so the earlier invite
        // is not kept on this screen.
        assertEquals(Arrays.asList("Carol", "13800000073", "邀请", "Dave", "13800000074", "邀请"), Flow.visibleTexts(again));
        again.getChildAt(0).findViewById(R.id.add_tv).performClick();
        Flow.await(() -> Flow.visibleTexts(again.getChildAt(0)).contains("已邀请"));
        // The toast for the repeated invite starts with the already-invited message, and the row
        // is still marked as invited.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("已邀请过该用户"));
        // The server holds the mobile once, even though it was invited twice.
        assertEquals(Collections.singletonList("13800000073"), Flow.backend().contacts.invitedBy(me.uid));

        RecyclerView list = call.findViewById(R.id.contact_rv);
        list.getChildAt(1).performClick();
        ContactDetailActivity detail = Flow.next(ContactDetailActivity.class);
        // Waits for the detail to show the contact before the account is cancelled, so the
        // cancellation comes after the screen has loaded it.
        Flow.await(() -> "张伟".equals(((TextView) detail.findViewById(R.id.remark_name_tv)).getText().toString()));
        Flow.backend().accounts.cancel(zhang.uid);
        Flow.click(detail, R.id.more_iv);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.delete_tv).performClick();
        Flow.await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_delete_contact_tv).performClick();
        // The cancelled account turns the delete into an AlertDialog, which this wait tells apart
        // from the earlier confirm dialog.
        Flow.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该联系人账号已注销", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The hub drops the cancelled contact while the dialog is still showing.
        Flow.await(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("Bob", "13800000071"), Flow.visibleTexts(list));
        // The local store also holds a single contact, and this is already true before the dialog
        // is dismissed.
        assertEquals(1, DatabaseFactory.getContactDao().queryContactList().blockingFirst().size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog closes the detail.
        Flow.await(detail::isFinishing);
    }

    /** Opens the phone's address book from the add screen and waits for its rows. */
    private static RecyclerView openBook(AddContactActivity add) {
        Flow.click(add, R.id.add_mobile_rl);
        RecyclerView list = Flow.next(ContactListActivity.class).findViewById(R.id.contact_rv);
        // Waiting for "邀请" shows that the rows have loaded.
        Flow.await(() -> Flow.visibleTexts(list).contains("邀请"));
        return list;
    }
}
