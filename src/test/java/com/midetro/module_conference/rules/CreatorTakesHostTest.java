/*
 * Starts the local meeting server once for the class and books a meeting for Li. A scripted
 * member, Bob, enters first and so holds the host role, then Li joins by number from the app. The
 * test waits until both the room's host and the app's current member show Li as host, and checks
 * that Bob receives the conferenceCtrl message naming Li's jid. Li then leaves through the end
 * control's leave choice, and the meeting must stay in state 2 with its room still on the server.
 */
package com.midetro.module_conference.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.midetro.module_conference.R;
import com.midetro.module_conference.core.ConferenceData;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;

import localserver.MeetingMember;
import localserver.MeetingServer;
import localserver.Meetings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;
import testsupport.InMeeting;

/**
 * The meeting's creator takes the host role on entering, even from a member who holds it, and as
 * host may leave without ending the meeting.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatorTakesHostTest {

    @BeforeClass
    public static void server() {
        InMeeting.server();
    }

    @Test
    public void creatorTakesTheHostRoleAndMayLeaveTheMeetingGoingOn() throws Exception {
        Meetings.Conference meeting = InMeeting.booked("13800000001", "Li", "周例会", "");
        MeetingMember bob = InMeeting.firstIn("Bob", meeting.conNo);
        MeetingServer.Meeting room = Flow.backend().meetings.meeting(meeting.conNo);
        assertEquals(bob.jid(), room.host());

        MConferenceMainActivity main = InMeeting.joinByNumber(InMeeting.home("13800000001", "Li"), meeting.conNo, "Li");
        String me = ConferenceData.INSTANCE.getCurMember().getSdkJid();
        // Both sides must agree: the server's host jid and the app's manager flag for its own
        // member.
        InMeeting.ticking(() -> me.equals(room.host()) && ConferenceData.INSTANCE.getCurMember().isManager());
        bob.await("<conferenceCtrl xmlns=\"http://jitsi.org/jitmeet/moderator\">" + me + "</conferenceCtrl>", 10_000);

        InMeeting.click(main.mControllerFragment.getView(), R.id.iv_over);
        InMeeting.clickInDialog(R.id.tv_leave);
        bob.await("type=\"unavailable\" from=\"" + me + "\"", 10_000);
        assertEquals(2, Flow.backend().conferences.state(meeting));
        assertNotNull(Flow.backend().meetings.meeting(meeting.conNo));
    }
}
