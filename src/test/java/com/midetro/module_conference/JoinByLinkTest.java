/*
 * Opens the app from a meeting link and joins through it. A view intent with the spapmeeting
 * scheme and a conNo query is sent to SplashActivity. The join screen that follows must have that
 * number filled in. Typing a name and pressing enter opens the meeting screen, and the server room
 * must then list the local member's jid.
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.garsavan.spap_meeting.ui.SplashActivity;
import com.midetro.module_conference.core.ConferenceData;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;
import com.midetro.module_conference.ui.main.join.MJoinActivity;

import localserver.Meetings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Flow;
import testsupport.InMeeting;

/** A meeting link opens the app on the join screen with the meeting's number; a name enters the meeting. */
@RunWith(RobolectricTestRunner.class)
public class JoinByLinkTest {

    @BeforeClass
    public static void server() {
        InMeeting.server();
    }

    @Test
    public void linkOpensTheJoinScreenWithTheNumber() {
        Meetings.Conference meeting = InMeeting.booked("13800000002", "Wang", "周会", "");
        // setClassName aims the view intent at SplashActivity itself, so the link's conNo reaches
        // the splash screen's link handling.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("spapmeeting://join?conNo=" + meeting.conNo))
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        MJoinActivity join = Flow.next(MJoinActivity.class);
        InMeeting.device();
        // The conNo from the link shows up prefilled in the code field.
        assertEquals(meeting.conNo, InMeeting.text(join.getWindow().getDecorView(), R.id.et_code));

        Flow.type(join, R.id.et_name, "Zhao");
        Flow.click(join, R.id.tv_entry);
        InMeeting.shown(Flow.next(MConferenceMainActivity.class));
        String jid = ConferenceData.INSTANCE.getCurMember().getSdkJid();
        // Entry is confirmed on the meeting server by the local jid appearing in the room.
        InMeeting.ticking(() -> Flow.backend().meetings.meeting(meeting.conNo).members().contains(jid));
    }
}
