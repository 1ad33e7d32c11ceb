/*
 * Logs a user in on the mine page, walks to the head-shot screen and feeds it two gallery picks
 * through pick. The 200×400 picture fails on its narrow side, and only a toast follows. The
 * 500×400 one goes through the crop activity, and the uploaded file must be 400 px square, the
 * shorter side. assertSquare is also used by the camera test.
 */
package com.garsavan.spap_meeting.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.mine.head.MineHeadActivity;
import com.garsavan.spap_meeting.ui.mine.personal.PersonalActivity;
import com.soundcloud.android.crop.CropImageActivity;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Flow;

/** An avatar from the gallery: a picture under 300*300 px is refused; a larger one is cropped square and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class AvatarRulesTest {

    @Test
    public void galleryPictureMustBeLargeEnough() throws Exception {
        // Storage permissions are granted first so the gallery flow runs without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Flow.click(Flow.mine("13800000108", "Wu"), R.id.personal_ll);
        Accounts.User user = Flow.backend().accounts.byMobile("13800000108");
        Flow.click(Flow.next(PersonalActivity.class), R.id.update_head_ll);
        MineHeadActivity head = Flow.next(MineHeadActivity.class);

        // A width of 200 is below 300 even though the height is 400, so the picture is refused.
        pick(head, Uri.fromFile(Flow.picture("small.jpg", 200, 400)));
        assertEquals("照片尺寸需大于300*300像素大小不超过5MB，格式为JPG,JPEG,GIF或PNG", ShadowToast.getTextOfLatestToast());

        pick(head, Uri.fromFile(Flow.picture("large.png", 500, 400)));
        Flow.runForResult(head, CropImageActivity.class);
        // The server's user object gets its head shot once the cropped upload arrives.
        Flow.await(() -> !user.headShot.isEmpty());
        // Cropping keeps the shorter side, so 500×400 becomes 400×400.
        assertSquare(400, Flow.backend().profiles.file(user.headShot));
    }

    /** The gallery answers the app's pick with the picture. */
    private static void pick(MineHeadActivity head, Uri picture) {
        Flow.click(head, R.id.more_iv);
        Flow.clickText("从相册选择");
        // Flow.started is the intent the menu item just launched. Answering it with RESULT_OK and
        // the picture's URI plays the gallery's reply.
        Flow.answer(head, Flow.started(), Activity.RESULT_OK, new Intent().setData(picture));
    }

    static void assertSquare(int side, byte[] image) {
        // inJustDecodeBounds makes the decode read only the size: no bitmap is built, but outWidth
        // and outHeight are filled.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image, 0, image.length, bounds);
        assertEquals(side, bounds.outWidth);
        assertEquals(side, bounds.outHeight);
    }
}
