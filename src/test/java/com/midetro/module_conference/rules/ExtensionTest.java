/*
 * Books Li a meeting that started a minute ago and ends in 20 minutes, and joins it from the app.
 * Idle time then advances a minute at a time until a dialog shows. The extension prompt is
 * answered yes and the picker confirmed with the value it offers, and the test checks that the
 * backend booking's end and the meeting server's room end both moved by 30 minutes.
 */
package com.midetro.module_conference.rules;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import com.midetro.module_conference.R;

import localserver.Accounts;
import localserver.AppBackend;
import localserver.MeetingServer;
import localserver.Meetings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import testsupport.Flow;
import testsupport.InMeeting;

/**
 * A booked meeting's host is asked 15 minutes before its end whether to extend it; the chosen
 * minutes (the picker offers 30 first) move its end on the meeting server and on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {

    @BeforeClass
    public static void server() {
        InMeeting.server();
    }

    @Test
    public void hostExtendsTheMeetingFifteenMinutesBeforeItsEnd() {
        AppBackend backend = Flow.backend();
        Accounts.User li = Flow.account("13800000001", "abc123", "Li");
        long now = backend.now();
        Meetings.Conference meeting = backend.conferences.book(li.uid, "周例会", "", now - 60_000, now + 20 * 60_000);
        // The ends are read before any extension, so the later checks compare against the times as
        // booked.
        long end = meeting.endTime;
        InMeeting.joinByNumber(InMeeting.home("13800000001", "Li"), meeting.conNo, "Li");
        MeetingServer.Meeting room = backend.meetings.meeting(meeting.conNo);
        long roomEnd = room.endTime();

        // Each check idles one minute; with the end 20 minutes away, the 15-minute prompt is due
        // after about five idle minutes.
        Flow.await(() -> {
            InMeeting.idleFor(60_000);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        assertEquals("会议将在15分钟后结束，是否需要进行延时会议",
                InMeeting.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.lc_alert_msg));
        InMeeting.clickInDialog(R.id.lc_alert_positive);
        confirm(ShadowDialog.getLatestDialog()).performClick();

        InMeeting.ticking(() -> meeting.endTime == end + 30 * 60_000);
        assertEquals(roomEnd + 30 * 60_000, room.endTime());
        assertEquals("延时成功", ShadowToast.getTextOfLatestToast());
    }

    /** The picker's 确定 button. */
    private static View confirm(Dialog picker) {
        ArrayList<View> found = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view whose text is 确定; get(0) throws if the picker shows none.
        return found.get(0);
    }
}
