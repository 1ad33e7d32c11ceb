/*
 * Asks the server for a code once, then asks again for the same mobile from a fresh log-in screen,
 * where the refusal must leave the code button ready for another try.
 */
package com.garsavan.spap_meeting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.login.captcha.LoginByCaptchaActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/** When the server refuses to send an SMS code, the code button stays usable for another try. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaRetryTest {

    @Test
    public void refusedCodeLeavesTheButtonUsable() {
        Flow.account("13800000009", "abc123", "Zhao");
        MainActivity home = Flow.home();
        LoginByCaptchaActivity first = Flow.open(home, R.id.login_tv, LoginByCaptchaActivity.class);
        Flow.type(first, R.id.mobile_et, "13800000009");
        Flow.click(first, R.id.captcha_tv);
        // Reading the sent code here only confirms that the first request went through; its value
        // is not used.
        Flow.smsCode("13800000009");

        // Asked again within the minute from a new log-in screen: the server refuses.
        LoginByCaptchaActivity login = Flow.open(home, R.id.login_tv, LoginByCaptchaActivity.class);
        Flow.type(login, R.id.mobile_et, "13800000009");
        Flow.click(login, R.id.captcha_tv);
        View captcha = login.findViewById(R.id.captcha_tv);
        // Waits until the refused request has re-enabled the button.
        Flow.await(captcha::isEnabled);

        // Lets two seconds of main-looper work run, so any delayed change to the button shows up
        // before the checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(captcha.isEnabled());
        // "重新发送" means resend: the button offers another request rather than showing a countdown.
        assertEquals("重新发送", Flow.text(login, R.id.captcha_tv));
    }
}
