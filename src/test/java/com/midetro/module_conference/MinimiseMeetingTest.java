/*
 * Checks minimising a meeting under Robolectric. A home-key broadcast must post notification id 1
 * and show a toast. Tapping the zoom control must move the meeting task back and start the home
 * activity and the floating-button service. The service is then built by hand from its recorded
 * intent. A click on its static floating view must reorder the meeting to the front and make the
 * service stop itself.
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.midetro.module_conference.floating.FloatingViewService;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testsupport.InMeeting;

/**
 * The home key in a meeting posts a notification that the meeting goes on; minimising the
 * meeting brings home up under a floating button, whose tap brings the meeting back.
 */
@RunWith(RobolectricTestRunner.class)
public class MinimiseMeetingTest {

    @BeforeClass
    public static void server() {
        InMeeting.server();
    }

    @Test
    public void minimisedMeetingComesBackFromTheFloatingButton() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        MainActivity home = InMeeting.home("13800000001", "Li");
        MConferenceMainActivity main = InMeeting.startInstant(home);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is absent before the broadcast, so finding it later shows that the home key posted
        // it.
        assertNull(shadowOf(notifications).getNotification(1));

        // The broadcast uses the system close-dialogs action with reason "homekey". Delivery is
        // queued on the main looper, so the looper is idled before the notification is read.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        Notification notification = shadowOf(notifications).getNotification(1);
        assertNotNull(notification);
        assertEquals("会议进行中...", shadowOf(notification).getContentText());
        assertEquals("会议进行中，点击home键，显示通知", ShadowToast.getTextOfLatestToast());

        InMeeting.click(main.mControllerFragment.getView(), R.id.iv_zoom);
        assertTrue(shadowOf(main).isTaskMovedToBack());
        // Robolectric records started activities and services instead of running them, and each
        // getNext call takes the next recorded one in order.
        Intent up = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        Intent floating = shadowOf(app).getNextStartedService();
        // Other services can be recorded before the floating one, so the loop skips them. If none
        // matches, the queue returns null and the loop throws.
        while (!FloatingViewService.class.getName().equals(floating.getComponent().getClassName())) {
            floating = shadowOf(app).getNextStartedService();
        }
        // The recorded intent is not run, so the service is created here and given a start command
        // with flags 0 and start id 1.
        ServiceController<FloatingViewService> service = Robolectric.buildService(FloatingViewService.class, floating)
                .create().startCommand(0, 1);
        assertEquals(View.VISIBLE, FloatingViewService.floatView.getVisibility());
        assertTrue(FloatingViewService.floatView.isAttachedToWindow());

        FloatingViewService.floatView.performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MConferenceMainActivity.class.getName(), back.getComponent().getClassName());
        // This flag brings the existing meeting activity forward instead of creating a second one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
