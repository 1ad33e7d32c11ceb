package com.garsavan.spap_meeting.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.contact.PhoneBook;
import com.garsavan.spap_meeting.ui.invite.InviteActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.Accounts;
import localserver.Meetings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Flow;

/**
 * The invite screen's rules, opened on the route the members screen of a running meeting uses
 * (the meeting's number, its members' mobiles and uids): members already in the meeting can't be
 * picked and a typed member's mobile is refused; a search that finds nobody offers the typed key
 * (a mobile is checked against the meeting and added, the user's own mobile is marked as the
 * user, anything else is refused); picked users whose accounts were cancelled meanwhile are
 * invited by SMS and the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteRulesTest {

    @Test
    public void inviteRules() {
        Accounts.User me = Flow.account("13800000100", "abc123", "Me");
        Accounts.User bob = Flow.account("13800000101", "abc123", "Bob");
        Accounts.User dan = Flow.account("13800000102", "abc123", "Dan");
        Flow.backend().contacts.add(me.uid, bob.uid, "");
        PhoneBook.fill(new String[]{"Carol", "13800000103"});
        Meetings.Conference bobs = running(bob);
        Flow.backend().conferences.invite(bobs, bob.uid, dan.mobile);
        Meetings.Conference mine = running(me);
        Flow.loginBySms(Flow.home(), me.mobile, MainActivity.class);

        // already in the meeting
        InviteActivity invite = open(bobs, bob, dan);
        RecyclerView contacts = Steps.tab(invite, 1).findViewById(R.id.recycler_view);
        Flow.await(() -> contacts.getChildCount() == 1);
        contacts.getChildAt(0).performClick();
        assertFalse(invite.findViewById(R.id.invite_tv).isEnabled());
        RecyclerView results = invite.findViewById(R.id.search_rv);
        Steps.search(invite, dan.mobile);
        Flow.await(() -> results.getChildCount() == 1);
        results.getChildAt(0).findViewById(R.id.add_tv).performClick();
        Flow.await(() -> "该联系人已在会议中".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(invite.findViewById(R.id.invite_tv).isEnabled());
        invite.finish();

        // a search that finds nobody
        invite = open(mine, me);
        RecyclerView found = invite.findViewById(R.id.search_rv);
        Steps.search(invite, me.mobile);
        Flow.await(() -> found.getChildCount() == 1);
        View own = found.getChildAt(0).findViewById(R.id.add_tv);
        assertEquals("我", Flow.text(found.getChildAt(0), R.id.add_tv));
        assertFalse(own.isEnabled());
        Steps.search(invite, "nobody");
        Flow.await(() -> found.getChildCount() == 1 && "nobody".equals(Flow.text(found.getChildAt(0), R.id.nick_name_tv)));
        found.getChildAt(0).findViewById(R.id.add_tv).performClick();
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
        Steps.search(invite, "13800000109");
        Flow.await(() -> found.getChildCount() == 1 && "13800000109".equals(Flow.text(found.getChildAt(0), R.id.nick_name_tv)));
        assertEquals("添加", Flow.text(found.getChildAt(0), R.id.add_tv));
        found.getChildAt(0).findViewById(R.id.add_tv).performClick();
        Flow.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("完成(1)", Flow.text(invite, R.id.invite_tv));
        Flow.click(invite, R.id.invite_tv);
        Flow.await(invite::isFinishing);
        assertEquals("邀请已发出", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("0/13800000109", me.uid + "/" + me.mobile), members(mine));

        // cancelled accounts
        invite = open(mine, me);
        RecyclerView recent = Steps.tab(invite, 0).findViewById(R.id.recycler_view);
        RecyclerView myContacts = Steps.tab(invite, 1).findViewById(R.id.recycler_view);
        RecyclerView phone = Steps.tab(invite, 2).findViewById(R.id.contact_rv);
        Flow.await(() -> recent.getChildCount() == 1 && myContacts.getChildCount() == 1 && phone.getChildCount() == 1);
        assertTrue(Flow.visibleTexts(recent).toString().contains("13800000109"));
        Flow.backend().accounts.cancel(bob.uid);
        myContacts.getChildAt(0).performClick();
        phone.getChildAt(0).performClick();
        assertEquals("完成(2)", Flow.text(invite, R.id.invite_tv));
        // taking a pick back by its icon in the search box counts the ones left
        ViewGroup icons = invite.findViewById(R.id.lc_icon_container);
        icons.getChildAt(1).performClick();
        assertEquals("完成(1)", Flow.text(invite, R.id.invite_tv));
        phone.getChildAt(0).performClick();
        assertEquals("完成(2)", Flow.text(invite, R.id.invite_tv));
        Flow.click(invite, R.id.invite_tv);
        Flow.await(() -> ShadowDialog.getLatestDialog() != null && Flow.visibleTexts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("\"Bob\"账号已注销，已通过短信进行邀请"));
        assertEquals(Arrays.asList("0/13800000101", "0/13800000103", "0/13800000109", me.uid + "/" + me.mobile), members(mine));
        Flow.clickText("知道了");
        Flow.await(invite::isFinishing);
    }

    /** A meeting of the user's that runs now. */
    private static Meetings.Conference running(Accounts.User master) {
        long now = Flow.backend().now();
        return Flow.backend().conferences.book(master.uid, "周会", "", now - 60_000, now + 3_600_000);
    }

    /** The invite screen as the meeting's members screen opens it. */
    private static InviteActivity open(Meetings.Conference c, Accounts.User... members) {
        List<String> mobiles = new ArrayList<>();
        List<String> uids = new ArrayList<>();
        for (Accounts.User member : members) {
            mobiles.add(member.mobile);
            uids.add(String.valueOf(member.uid));
        }
        Navigator.toInviteMember(c.conNo, String.join(",", mobiles), String.join(",", uids));
        InviteActivity invite = Flow.next(InviteActivity.class);
        Flow.runServices();
        return invite;
    }

    /** The meeting's members (uid/mobile), sorted. */
    private static List<String> members(Meetings.Conference c) {
        List<String> list = new ArrayList<>();
        for (Meetings.Member m : c.members()) {
            list.add(m.uid + "/" + m.mobile);
        }
        list.sort(null);
        return list;
    }
}
