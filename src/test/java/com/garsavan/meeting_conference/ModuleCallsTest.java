/*
 * Enters the user's own meeting and opens its QR page from the menu, which starts the
 * floating-window service; the test then creates that service by hand. The module's
 * needHideOrShowFloating toggles the window's view between gone and visible. The QR page's back
 * button reopens the meeting screen, stops the floating service and finishes itself. Finally
 * logoutCurAccount ends both the meeting and the login. After that, toConferenceMain shows the
 * log-in prompt, and the backend marks the membership with status 2.
 */
package com.garsavan.meeting_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garsavan.meeting.lib_common.app.CurrentUser;
import com.garsavan.meeting.module_service.ModuleServiceFactory;
import com.garsavan.meeting.module_service.service.ConferenceComponentService;
import com.garsavan.meeting_conference.ui.conference.ConferenceActivity;
import com.garsavan.meeting_conference.ui.conference.floating.FloatingViewService;
import com.garsavan.spap_meeting.ui.qrcode.MeetingQRCodeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import localserver.Meetings;
import testsupport.EngineFlow;
import testsupport.Flow;

/**
 * The module's service as the app calls it during a meeting: the meeting's QR page goes back to
 * the meeting screen (backToConferenceMain) and closes the floating window; the window hides and
 * shows with the app; the user is in a meeting until the account logs out, which leaves it; logged
 * out, creating a meeting asks to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleCallsTest {

    @BeforeClass
    public static void serverBeforeTheAppStarts() {
        Flow.backend();
    }

    @Test
    public void qrPageGoesBackToTheMeetingAndLogOutLeavesIt() {
        android.app.Activity tests = EngineFlow.login("13900000007");
        long uid = Flow.backend().accounts.byMobile("13900000007").uid;
        Meetings.Conference c = EngineFlow.meetingOf("13900000007", "周会", "");
        ConferenceActivity meeting = EngineFlow.enter(tests, c.conNo);
        Flow.click(meeting, R.id.iv_more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_qr).performClick();
        MeetingQRCodeActivity qr = Flow.next(MeetingQRCodeActivity.class);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Opening the QR page started the floating-window service, and its intent is taken from
        // the shadow's record.
        Intent window = app.getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), window.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the service is built from that
        // intent to create its floating view.
        Robolectric.buildService(FloatingViewService.class, window).create().startCommand(0, 1);

        ConferenceComponentService module = ModuleServiceFactory.getInstance().getConferenceComponentService();
        module.needHideOrShowFloating(false, qr);
        // floatView is static, so the test reads the view that the service just created.
        assertEquals(View.GONE, FloatingViewService.floatView.getVisibility());
        module.needHideOrShowFloating(true, qr);
        assertEquals(View.VISIBLE, FloatingViewService.floatView.getVisibility());

        Flow.click(qr, com.garsavan.spap_meeting.R.id.back_iv);
        Intent back = app.getNextStartedActivity();
        assertEquals(ConferenceActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(FloatingViewService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertTrue(qr.isFinishing());

        assertTrue(module.isInConference());
        module.logoutCurAccount();
        assertFalse(module.isInConference());
        assertFalse(CurrentUser.INSTANCE.isLogin());
        // Once logged out, this shows a prompt dialog instead of opening a meeting.
        module.toConferenceMain(tests);
        assertTrue(EngineFlow.dialogText().contains("没有检测到您的登录信息，请登陆后继续操作"));
        // The leave reaches the backend later, so the membership's status 2 is awaited.
        Flow.await(() -> c.members().stream().anyMatch(m -> m.uid == uid && m.status == 2));
    }
}
