package com.garsavan.spap_meeting.invite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.invite.InviteActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.midetro.module_conference.ui.book.MBookConActivity;

import java.time.Duration;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import testsupport.Flow;

/** The steps the invite and share tests share. */
final class Steps {

    private Steps() {
    }

    /** Home → 新会议 → 预约会议: the booking screen. */
    static MBookConActivity book(MainActivity home) {
        Flow.click(home, R.id.new_conference);
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        ((DialogFragment) fragments.get(fragments.size() - 1)).getView().findViewById(R.id.conference_book_tv).performClick();
        return Flow.next(MBookConActivity.class);
    }

    /** The page of the invite screen's tab (0 recent, 1 meeting contacts, 2 phone contacts). */
    static View tab(InviteActivity invite, int index) {
        return invite.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** Types the text into the invite screen's search box and waits out the search's delay. */
    static void search(InviteActivity invite, String text) {
        ((EditText) invite.findViewById(com.garsavan.meeting.lib_common.R.id.lc_search_edit)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The screen above closed: the activity comes back to the front, as the system brings it back. */
    static void backTo(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs an app (by package) on the device. */
    static void install(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** The text of the QR code in the image, or null when it shows none. */
    static String qrText(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
