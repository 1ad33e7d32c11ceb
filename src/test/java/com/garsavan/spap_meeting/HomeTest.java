/*
 * Checks the home screen's update check against the version the local backend advertises. A newer
 * version on Wi-Fi shows a dialog with its notes one per line, and version 1 shows no dialog. Off
 * Wi-Fi a newer version that is not forced shows nothing, while a forced one still shows the
 * dialog. onWifi sets the network type the app sees, and settle waits where no dialog is expected.
 */
package com.garsavan.spap_meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.garsavan.spap_meeting.ui.SplashActivity;
import com.garsavan.spap_meeting.ui.WelcomeActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import testsupport.Flow;

/** Home (logged out) asks the backend for the newest version and offers the update. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeOffersTheNewerVersionTheServerHas() {
        onWifi(true);
        // The comma-separated notes come back in the dialog one per line, each ending with a
        // newline.
        Flow.backend().setEdition(2, false, Flow.backend().url() + "/apk/app.apk", "更快的入会,修复问题");
        Flow.launch(SplashActivity.class);
        Flow.next(WelcomeActivity.class).findViewById(R.id.jumpTv).performClick();
        Flow.next(MainActivity.class);

        Flow.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("更快的入会\n修复问题\n", ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void noDialogWhenTheServerHasNoNewerVersion() {
        onWifi(true);
        Flow.backend().setEdition(1, false, "", "");
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpdateIsOfferedOffWifiOtherUpdatesWait() {
        onWifi(false);
        Flow.backend().setEdition(2, false, "", "a");
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertNull(ShadowDialog.getLatestDialog());

        Flow.backend().setEdition(3, true, "", "b");
        // A new MainActivity is built so the check runs again, this time against the forced
        // edition.
        Robolectric.buildActivity(MainActivity.class).setup();
        Flow.await(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog is recognised by the commit button id from the version-check library.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.versionchecklib_version_dialog_commit));
    }

    private static void onWifi(boolean wifi) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected active network, either Wi-Fi or mobile depending on the flag.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Gives the version check time to answer. */
    private static void settle() {
        // The absence of a dialog cannot be awaited, so the check is given a fixed 1.5 s to answer
        // first.
        long end = System.currentTimeMillis() + 1500;
        Flow.await(() -> System.currentTimeMillis() > end);
    }
}
