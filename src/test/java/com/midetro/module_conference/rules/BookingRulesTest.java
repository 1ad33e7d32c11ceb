/*
 * Walks the booking screen against the local backend while one meeting is already running for the
 * user. The topic defaults to the user's name plus a suffix. An empty or blank topic and a
 * three-digit password are refused with toasts. A start before now, picked on the wheel picker, is
 * refused and leaves the shown time unchanged. A submit that clashes with the running meeting asks
 * first: declining books nothing, and confirming books a meeting whose times are multiples of 100
 * seconds.
 */
package com.midetro.module_conference.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;

import com.contrarywind.view.WheelView;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.midetro.module_conference.ui.book.MBookConActivity;
import com.midetro.module_conference.ui.list.detail.MConDetailActivity;

import localserver.Accounts;
import localserver.Meetings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import testsupport.Flow;
import testsupport.Screens;

/**
 * The booking screen's rules: a topic and a six-digit password or none; a start after now; times
 * sent floored to 100 seconds; a clash with another meeting of the user asked about first.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingRulesTest {

    /**
     * Ids of the topic field, the submit button and the start-time label on the booking screen.
     */
    private static final int TOPIC = com.midetro.module_conference.R.id.et_topic;
    private static final int SUBMIT = com.midetro.module_conference.R.id.submit_tv;
    private static final int TIME = com.midetro.module_conference.R.id.tv_time;

    @Test
    public void topicPasswordStartAndClashRules() throws Exception {
        Accounts.User user = Flow.account("13900000091", "abc123", "Tang");
        long now = Flow.backend().now();
        // Runs from ten minutes ago to three hours from now, so a new booking that starts soon
        // overlaps it.
        Flow.backend().conferences.book(user.uid, "早会", "", now - 600_000L, now + 3 * 3600_000L);
        MainActivity home = Flow.loginBySms(Flow.home(), "13900000091", MainActivity.class);
        Flow.click(home, R.id.new_conference);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ConferenceDialog");
        dialog.getView().findViewById(R.id.conference_book_tv).performClick();
        MBookConActivity book = Flow.next(MBookConActivity.class);
        assertEquals("Tang的会议", Screens.text(book, TOPIC));
        // The shown start, in the form yyyy/MM/dd HH:mm, is kept to check that a refused pick
        // leaves it alone and where the booked times land.
        String shown = Screens.text(book, TIME);

        // an empty or blank topic, a password of fewer than six digits
        Flow.click(book, com.midetro.module_conference.R.id.iv_topic_clear);
        Flow.click(book, SUBMIT);
        assertEquals("请输入会议主题", ShadowToast.getTextOfLatestToast());
        Flow.type(book, TOPIC, "   ");
        Flow.click(book, SUBMIT);
        assertEquals("请输入会议主题", ShadowToast.getTextOfLatestToast());
        Flow.type(book, TOPIC, "例会");
        Flow.type(book, com.midetro.module_conference.R.id.et_psd, "123");
        Flow.click(book, SUBMIT);
        assertEquals("密码应为6位数字", ShadowToast.getTextOfLatestToast());
        // The password is cleared again, since no password is allowed.
        Flow.type(book, com.midetro.module_conference.R.id.et_psd, "");

        // a start before now is refused
        Flow.click(book, TIME);
        // Collects the wheels depth-first from the picker dialog; indices 1, 2 and 3 are month,
        // day and hour.
        List<WheelView> wheels = wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        Calendar clock = Calendar.getInstance();
        // Moves one unit back in the largest field that can go back without wrapping. At 14:xx the
        // hour wheel goes to index 13. At 00:xx on the 5th, the day wheel goes to index 3. At
        // midnight on the 1st, the month wheel goes to index MONTH - 1.
        if (clock.get(Calendar.HOUR_OF_DAY) > 0) {
            wheels.get(3).setCurrentItem(clock.get(Calendar.HOUR_OF_DAY) - 1);
        } else if (clock.get(Calendar.DAY_OF_MONTH) > 1) {
            wheels.get(2).setCurrentItem(clock.get(Calendar.DAY_OF_MONTH) - 2);
        } else {
            wheels.get(1).setCurrentItem(clock.get(Calendar.MONTH) - 1);
        }
        // Confirming a past start must show the toast, keep the label and leave the backend with
        // only the running meeting.
        Flow.clickText("确定");
        assertEquals("开始时间必须大于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, Screens.text(book, TIME));
        assertEquals(1, Flow.backend().conferences.of(user.uid).size());

        // the clash with 早会: declined, then booked anyway, the times floored to 100 s
        Flow.click(book, SUBMIT);
        // The first submit is declined at the clash alert, so nothing new is booked.
        Screens.press(com.garsavan.meeting.lib_common.R.id.lc_alert_negative);
        assertEquals(1, Flow.backend().conferences.of(user.uid).size());
        Flow.click(book, SUBMIT);
        // Confirming the clash alert books the meeting and opens the detail screen.
        Screens.confirm();
        Flow.next(MConDetailActivity.class);

        List<Meetings.Conference> mine = Flow.backend().conferences.of(user.uid);
        assertEquals(2, mine.size());
        // The new meeting is second in the user's list, after the running one.
        Meetings.Conference booked = mine.get(1);
        assertEquals("例会", booked.topic);
        // The shown minute parses to M. A begin floored to 100 s must fall in (M - 100 s, M + 60
        // s). The end must fall in the same window shifted 30 minutes later, so a half-hour
        // duration is expected.
        long minute = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(shown).getTime();
        assertEquals(0, booked.beginTime % 100_000L);
        assertEquals(0, booked.endTime % 100_000L);
        assertTrue(booked.beginTime > minute - 100_000L && booked.beginTime < minute + 60_000L);
        assertTrue(booked.endTime > minute + 30 * 60_000L - 100_000L && booked.endTime < minute + 31 * 60_000L);
    }

    /** The picker's wheels, in their order on screen: year, month, day, hour, minute. */
    private static List<WheelView> wheels(View view, List<WheelView> found) {
        // The recursion keeps child order, so the list follows the picker's layout order; a
        // WheelView's own children are not searched.
        if (view instanceof WheelView) {
            found.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
