/*
 * Checks how the meeting screen follows another member's screen share. Once the member shares, the
 * conference data must name that member's SDK jid as sharer, and the controls must show the
 * sharing view and the sharer's name. After three seconds the full-screen activity must open with
 * an initialised renderer. When the share stops, it must finish, the view must hide and a toast
 * must report the end.
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.midetro.module_conference.core.ConferenceData;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;
import com.midetro.module_conference.ui.main.share.ScreenShareActivity;

import localserver.MeetingMember;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.TextureViewRenderer;

import testsupport.Flow;
import testsupport.InMeeting;

/**
 * Another member shares a screen: the meeting screen shows it with the sharer's name, then
 * opens it full screen; when the sharing stops, the full screen closes and the meeting screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedScreenTest {

    @BeforeClass
    public static void server() {
        InMeeting.server();
    }

    @Test
    public void sharedScreenIsShownUntilItStops() throws Exception {
        MConferenceMainActivity main = InMeeting.startInstant(InMeeting.home("13800000001", "Li"));
        MeetingMember bob = InMeeting.join("Bob", "");

        bob.shareScreen();
        // The sharer is set asynchronously from the meeting's signalling, so the wait runs until
        // it is there.
        InMeeting.ticking(() -> ConferenceData.INSTANCE.getShareScreenMember() != null);
        assertEquals(bob.jid(), ConferenceData.INSTANCE.getShareScreenMember().getSdkJid());
        View controls = main.mControllerFragment.getView();
        assertEquals(View.VISIBLE, controls.findViewById(R.id.texture_screen_sharing).getVisibility());
        assertEquals("Bob", InMeeting.text(controls, R.id.tv_sharer_name));

        // The full-screen activity starts only after a delay, so three seconds of looper time are
        // run first.
        InMeeting.idleFor(3000);
        ScreenShareActivity screen = Flow.next(ScreenShareActivity.class);
        assertTrue(((TextureViewRenderer) screen.findViewById(R.id.screen_share)).isInitialized());

        bob.stopSharing();
        Flow.await(screen::isFinishing);
        assertEquals(View.GONE, controls.findViewById(R.id.texture_screen_sharing).getVisibility());
        assertEquals("共享已结束", ShadowToast.getTextOfLatestToast());
    }
}
