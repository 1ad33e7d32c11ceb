/*
 * Creates a meeting through the module's entry point and checks both the screen and the backend.
 * The meeting screen opens, and the engine's failed join shows the connection error dialog. The
 * number on screen matches the repository's. The stored meeting names the logged-in account as
 * master and lists it as a member with status 1.
 */
package com.garsavan.meeting_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garsavan.meeting.module_service.ModuleServiceFactory;
import com.garsavan.meeting_conference.service.ConferenceDataRepository;
import com.garsavan.meeting_conference.ui.conference.ConferenceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.Accounts;
import localserver.Meetings;
import testsupport.EngineFlow;
import testsupport.Flow;

/**
 * Creating a meeting through the module: the backend creates it and lets its creator in, the
 * engine's join fails without a licence and the meeting screen shows the connection error.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateMeetingTest {

    @BeforeClass
    public static void serverBeforeTheAppStarts() {
        Flow.backend();
    }

    @Test
    public void backendCreatesAndJoinsTheEngineJoinFailsWithTheConnectionError() {
        ModuleServiceFactory.getInstance().getConferenceComponentService().toConferenceMain(EngineFlow.login("13900000004"));
        ConferenceActivity meeting = Flow.next(ConferenceActivity.class);

        // The join fails later rather than at once, so the test waits for the dialog text.
        Flow.await(() -> EngineFlow.dialogText().contains("会议连接异常，请重试"));
        String conNo = ConferenceDataRepository.INSTANCE.getConferenceId();
        assertEquals("（会议号：" + conNo + "）", ((TextView) meeting.findViewById(R.id.tv_con_no)).getText().toString());
        Accounts.User user = Flow.backend().accounts.byMobile("13900000004");
        Meetings.Conference stored = Flow.backend().conferences.conference(conNo);
        assertEquals(user.uid, stored.masterUid);
        assertTrue(stored.members().stream().anyMatch(m -> m.uid == user.uid && m.status == 1));
    }
}
