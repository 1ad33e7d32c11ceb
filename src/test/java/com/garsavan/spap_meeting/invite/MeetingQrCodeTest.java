/*
 * Books a meeting that is already running on the local backend, logs in and opens the QR page
 * through the navigator with the link plus /qr.png. The shown bitmap and the saved gallery file
 * are both decoded with Steps.qrText and compared against the link. The test shares once without
 * and once with the messaging package installed. It then checks that back starts the conference
 * screen with isJoin false and finishes the page.
 */
package com.garsavan.spap_meeting.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.meeting_conference.ui.conference.ConferenceActivity;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.sp.ConfigSP;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.garsavan.spap_meeting.ui.qrcode.MeetingQRCodeActivity;

import java.io.File;

import localserver.Accounts;
import localserver.Meetings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Flow;

/**
 * The meeting's QR page, opened on its route with the meeting's QR address (as the engine's
 * meeting menu opens it), shows the code of the meeting's link, saves it to the gallery, shares it
 * to WeChat, and goes back to the running meeting.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingQrCodeTest {

    @Test
    public void qrPageShowsSavesSharesAndGoesBack() {
        Accounts.User me = Flow.account("13800000070", "abc123", "Me");
        long now = Flow.backend().now();
        // The window starts a minute ago and ends an hour from now, so the meeting is running when
        // the page opens.
        Meetings.Conference c = Flow.backend().conferences.book(me.uid, "周会", "", now - 60_000, now + 3_600_000);
        MainActivity home = Flow.loginBySms(Flow.home(), "13800000070", MainActivity.class);
        // The page gets the image address, but the code it shows must carry the link without the
        // /qr.png suffix.
        String link = Flow.backend().url() + "/c20/share/" + c.conNo;

        Navigator.toShareConference(link + "/qr.png");
        MeetingQRCodeActivity qr = Flow.next(MeetingQRCodeActivity.class);
        ImageView image = qr.findViewById(R.id.qr_iv);
        // Polls until a bitmap is set and decodes to the link. qrText gives null while no code is
        // readable, so the comparison fails and the wait goes on.
        Flow.await(() -> image.getDrawable() instanceof BitmapDrawable
                && link.equals(Steps.qrText(((BitmapDrawable) image.getDrawable()).getBitmap())));

        // Storage permissions are granted only now, just before saving, so the display step ran
        // without them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Flow.click(qr, R.id.right_icon);
        Flow.clickText("保存图片");
        assertEquals("已成功保存至相册", ShadowToast.getTextOfLatestToast());
        // Only .jpeg files in the resource folder are listed, and exactly one must exist after a
        // single save.
        File[] saved = new File(ConfigSP.getResourcePath()).listFiles((dir, name) -> name.endsWith(".jpeg"));
        assertEquals(1, saved.length);
        assertEquals(link, Steps.qrText(BitmapFactory.decodeFile(saved[0].getPath())));

        Flow.click(qr, R.id.right_icon);
        Flow.clickText("分享到微信");
        // Without the package the share stops at a toast. Steps.install then registers the package
        // with the package manager so the second try can proceed.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        Steps.install("com.tencent.mm");
        Flow.click(qr, R.id.right_icon);
        Flow.clickText("分享到微信");
        Flow.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        Flow.click(qr, R.id.back_iv);
        // Reads the intent the back button started. The default of true means a missing isJoin
        // extra would fail the check.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConferenceActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(false, back.getBooleanExtra("isJoin", true));
        assertTrue(qr.isFinishing());
    }
}
