/*
 * Follows the share flow from a meeting's detail screen against the local backend. The booked
 * meeting is opened from the not-started list, and the toolbar's share item shows a dialog
 * fragment. Each dialog control is checked by its effect outside the view: the decoded QR text
 * fetched over HTTP, the clipboard, a saved file under external storage, and a success toast after
 * sharing to an installed messaging app.
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.midetro.module_conference.ui.list.MConListActivity;
import com.midetro.module_conference.ui.list.MListFragment;
import com.midetro.module_conference.ui.list.detail.MConDetailActivity;

import localserver.Accounts;
import localserver.Meetings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import testsupport.Flow;
import testsupport.Screens;

/**
 * Meeting detail → share: the dialog's QR code holds the meeting's link (which the backend
 * answers with the meeting), the link is copied, the QR code saved, and it goes to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareConferenceTest {

    /**
     * Menu id of the share action. It shows up in the toolbar only after the detail screen has
     * loaded, so the test waits for it.
     */
    private static final int MODULE_SHARE = com.midetro.module_conference.R.id.detail_share;

    @Test
    public void shareDialogQrCopySaveAndWeChat() throws Exception {
        Accounts.User user = Flow.account("13900000051", "abc123", "Zheng");
        long now = Flow.backend().now();
        // Booked from one hour to two hours ahead, so it is listed as not started.
        Meetings.Conference c = Flow.backend().conferences.book(user.uid, "发布会", "", now + 3600_000L, now + 7200_000L);
        MainActivity home = Flow.loginBySms(Flow.home(), "13900000051", MainActivity.class);
        MConListActivity list = Flow.open(home, R.id.my_conference, MConListActivity.class);
        MListFragment notStarted = Screens.tab(list, "1");
        Flow.await(() -> Screens.rows(notStarted.recyclerView).size() == 2);
        Screens.row(notStarted.recyclerView, "发布会").performClick();
        MConDetailActivity detail = Flow.next(MConDetailActivity.class);
        Flow.await(() -> detail.toolbar.getMenu().findItem(MODULE_SHARE) != null);
        detail.toolbar.getMenu().performIdentifierAction(MODULE_SHARE, 0);
        Flow.await(() -> detail.getSupportFragmentManager().findFragmentByTag("ShareDialog") != null);
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ShareDialog")).getView();

        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(com.midetro.module_conference.R.id.iv_qr_code)).getDrawable()).getBitmap();
        // The decoded text of the QR code is the meeting link.
        String link = decode(qr);
        // The link is fetched with a query parameter added, and the JSON reply must name this
        // meeting's conNo. try-with-resources closes the response.
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(link + "/?from=SHIXIN").build()).execute()) {
            assertTrue(answer.body().string().contains("\"conNo\":\"" + c.conNo + "\""));
        }

        dialog.findViewById(com.midetro.module_conference.R.id.ll_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy control must place exactly the decoded link on the clipboard.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Storage permissions are granted before saving, since the save writes to external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(com.midetro.module_conference.R.id.tv_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The image goes into the spap_meeting folder, which must hold exactly one file. listFiles
        // returns null if the folder was never created.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "spap_meeting").listFiles();
        assertEquals(1, saved.length);

        // The share is expected to succeed once a package with this name is installed in the
        // shadow package manager.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        dialog.findViewById(com.midetro.module_conference.R.id.ll_wx).performClick();
        Flow.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Copies every ARGB pixel into a row-major array, using the width as stride, and decodes it
     * with ZXing's QR reader. If no code is found, the reader throws.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
