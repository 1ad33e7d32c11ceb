/*
 * Checks the phone-book list reached from the contact hub's add screen. The user already has Bob
 * as a server contact, and the fake book holds five entries mixing formatted mobiles and
 * landlines. The list must show only mobiles, each with its account state. The test then adds one
 * user and invites one person without an account, and checks that the server records each.
 */
package com.garsavan.spap_meeting.contact;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.contact.add.AddContactActivity;
import com.garsavan.spap_meeting.ui.contact.contacts.ContactListActivity;

import java.util.Arrays;
import java.util.Collections;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/**
 * The phone's address book (hub, add, from the phone): its mobiles are sorted by letter and
 * marked as contact, user to add, or to invite; adding one makes a contact, inviting one sends an
 * SMS invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {

    @Test
    public void addressBookAddsUsersAndInvitesOthers() {
        Accounts.User me = Flow.account("13800000060", "abc123", "Me");
        Accounts.User zhang = Flow.account("13800000061", "abc123", "张伟");
        Hub.contact(me, "13800000062", "Bob", "");
        // Numbers come with dashes, spaces and a +86 prefix, yet the expected list shows them as
        // plain 11 digits. The landlines (Carol's second number and Office) do not appear at all.
        PhoneBook.fill(new String[]{"张伟", "138-0000-0061"}, new String[]{"Bob", "+86 138 0000 0062"},
                new String[]{"Carol", "13800000063", "010-12345678"}, new String[]{"Me", "13800000060"},
                new String[]{"Office", "010-87654321"});
        // The hub must list exactly one contact, Bob, before its right icon opens the add screen.
        Flow.click(Hub.open("13800000060", 1), R.id.right_icon);
        Flow.click(Flow.next(AddContactActivity.class), R.id.add_mobile_rl);
        ContactListActivity book = Flow.next(ContactListActivity.class);
        RecyclerView list = book.findViewById(R.id.contact_rv);
        // Rows come sorted by initial letter, so 张伟 sorts after Me. Each row contributes name,
        // mobile and state, and the test waits for an add label before comparing the whole list.
        Flow.await(() -> Flow.visibleTexts(list).contains("添加"));
        assertEquals(Arrays.asList("Bob", "13800000062", "已添加", "Carol", "13800000063", "邀请",
                "Me", "13800000060", "我", "张伟", "13800000061", "添加"), Flow.visibleTexts(list));

        // Child 3 is 张伟's row, and adding him makes him the user's second server contact, after
        // Bob at index 0.
        list.getChildAt(3).findViewById(R.id.add_tv).performClick();
        Flow.await(() -> Flow.visibleTexts(list.getChildAt(3)).contains("已添加"));
        assertEquals(zhang.uid, Flow.backend().contacts.of(me.uid).get(1).contactsUid);

        // Child 1 is Carol, who has no account, so her button invites instead and the server
        // records her mobile as invited.
        list.getChildAt(1).findViewById(R.id.add_tv).performClick();
        Flow.await(() -> Flow.visibleTexts(list.getChildAt(1)).contains("已邀请"));
        assertEquals(Collections.singletonList("13800000063"), Flow.backend().contacts.invitedBy(me.uid));
    }
}
