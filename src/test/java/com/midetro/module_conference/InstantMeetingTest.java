/*
 * Starts an instant meeting and checks it on the app backend, on the meeting server and on screen.
 * The backend conference must name Li as master and, once polled, pair Li's uid with the local
 * jid. The server room must list that jid and make it host. The screen must show the number and a
 * member count of one.
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.midetro.module_conference.core.ConferenceData;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;

import localserver.Accounts;
import localserver.AppBackend;
import localserver.Meetings;
import localserver.MeetingServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;
import testsupport.InMeeting;

/** Home → 新会议 → 立即开会 makes a meeting on the backend, enters its room as host and shows it. */
@RunWith(RobolectricTestRunner.class)
public class InstantMeetingTest {

    @BeforeClass
    public static void server() {
        InMeeting.server();
    }

    @Test
    public void newMeetingStartsNowWithTheUserAsItsHost() {
        MConferenceMainActivity main = InMeeting.startInstant(InMeeting.home("13800000001", "Li"));

        AppBackend backend = Flow.backend();
        Accounts.User li = backend.accounts.byMobile("13800000001");
        String number = InMeeting.number();
        Meetings.Conference meeting = backend.conferences.conference(number);
        assertEquals(li.uid, meeting.masterUid);
        String jid = ConferenceData.INSTANCE.getCurMember().getSdkJid();
        // The backend learns the jid only after entry, so poll until Li's uid appears with the
        // local jid.
        InMeeting.ticking(() -> meeting.members().stream().anyMatch(m -> m.uid == li.uid && jid.equals(m.userJid)));
        MeetingServer.Meeting room = backend.meetings.meeting(number);
        assertTrue(room.members().contains(jid));
        assertEquals(jid, room.host());

        assertEquals("会议号: " + number, InMeeting.text(main.getWindow().getDecorView(), R.id.tv_con_id));
        // Only the creator is in the room, so the count reads "1".
        assertEquals("1", InMeeting.text(main.getWindow().getDecorView(), R.id.tv_member_num));
        InMeeting.ticking(() -> ConferenceData.INSTANCE.getCurMember().isManager());
    }
}
