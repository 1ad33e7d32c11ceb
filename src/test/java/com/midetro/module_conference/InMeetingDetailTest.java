/*
 * Opens the in-meeting detail screen and checks its fields against the booked meeting. Li books a
 * meeting with a password and joins it by number. The more button opens a popup window, and the
 * detail entry in it opens MDetailActivity, whose text fields are compared with the meeting's
 * values. Finishing the detail must start the meeting screen again and leave it in the foreground.
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;
import com.midetro.module_conference.ui.main.conference.MDetailActivity;

import localserver.Meetings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Flow;
import testsupport.InMeeting;

/** In a meeting, 更多 → 会议详情 shows the meeting's topic, number, start, length, password and creator; closing it returns to the meeting. */
@RunWith(RobolectricTestRunner.class)
public class InMeetingDetailTest {

    @BeforeClass
    public static void server() {
        InMeeting.server();
    }

    @Test
    public void detailShowsTheMeetingAndLeadsBack() {
        Meetings.Conference meeting = InMeeting.booked("13800000001", "Li", "周例会", "135790");
        MConferenceMainActivity main = InMeeting.joinByNumber(InMeeting.home("13800000001", "Li"), meeting.conNo, "Li");

        InMeeting.click(main.mControllerFragment.getView(), R.id.iv_more);
        // The more button shows a popup window rather than an activity, so the detail entry is
        // found in its content view.
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        InMeeting.click(more, R.id.tv_detail);
        MDetailActivity detail = Flow.next(MDetailActivity.class);

        View screen = detail.getWindow().getDecorView();
        assertEquals("周例会", InMeeting.text(screen, R.id.tv_topic));
        assertEquals(meeting.conNo, InMeeting.text(screen, R.id.tv_con_no));
        // The expected start is formatted from beginTime with the same pattern, so it does not
        // hard-code a time.
        assertEquals(TimeUtils.millis2String(meeting.beginTime, "yyyy/MM/dd HH:mm"), InMeeting.text(screen, R.id.tv_begin_time));
        assertEquals("61分钟", InMeeting.text(screen, R.id.tv_span));
        assertEquals("135790", InMeeting.text(screen, R.id.tv_psd));
        // On this screen tv_state holds the creator's name.
        assertEquals("Li", InMeeting.text(screen, R.id.tv_state));

        detail.finish();
        // Closing the detail starts MConferenceMainActivity anew, and the companion's foreground
        // flag is true once it is back.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MConferenceMainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(MConferenceMainActivity.Companion.getForeground());
    }
}
