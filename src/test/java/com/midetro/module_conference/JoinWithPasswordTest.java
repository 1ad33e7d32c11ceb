package com.midetro.module_conference;

import com.midetro.module_conference.core.ConferenceData;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;
import com.midetro.module_conference.ui.main.join.MInputPsdActivity;
import com.midetro.module_conference.ui.main.join.MJoinActivity;

import localserver.Meetings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;
import testsupport.InMeeting;

/** M3: a meeting with a password asks for it after the number; the right one enters the meeting's room. */
@RunWith(RobolectricTestRunner.class)
public class JoinWithPasswordTest {

    @BeforeClass
    public static void server() {
        InMeeting.server();
    }

    @Test
    public void passwordLetsTheUserIn() {
        Meetings.Conference meeting = InMeeting.booked("13800000002", "Wang", "项目评审", "246810");
        MJoinActivity join = InMeeting.joinScreen(InMeeting.home("13800000001", "Li"));
        InMeeting.enter(join, meeting.conNo, "Li");
        MInputPsdActivity password = Flow.next(MInputPsdActivity.class);

        Flow.type(password, R.id.input2, "246810");
        InMeeting.shown(Flow.next(MConferenceMainActivity.class));
        Flow.await(join::isFinishing);
        String jid = ConferenceData.INSTANCE.getCurMember().getSdkJid();
        InMeeting.ticking(() -> Flow.backend().meetings.meeting(meeting.conNo).members().contains(jid));
    }
}
