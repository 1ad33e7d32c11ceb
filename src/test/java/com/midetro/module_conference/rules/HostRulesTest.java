/*
 * Wang books and enters first as host through a scripted member, and Li joins from the app as a
 * plain member. The test then runs in order: the members screen without host controls, the host's
 * mute all and single mute with their releases, and a self mute that outlasts the host's release.
 * Li then leaves through the end control, and finally rejoins and is removed by the host. After
 * the self mute, the host's chat line is awaited once the releases are sent, giving a later
 * message to wait on before the microphone is checked.
 */
package com.midetro.module_conference.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.midetro.module_conference.R;
import com.midetro.module_conference.core.ConferenceData;
import com.midetro.module_conference.core.bean.MemberInfo;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;
import com.midetro.module_conference.ui.main.member.MMembersActivity;
import com.midetro.module_conference.ui.main.member.MOperateDialog;

import localserver.MeetingMember;
import localserver.Meetings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Flow;
import testsupport.InMeeting;

/**
 * A member who isn't host: no host controls; the host's mutes (everyone, or this member) turn the
 * microphone off and freeing turns it back on, unless the member had turned it off themself; the
 * member leaves after a confirmation, the meeting going on; back in, the host removes them.
 */
@RunWith(RobolectricTestRunner.class)
public class HostRulesTest {

    @BeforeClass
    public static void server() {
        InMeeting.server();
    }

    @Test
    public void memberWhoIsNotHostIsMutedByTheHostLeavesAfterConfirmingAndIsRemoved() throws Exception {
        Meetings.Conference meeting = InMeeting.booked("13800000002", "Wang", "周会", "");
        MeetingMember host = InMeeting.firstIn("Wang", meeting.conNo);
        MainActivity home = InMeeting.home("13800000001", "Li");
        MConferenceMainActivity main = InMeeting.joinByNumber(home, meeting.conNo, "Li");
        // Waiting until the app sees Wang as manager settles the host role before asserting that
        // Li is not manager.
        Flow.await(() -> InMeeting.member(host.jid()) != null && InMeeting.member(host.jid()).isManager());
        MemberInfo me = ConferenceData.INSTANCE.getCurMember();
        assertFalse(me.isManager());
        View controls = main.mControllerFragment.getView();

        InMeeting.click(controls, R.id.tv_member_num);
        MMembersActivity members = Flow.next(MMembersActivity.class);
        // As non-host, Li sees the conference control bar GONE, and tapping a member row opens no
        // operate dialog.
        assertEquals(View.GONE, members.findViewById(R.id.ll_conference_control).getVisibility());
        InMeeting.row(members.findViewById(R.id.recycler_view), "Wang").performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof MOperateDialog);
        members.finish();

        InMeeting.muteAll(host, true);
        Flow.await(() -> !me.getAudioEnabled());
        // After muting all, the host must also receive Li's audiomuted true presence.
        host.await("<audiomuted xmlns=\"http://jitsi.org/jitmeet/audio\">true</audiomuted>", 10_000);
        InMeeting.muteAll(host, false);
        Flow.await(me::getAudioEnabled);

        host.mute(me.getSdkJid(), true);
        Flow.await(() -> !me.getAudioEnabled());
        host.mute(me.getSdkJid(), false);
        Flow.await(me::getAudioEnabled);

        // Li's own mic click turns audio off; the host's mute all and release that follow must not
        // turn it back on.
        InMeeting.click(controls, R.id.iv_mic);
        assertFalse(me.getAudioEnabled());
        InMeeting.muteAll(host, true);
        InMeeting.muteAll(host, false);
        host.say("好了");
        Flow.await(() -> !ConferenceData.INSTANCE.getChatList().isEmpty());
        assertFalse(me.getAudioEnabled());

        // The jid is read before leaving because the unavailable presence the host awaits is
        // matched against it.
        String jid = me.getSdkJid();
        InMeeting.click(controls, R.id.iv_over);
        assertEquals("确定离开会议吗？", InMeeting.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.lc_alert_msg));
        InMeeting.clickInDialog(R.id.lc_alert_positive);
        host.await("type=\"unavailable\" from=\"" + jid + "\"", 10_000);
        InMeeting.idleFor(1000);
        assertTrue(main.isFinishing());
        // Leaving doesn't end the meeting: its backend state stays 2.
        assertEquals(2, Flow.backend().conferences.state(meeting));

        MConferenceMainActivity again = InMeeting.joinByNumber(home, meeting.conNo, "Li");
        String rejoined = ConferenceData.INSTANCE.getCurMember().getSdkJid();
        long uid = Flow.backend().accounts.byMobile("13800000001").uid;
        // Li's backend member record; waiting until its userJid equals the new jid ties the kick
        // to this entry rather than the earlier one.
        Meetings.Member li = meeting.members().stream().filter(m -> m.uid == uid).findFirst().get();
        InMeeting.ticking(() -> rejoined.equals(li.userJid));
        host.kick(rejoined);
        // After the kick, the record's status is 2 and the room no longer lists the jid; the app
        // shows the removal alert, whose confirm closes the meeting screen.
        InMeeting.ticking(() -> li.status == 2 && !Flow.backend().meetings.meeting(meeting.conNo).members().contains(rejoined));
        assertTrue(Flow.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你已被主持人移出会议，请联系主持人"));
        InMeeting.clickInDialog(R.id.lc_alert_positive);
        assertTrue(again.isFinishing());
    }
}
