/*
 * Two refusals on the app's join path. With capacity 1 and Wang entered and reported, Wang's
 * meeting is full, so Li's entry shows the limit alert, starts no activity, and the room keeps one
 * member. A second meeting with password 246810 leads to the password screen instead. Typing other
 * digits shows the wrong-password prompt, and after a second of idle time still nothing has
 * started.
 */
package com.midetro.module_conference.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.midetro.module_conference.R;
import com.midetro.module_conference.ui.main.join.MInputPsdActivity;
import com.midetro.module_conference.ui.main.join.MJoinActivity;

import localserver.Accounts;
import localserver.MeetingMember;
import localserver.Meetings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Flow;
import testsupport.InMeeting;

/**
 * Entries refused before the meeting opens: a full meeting (the join screen says so and the room
 * stays as it was) and a wrong meeting password (refused on the phone, the prompt says so).
 */
@RunWith(RobolectricTestRunner.class)
public class JoinRefusedTest {

    @BeforeClass
    public static void server() {
        InMeeting.server();
    }

    @Test
    public void fullMeetingAndWrongPasswordAreRefused() throws Exception {
        Meetings.Conference full = InMeeting.booked("13800000002", "Wang", "周会", "");
        // Capacity 1 is set before Wang's entry is reported, so that one entry already fills the
        // meeting.
        Flow.backend().conferences.capacity = 1;
        Accounts.User wang = Flow.backend().accounts.byMobile("13800000002");
        MeetingMember host = InMeeting.firstIn("Wang", full.conNo);
        InMeeting.reportEntry(host, wang, full.conNo);

        MJoinActivity join = InMeeting.joinScreen(InMeeting.home("13800000001", "Li"));
        InMeeting.enter(join, full.conNo, "Li");
        Flow.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("当前会议入会人数已达上限，无法进入该会议",
                InMeeting.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.lc_alert_msg));
        // No started activity means the meeting screen never opened for the refused entry.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, Flow.backend().meetings.meeting(full.conNo).members().size());
        // Dismissing the alert lets the same join screen be reused for the second meeting.
        ShadowDialog.getLatestDialog().dismiss();

        Meetings.Conference locked = InMeeting.booked("13800000002", "Wang", "项目评审", "246810");
        InMeeting.enter(join, locked.conNo, "Li");
        MInputPsdActivity password = Flow.next(MInputPsdActivity.class);
        // Digits other than the booked 246810; the prompt is checked with no submit click in
        // between.
        Flow.type(password, R.id.input2, "135791");
        assertEquals("密码错误，请重新输入", InMeeting.text(password.getWindow().getDecorView(), R.id.tv_prompt));
        InMeeting.idleFor(1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
