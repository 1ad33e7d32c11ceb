/*
 * Books a meeting through the app and checks both ends. From home, the new-meeting dialog leads to
 * the booking screen, where a topic and password are typed and submitted. The backend must then
 * hold exactly one meeting for the user with those values and a 30-minute span. The detail screen
 * opened afterwards must show the same topic and number with a not-started state.
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.DialogFragment;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.midetro.module_conference.ui.book.MBookConActivity;
import com.midetro.module_conference.ui.list.detail.MConDetailActivity;

import localserver.Accounts;
import localserver.Meetings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testsupport.Flow;
import testsupport.Screens;

/** Home → new meeting → book: the backend keeps the meeting, the app shows its detail. */
@RunWith(RobolectricTestRunner.class)
public class BookConferenceTest {

    @Test
    public void bookedMeetingIsStoredAndItsDetailShown() {
        Accounts.User user = Flow.account("13900000011", "abc123", "Zhao");
        MainActivity home = Flow.loginBySms(Flow.home(), "13900000011", MainActivity.class);
        Flow.click(home, R.id.new_conference);
        // The new-meeting button shows a dialog fragment tagged "ConferenceDialog"; the book
        // option is looked up in the dialog's own view, not the activity's.
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ConferenceDialog");
        dialog.getView().findViewById(R.id.conference_book_tv).performClick();
        MBookConActivity book = Flow.next(MBookConActivity.class);

        // Ids of the meeting module come from its own R, while home-screen ids come from the
        // imported app R.
        Flow.type(book, com.midetro.module_conference.R.id.et_topic, "季度评审");
        Flow.type(book, com.midetro.module_conference.R.id.et_psd, "246810");
        Flow.click(book, com.midetro.module_conference.R.id.submit_tv);
        MConDetailActivity detail = Flow.next(MConDetailActivity.class);

        List<Meetings.Conference> mine = Flow.backend().conferences.of(user.uid);
        assertEquals(1, mine.size());
        Meetings.Conference booked = mine.get(0);
        assertEquals("季度评审", booked.topic);
        assertEquals("246810", booked.conCode);
        // No times are typed, so the stored meeting spans 30 × 60 000 = 1 800 000 ms between
        // beginTime and endTime.
        assertEquals(30 * 60_000L, booked.endTime - booked.beginTime);
        // The detail fills in after the screen opens, so wait for the topic before reading the
        // other fields.
        Flow.await(() -> "季度评审".equals(Screens.text(detail, com.midetro.module_conference.R.id.tv_topic)));
        assertEquals(booked.conNo, Screens.text(detail, com.midetro.module_conference.R.id.tv_con_no));
        assertEquals("未开始", Screens.text(detail, com.midetro.module_conference.R.id.tv_state));
    }
}
