/*
 * Drives the settings screen on Robolectric. A user created on the local backend logs in by SMS
 * and reaches settings through the profile screen. The test then flips the entry camera switch,
 * opens the two sub-screens and logs out. The camera check ties one preference to three places:
 * the switch, the value ComponentUtils reads back, and the backend user's isCamera field.
 */
package com.garsavan.spap_meeting.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.CompoundButton;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.garsavan.spap_meeting.ui.mine.MineActivity;
import com.garsavan.spap_meeting.ui.setting.SettingActivity;
import com.garsavan.spap_meeting.ui.setting.about.AboutActivity;
import com.garsavan.spap_meeting.ui.setting.account.AccountSecurityActivity;
import com.garsavan.spap_meeting.utils.ComponentUtils;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/** Settings: the entry camera switch, the way on to account security and about, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void entryCameraSwitchLinksAndLogOut() {
        Accounts.User user = Flow.account("13900000001", "abc123", "Qian");
        MainActivity home = Flow.loginBySms(Flow.home(), "13900000001", MainActivity.class);
        SettingActivity settings = Flow.open(Flow.open(home, R.id.avatar_iv, MineActivity.class), R.id.setting_ll, SettingActivity.class);

        CompoundButton camera = settings.findViewById(R.id.camera_switch);
        // The switch starts from the stored preference, so its first state must equal what
        // ComponentUtils reports rather than a fixed value.
        assertEquals(ComponentUtils.videoEnableWhenEntry(), camera.isChecked());
        Flow.click(settings, R.id.camera_switch);
        // The backend record may change after the click returns, so this polls until isCamera is 0
        // and the switch is unchecked.
        Flow.await(() -> user.isCamera == 0 && !camera.isChecked());
        assertFalse(ComponentUtils.videoEnableWhenEntry());

        // Both sub-screens are opened from the same settings activity, not one from the other.
        Flow.open(settings, R.id.account_security_ll, AccountSecurityActivity.class);
        Flow.open(settings, R.id.about_ll, AboutActivity.class);

        Flow.click(settings, R.id.login_out_tv);
        // Logging out lands on a new MainActivity; the null token and the visible not-logged-in
        // block show the session is gone.
        MainActivity loggedOut = Flow.next(MainActivity.class);
        assertNull(UserSP.getInstance().getToken());
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.not_login_conference_ll).getVisibility());
    }
}
