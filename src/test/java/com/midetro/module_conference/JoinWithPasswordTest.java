/*
 * Joins a meeting that has a password, first with the meeting full and then normally. After the
 * number is entered, the password screen appears. With the backend's capacity set to 0, a correct
 * password is refused with a toast and the loading dialog closes. With capacity back at 100, the
 * same password opens the meeting, the join screen finishes and the server room lists the local
 * jid.
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertFalse;

import com.midetro.module_conference.core.ConferenceData;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;
import com.midetro.module_conference.ui.main.join.MInputPsdActivity;
import com.midetro.module_conference.ui.main.join.MJoinActivity;

import localserver.Meetings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Flow;
import testsupport.InMeeting;

/** A meeting with a password asks for it after the number; the right one enters the meeting's room. */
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

        // the meeting is full when the password is typed: refused, and the spinner goes away
        Flow.backend().conferences.capacity = 0;
        Flow.type(password, R.id.input2, "246810");
        Flow.await(() -> "会议人数已满".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog opened for the submit must be closed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Flow.backend().conferences.capacity = 100;
        // Clearing the field lets the next full entry submit again.
        Flow.type(password, R.id.input2, "");

        Flow.type(password, R.id.input2, "246810");
        InMeeting.shown(Flow.next(MConferenceMainActivity.class));
        // The join screen finishes once the meeting screen is shown.
        Flow.await(join::isFinishing);
        String jid = ConferenceData.INSTANCE.getCurMember().getSdkJid();
        InMeeting.ticking(() -> Flow.backend().meetings.meeting(meeting.conNo).members().contains(jid));
    }
}
