package com.midetro.module_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garsavan.spap_meeting.ui.scan.activity.ActivityScannerCode;
import com.midetro.module_conference.core.ConferenceData;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;
import com.midetro.module_conference.ui.main.join.MJoinActivity;

import localserver.Meetings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import testsupport.Flow;
import testsupport.InMeeting;

/**
 * Joining by QR code: on the join screen the QR button opens the scanner; the camera reads a
 * meeting's QR code (the backend's image of its share link; a frame without a code is passed over);
 * the app looks the link up, fills in the number, and the user enters the meeting.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinByQrCodeTest {

    @BeforeClass
    public static void server() {
        InMeeting.server();
    }

    @Test
    public void scannedCodeFillsTheNumberAndTheUserEnters() throws Exception {
        Meetings.Conference meeting = InMeeting.booked("13800000002", "Wang", "周会", "");
        MJoinActivity join = InMeeting.joinScreen(InMeeting.home("13800000001", "Li"));
        assertEquals("Li", InMeeting.text(join.getWindow().getDecorView(), R.id.et_name));

        ActivityScannerCode scanner = Flow.open(join, R.id.iv_qr, ActivityScannerCode.class);
        SurfaceHolder holder = ((SurfaceView) scanner.findViewById(com.garsavan.spap_meeting.R.id.scan_preview)).getHolder();
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) scanner.findViewById(com.garsavan.spap_meeting.R.id.scan_preview))
                .getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = openedCamera(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertFalse(scanner.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(camera, Flow.backend().url() + "/c20/share/" + meeting.conNo + "/qr.png"));
        assertTrue(scanner.isFinishing());

        Flow.await(() -> meeting.conNo.equals(InMeeting.text(join.getWindow().getDecorView(), R.id.et_code)));
        Flow.click(join, R.id.tv_entry);
        InMeeting.shown(Flow.next(MConferenceMainActivity.class));
        String jid = ConferenceData.INSTANCE.getCurMember().getSdkJid();
        InMeeting.ticking(() -> Flow.backend().meetings.meeting(meeting.conNo).members().contains(jid));
    }

    /** The camera the scanner opened (the device hands it frames). */
    private static Camera openedCamera(ActivityScannerCode scanner) throws Exception {
        Field field = ActivityScannerCode.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        return (Camera) field.get(scanner);
    }

    /** A preview frame (NV21) of the camera's size showing the image at the address, centred on white. */
    private static byte[] frame(Camera camera, String imageUrl) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        BufferedImage image = ImageIO.read(new URL(imageUrl));
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        int left = (size.width - image.getWidth()) / 2;
        int top = (size.height - image.getHeight()) / 2;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                frame[(top + y) * size.width + left + x] = (byte) (image.getRGB(x, y) & 0xFF);
            }
        }
        return frame;
    }
}
