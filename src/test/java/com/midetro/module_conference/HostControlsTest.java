/*
 * Runs the host's controls against a second client in the same room. Li starts an instant meeting,
 * and Bob, driven by a MeetingMember connection, joins. Each command from the members screen is
 * proven to reach Bob by awaiting the matching XML stanza on his connection. The server-side room,
 * held in room, is checked for mute-all and host changes. Steps must run in this order: renaming
 * changes Li's row text, the handover removes Li's manager role, and the role is claimed back only
 * after Bob has left.
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garsavan.spap_meeting.ui.invite.InviteActivity;
import com.midetro.module_conference.core.ConferenceData;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;
import com.midetro.module_conference.ui.main.member.MChangeNameActivity;
import com.midetro.module_conference.ui.main.member.MMembersActivity;

import localserver.Accounts;
import localserver.MeetingMember;
import localserver.MeetingServer;
import localserver.Meetings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Flow;
import testsupport.InMeeting;

/**
 * The host, from the member list, mutes a member and then everyone, removes a member, asks to
 * invite more people, renames themself and hands the host role over (the new host's row shows the
 * tag); when the new host has left, the user claims the host role back.
 */
@RunWith(RobolectricTestRunner.class)
public class HostControlsTest {

    @BeforeClass
    public static void server() {
        // Prepares the meeting server once for every test in the class.
        InMeeting.server();
    }

    @Test
    public void hostControlsReachTheOthers() throws Exception {
        MConferenceMainActivity main = InMeeting.startInstant(InMeeting.home("13800000001", "Li"));
        Accounts.User li = Flow.backend().accounts.byMobile("13800000001");
        Accounts.User bobUser = Flow.account("13800000003", "abc123", "Bob");
        MeetingMember bob = InMeeting.join("Bob", "");
        InMeeting.enteredAs(bob, bobUser);
        // Li created the meeting, so Li should become manager; ticking waits until the local
        // member reports it.
        InMeeting.ticking(() -> ConferenceData.INSTANCE.getCurMember().isManager());
        MeetingServer.Meeting room = Flow.backend().meetings.meeting(InMeeting.number());

        // The member count in the control fragment opens the members screen.
        InMeeting.click(main.mControllerFragment.getView(), R.id.tv_member_num);
        MMembersActivity members = Flow.next(MMembersActivity.class);
        RecyclerView list = members.findViewById(R.id.recycler_view);

        InMeeting.row(list, "Bob").performClick();
        // Each row opens an action dialog; bob.await waits up to 10 000 ms for the mute stanza to
        // reach Bob.
        InMeeting.clickInDialog(R.id.tv_mute);
        bob.await("<mute xmlns=\"http://jitsi.org/jitmeet/audio\">true</mute>", 10_000);
        assertEquals("你已将Bob静音", ShadowToast.getTextOfLatestToast());

        // ll_lock mutes everyone: Bob receives the conference-control stanza and the server room
        // reports all audio muted.
        Flow.click(members, R.id.ll_lock);
        bob.await("<conferenceCtrl xmlns=\"http://jitsi.org/jitmeet/audio\">true</conferenceCtrl>", 10_000);
        assertTrue(room.allAudioMuted());

        InMeeting.row(list, "Bob").performClick();
        InMeeting.clickInDialog(R.id.tv_kick);
        // Removing a member needs a second, confirming dialog before Bob's connection receives the
        // eject namespace.
        InMeeting.clickInDialog(R.id.lc_alert_positive);
        bob.await("http://igniterealtime.org/protocol/eject", 10_000);

        members.toolbar.getMenu().performIdentifierAction(R.id.members_invite, 0);
        Intent invite = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(InMeeting.number(), invite.getStringExtra("conNo"));
        // The mobile and uid lists are comma-joined in the same order, Li then Bob.
        assertEquals("13800000001,13800000003", invite.getStringExtra("mobileList"));
        assertEquals(li.uid + "," + bobUser.uid, invite.getStringExtra("uidList"));

        // The user's own row carries the "（我）" suffix, which is why it becomes "Li Ming（我）" after
        // the rename.
        InMeeting.row(list, "Li（我）").performClick();
        InMeeting.clickInDialog(R.id.tv_modify);
        MChangeNameActivity rename = Flow.next(MChangeNameActivity.class);
        Flow.type(rename, R.id.et_nickname, "Li Ming");
        Flow.click(rename, R.id.title_bar_action_text);
        // The rename screen finishes on save; Bob then sees the new nick, and the backend
        // conference stores it for Li's uid.
        Flow.await(rename::isFinishing);
        bob.await("<nick xmlns=\"http://jabber.org/protocol/nick\">Li Ming</nick>", 10_000);
        Meetings.Conference meeting = Flow.backend().conferences.conference(InMeeting.number());
        assertTrue(meeting.members().stream().anyMatch(m -> m.uid == li.uid && "Li Ming".equals(m.nickname)));

        InMeeting.row(list, "Bob").performClick();
        InMeeting.clickInDialog(R.id.tv_transfer);
        // The handover also needs confirmation; afterwards the server host is Bob's jid, Li is no
        // longer manager and the control bar is hidden.
        InMeeting.clickInDialog(R.id.lc_alert_positive);
        InMeeting.ticking(() -> bob.jid().equals(room.host()) && !ConferenceData.INSTANCE.getCurMember().isManager());
        assertEquals(View.GONE, members.findViewById(R.id.ll_conference_control).getVisibility());
        InMeeting.ticking(() -> Flow.visibleTexts(InMeeting.row(list, "Bob")).contains("主持人"));

        // Keep Li's jid now, to compare with the server's host after the claim.
        String me = ConferenceData.INSTANCE.getCurMember().getSdkJid();
        bob.leave();
        // Wait until Bob is gone from the local member list, so the claim happens with no host in
        // the room.
        InMeeting.ticking(() -> InMeeting.member(bob.jid()) == null);
        InMeeting.row(list, "Li Ming（我）").performClick();
        InMeeting.clickInDialog(R.id.tv_get_manager);
        // Claiming puts Li's jid back as host, and the control bar shows again.
        InMeeting.ticking(() -> me.equals(room.host()) && ConferenceData.INSTANCE.getCurMember().isManager());
        assertEquals(View.VISIBLE, members.findViewById(R.id.ll_conference_control).getVisibility());
    }
}
