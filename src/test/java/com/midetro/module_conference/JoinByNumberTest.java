/*
 * Joins a booked meeting by number without logging in, then brings in a second client. The number
 * is pasted from a clip that carries a prefix, and the code field must keep only the number. After
 * entering with the name Zhao, the backend must pair that name with the local jid and the server
 * room must list it. Wang then joins through a MeetingMember connection; Wang must receive Zhao's
 * nick, and the count on screen must rise to "2".
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.garsavan.meeting.lib_common.app.AppConstant;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.midetro.module_conference.core.ConferenceData;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;
import com.midetro.module_conference.ui.main.join.CodeEditText;
import com.midetro.module_conference.ui.main.join.MJoinActivity;

import localserver.MeetingMember;
import localserver.Meetings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;
import testsupport.InMeeting;

/** Someone not logged in joins a meeting by its number and name, and meets the others there. */
@RunWith(RobolectricTestRunner.class)
public class JoinByNumberTest {

    @BeforeClass
    public static void server() {
        InMeeting.server();
    }

    @Test
    public void numberAndNameEnterTheMeeting() throws Exception {
        Meetings.Conference meeting = InMeeting.booked("13800000002", "Wang", "周会", "");
        // Home is opened without a login, so the join screen is reached through the not-logged-in
        // join entry.
        MainActivity home = Flow.home();
        InMeeting.device();

        MJoinActivity join = Flow.open(home, com.garsavan.spap_meeting.R.id.not_login_join, MJoinActivity.class);
        // the number copied from a meeting's detail (会议号:<number>) pastes as the number alone
        ClipboardManager clipboard = (ClipboardManager) join.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(AppConstant.INSTANCE.getClipBoardLable(), "会议号:" + meeting.conNo));
        CodeEditText code = join.findViewById(R.id.et_code);
        // The paste goes through the context-menu action, so CodeEditText's own paste handling
        // trims the clip to the number alone.
        code.onTextContextMenuItem(android.R.id.paste);
        assertEquals(meeting.conNo, code.getText().toString());
        InMeeting.enter(join, meeting.conNo, "Zhao");
        MConferenceMainActivity main = InMeeting.shown(Flow.next(MConferenceMainActivity.class));

        assertEquals("周会", InMeeting.text(main.getWindow().getDecorView(), R.id.tv_topic));
        String jid = ConferenceData.INSTANCE.getCurMember().getSdkJid();
        // Poll until the backend has linked the nickname Zhao to the local jid.
        InMeeting.ticking(() -> meeting.members().stream().anyMatch(m -> "Zhao".equals(m.nickname) && jid.equals(m.userJid)));
        assertTrue(Flow.backend().meetings.meeting(meeting.conNo).members().contains(jid));

        MeetingMember wang = InMeeting.join("Wang", "");
        // Wang's client must receive Zhao's nick within 10 000 ms, which shows both clients share
        // one room.
        wang.await("<nick xmlns=\"http://jabber.org/protocol/nick\">Zhao</nick>", 10_000);
        Flow.await(() -> "2".equals(InMeeting.text(main.getWindow().getDecorView(), R.id.tv_member_num)));
    }
}
