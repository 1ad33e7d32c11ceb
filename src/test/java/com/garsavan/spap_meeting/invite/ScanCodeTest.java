package com.garsavan.spap_meeting.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.garsavan.spap_meeting.ui.scan.activity.ActivityScannerCode;
import com.midetro.module_conference.ui.main.MConferenceMainActivity;
import com.midetro.module_conference.ui.main.join.MJoinActivity;

import java.lang.reflect.Field;

import localserver.Accounts;
import localserver.Meetings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Flow;

/**
 * A26: on the join screen the QR button opens the scanner; the camera shows it the code of a
 * meeting's share link (a frame without a code is passed over); the join screen looks the link up,
 * fills in the meeting's number and joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

    @Test
    public void scannedMeetingIsJoined() throws Exception {
        Accounts.User bob = Flow.account("13800000081", "abc123", "Bob");
        Flow.account("13800000080", "abc123", "Me");
        long now = Flow.backend().now();
        Meetings.Conference c = Flow.backend().conferences.book(bob.uid, "周会", "", now - 60_000, now + 3_600_000);
        MainActivity home = Flow.loginBySms(Flow.home(), "13800000080", MainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        MJoinActivity join = Flow.open(home, R.id.join_conference, MJoinActivity.class);
        ActivityScannerCode scanner = Flow.open(join, com.midetro.module_conference.R.id.iv_qr, ActivityScannerCode.class);
        SurfaceView preview = scanner.findViewById(R.id.scan_preview);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Field field = ActivityScannerCode.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
        assertFalse(scanner.isFinishing());
        shadowOf(camera).invokePreviewCallback(Steps.qrFrame(Flow.backend().url() + "/c20/share/" + c.conNo, 320, 240));
        assertTrue(scanner.isFinishing());

        Flow.await(() -> c.conNo.equals(Flow.text(join, com.midetro.module_conference.R.id.et_code)));
        Flow.click(join, com.midetro.module_conference.R.id.tv_entry);
        Flow.clickText("继续");
        Intent meeting = Flow.started();
        assertEquals(MConferenceMainActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals(c.conNo, meeting.getStringExtra("serverConNo"));
    }
}
