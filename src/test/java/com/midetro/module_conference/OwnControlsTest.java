/*
 * Exercises the user's own meeting controls as host and confirms each one from outside the UI. The
 * joined member receives the audio and video mute elements, and the WebRTC capturer stops.
 * AudioManager must report the speaker off, and the capturer's device name must change after a
 * camera switch. Ending the meeting must kick the member out and update the backend records. A
 * reflective field walker reaches the capturer through private fields of the meeting library's
 * objects.
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.qualelia.core.interfaces.ManisApiInterface;
import com.midetro.module_conference.core.ConferenceData;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;

import localserver.MeetingMember;
import localserver.Meetings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.Camera1Capturer;

import java.lang.reflect.Field;

import testsupport.Flow;
import testsupport.InMeeting;

/**
 * In a meeting the user turns the microphone and the camera off (the others are told, and the
 * camera stops capturing), the speaker off, switches to the other camera, and as host ends the
 * meeting for everyone.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnControlsTest {

    @BeforeClass
    public static void server() {
        InMeeting.server();
    }

    @Test
    public void controlsChangeTheDevicesAndEndingEndsTheMeeting() throws Exception {
        MConferenceMainActivity main = InMeeting.startInstant(InMeeting.home("13800000001", "Li"));
        MeetingMember bob = InMeeting.join("Bob", "");
        // Waits until the current member is marked manager before any control is used.
        InMeeting.ticking(() -> ConferenceData.INSTANCE.getCurMember().isManager());
        View controls = main.mControllerFragment.getView();

        InMeeting.click(controls, R.id.iv_mic);
        // The other member sees the mute as an audiomuted element, waited for up to 10,000 ms.
        bob.await("<audiomuted xmlns=\"http://jitsi.org/jitmeet/audio\">true</audiomuted>", 10_000);
        assertFalse(ConferenceData.INSTANCE.getCurMember().getAudioEnabled());

        // The capturer is four private fields below the library entry point. If any name does not
        // exist, the walker fails the test with an AssertionError.
        Camera1Capturer camera = (Camera1Capturer) field(field(field(field(ManisApiInterface.app, "conference"), "rtcAdapter"), "peerConnectionClient"), "videoCapturer");
        // Capturing must have started first; otherwise the later check that it stopped would prove
        // nothing.
        Flow.await(camera::isCapturing);
        InMeeting.click(controls, R.id.iv_camera);
        bob.await("<videomuted xmlns=\"http://jitsi.org/jitmeet/video\">true</videomuted>", 10_000);
        assertFalse(ConferenceData.INSTANCE.getCurMember().getVideoEnabled());
        Flow.await(() -> !camera.isCapturing());

        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Speakerphone is on in the meeting. The toggle is asserted right after the click, with no
        // wait.
        assertTrue(audio.isSpeakerphoneOn());
        InMeeting.click(controls, R.id.iv_speaker);
        assertFalse(audio.isSpeakerphoneOn());

        // The switch completes asynchronously, so the device name is saved and the check polls
        // until the name differs.
        Object before = field(camera, "deviceName");
        InMeeting.click(controls, R.id.iv_more);
        InMeeting.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_switch);
        Flow.await(() -> !before.equals(field(camera, "deviceName")));

        // The meeting number is read before ending so that the backend records can still be found
        // by it afterwards.
        String number = InMeeting.number();
        InMeeting.click(controls, R.id.iv_over);
        InMeeting.clickInDialog(R.id.tv_quit);
        bob.await("type=\"kickout\"", 10_000);
        Meetings.Conference meeting = Flow.backend().conferences.conference(number);
        // After the host ends the meeting, the backend must hold state 3 for the booking and have
        // no live meeting record under the number.
        assertEquals(3, Flow.backend().conferences.state(meeting));
        assertNull(Flow.backend().meetings.meeting(number));
        // One second of looper time runs before the activity is expected to be finishing and the
        // conference id to be empty.
        InMeeting.idleFor(1000);
        assertTrue(main.isFinishing());
        assertEquals("", ConferenceData.INSTANCE.getConferenceId());
    }

    /** A field of the meeting library's objects, down to the stand-in camera it captures with. */
    private static Object field(Object owner, String name) {
        // Starts at the runtime class and climbs through the superclasses, so inherited fields are
        // found. The first class that declares the name wins.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // Access should already be granted above; any failure is turned into a test
                // failure.
                throw new AssertionError(e);
            }
        }
        // This is reached only when no class in the chain declares the name.
        throw new AssertionError("no field " + name + " in " + owner.getClass());
    }
}
