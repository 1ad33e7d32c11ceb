/*
 * Drives booking end to end: logs in, opens the booking screen and then the invite screen from its
 * add button. It picks one server contact and one address-book entry and hands them back to
 * booking, which then books the meeting. It then checks the server's member list and the local
 * recent-invitee store. Steps.backTo plays the system resuming the booking screen once the invite
 * screen finishes.
 */
package com.garsavan.spap_meeting.invite;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.contact.PhoneBook;
import com.garsavan.spap_meeting.data.db.DatabaseFactory;
import com.garsavan.spap_meeting.data.model.dbmodel.RecentDBModel;
import com.garsavan.spap_meeting.ui.invite.InviteActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.midetro.module_conference.ui.book.MBookConActivity;
import com.midetro.module_conference.ui.list.detail.MConDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.Accounts;
import localserver.Meetings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/**
 * On the booking screen the add button opens the invite screen; a meeting contact
 * and a phone contact without an account are picked there, handed back to the booking screen and
 * booked with the meeting; both are kept as recent invitees.
 */
@RunWith(RobolectricTestRunner.class)
public class BookInviteesTest {

    @Test
    public void pickedInviteesAreBooked() {
        Accounts.User me = Flow.account("13800000090", "abc123", "Me");
        Accounts.User bob = Flow.account("13800000091", "abc123", "Bob");
        Flow.backend().contacts.add(me.uid, bob.uid, "");
        PhoneBook.fill(new String[]{"Carol", "13800000093"});
        MBookConActivity book = Steps.book(Flow.loginBySms(Flow.home(), "13800000090", MainActivity.class));

        InviteActivity invite = Flow.open(book, com.midetro.module_conference.R.id.iv_add, InviteActivity.class);
        // Runs the pending services so the contact tabs load before their lists are counted.
        Flow.runServices();
        RecyclerView contacts = Steps.tab(invite, 1).findViewById(R.id.recycler_view);
        RecyclerView phone = Steps.tab(invite, 2).findViewById(R.id.contact_rv);
        // Each tab must show its single entry: Bob from the server contacts and Carol from the
        // address book.
        Flow.await(() -> contacts.getChildCount() == 1 && phone.getChildCount() == 1);
        contacts.getChildAt(0).performClick();
        phone.getChildAt(0).performClick();
        // The done button counts the picks, so two picks give 完成(2).
        assertEquals("完成(2)", Flow.text(invite, R.id.invite_tv));
        Flow.click(invite, R.id.invite_tv);
        Flow.await(invite::isFinishing);

        Steps.backTo(book);
        RecyclerView members = book.findViewById(com.midetro.module_conference.R.id.rc_members);
        // There are three members: the booking user plus the two picks.
        assertEquals(3, members.getAdapter().getItemCount());
        Flow.click(book, com.midetro.module_conference.R.id.submit_tv);
        Flow.next(MConDetailActivity.class);

        Meetings.Conference booked = Flow.backend().conferences.of(me.uid).get(0);
        List<String> invited = new ArrayList<>();
        for (Meetings.Member m : booked.members()) {
            invited.add(m.uid + "/" + m.mobile);
        }
        // Carol has no account, so she is booked with uid 0 and her mobile. Members keep the order
        // owner, server contact, phone pick.
        assertEquals(Arrays.asList(me.uid + "/13800000090", bob.uid + "/13800000091", "0/13800000093"), invited);
        // The recent invitees may be stored after the detail screen opens, so the test waits until
        // both are there.
        Flow.await(() -> recents().size() == 2);
        List<String> recent = new ArrayList<>();
        for (RecentDBModel r : recents()) {
            recent.add(r.realmGet$nickname() + "/" + r.realmGet$mobile());
        }
        // Sorting removes any dependence on the store's order, and the booking user is not among
        // the recents.
        recent.sort(null);
        assertEquals(Arrays.asList("Bob/13800000091", "Carol/13800000093"), recent);
    }

    /**
     * blockingFirst takes the first emission of the DAO's stream, which is the list as it stands
     * at the call.
     */
    private static List<RecentDBModel> recents() {
        return DatabaseFactory.getRecentDao().queryRecentList().blockingFirst();
    }
}
