/*
 * Reaches About through home, mine and settings, and checks the version line against the
 * version_code string formatted with "1.0.0". It then opens the agreement and privacy rows and
 * checks the url each web screen loads under the backend's base url.
 */
package com.garsavan.spap_meeting.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.WebActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.garsavan.spap_meeting.ui.mine.MineActivity;
import com.garsavan.spap_meeting.ui.setting.SettingActivity;
import com.garsavan.spap_meeting.ui.setting.about.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/** About shows the version and opens the agreement and privacy pages in the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutOpensTheAgreementAndPrivacyPages() {
        Flow.account("13900000006", "abc123", "Yang");
        MainActivity home = Flow.loginBySms(Flow.home(), "13900000006", MainActivity.class);
        // Opens mine from the home avatar, then settings from mine's row.
        SettingActivity settings = Flow.open(Flow.open(home, R.id.avatar_iv, MineActivity.class), R.id.setting_ll, SettingActivity.class);
        AboutActivity about = Flow.open(settings, R.id.about_ll, AboutActivity.class);
        // The expected text is built from the same string resource, so only the version argument
        // is under test.
        assertEquals(about.getString(R.string.version_code, "1.0.0"), ((TextView) about.findViewById(R.id.about_version_code)).getText().toString());

        WebActivity agreement = Flow.open(about, R.id.user_agreement_rl, WebActivity.class);
        assertEquals("用户服务协议", ((TextView) agreement.findViewById(R.id.title_tv)).getText().toString());
        // The WebView shadow records the last url it was asked to load, here the backend base url
        // plus "/service".
        assertEquals(Flow.backend().url() + "/service", shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Privacy is opened from About again; its title is not checked.
        WebActivity privacy = Flow.open(about, R.id.privacy_policy_rl, WebActivity.class);
        assertEquals(Flow.backend().url() + "/privacy", shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
