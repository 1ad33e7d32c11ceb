/*
 * Grants the camera permissions, walks from the mine page to the head-shot screen and picks the
 * photo item. It then plays the camera: it writes an 800×600 JPEG to the output URI the app put in
 * the capture intent and answers RESULT_OK with no data. After the crop activity returns, the
 * server's head shot must be 600 px square. The user info kept in preferences must name the same
 * file.
 */
package com.garsavan.spap_meeting.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.ui.mine.head.MineHeadActivity;
import com.garsavan.spap_meeting.ui.mine.personal.PersonalActivity;
import com.soundcloud.android.crop.CropImageActivity;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.file.Files;

import testsupport.Flow;

/** A new avatar taken with the camera is cropped square, uploaded and set as the user's head shot. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    @Test
    public void cameraPhotoBecomesTheAvatar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Flow.click(Flow.mine("13800000102", "Zhou"), R.id.personal_ll);
        Accounts.User user = Flow.backend().accounts.byMobile("13800000102");
        Flow.click(Flow.next(PersonalActivity.class), R.id.update_head_ll);
        MineHeadActivity head = Flow.next(MineHeadActivity.class);
        Flow.click(head, R.id.more_iv);
        Flow.clickText("拍照");

        // the camera writes its photo where the app asked
        Intent camera = Flow.started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app supplies where the photo goes, so the test writes the picture to that URI
        // itself.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = head.getContentResolver().openOutputStream(photo)) {
            out.write(Files.readAllBytes(Flow.picture("shot.jpg", 800, 600).toPath()));
        }
        // The result carries no data intent; the photo is only at the output URI written above.
        Flow.answer(head, camera, Activity.RESULT_OK, null);
        Flow.runForResult(head, CropImageActivity.class);

        // Waits for both the stored head shot and the upload toast.
        Flow.await(() -> !user.headShot.isEmpty() && "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Cropping an 800×600 photo to a square keeps the shorter side, 600.
        AvatarRulesTest.assertSquare(600, Flow.backend().profiles.file(user.headShot));
        // The locally stored user info must match the server's head shot.
        assertEquals(user.headShot, UserSP.getInstance().getUserInfo().headShot);
    }
}
