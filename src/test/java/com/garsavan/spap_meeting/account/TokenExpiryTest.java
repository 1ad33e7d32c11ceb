/*
 * Logs in, moves the local server's clock forward, then starts again from the launcher and expects
 * the expired session to be handled.
 */
package com.garsavan.spap_meeting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.ui.SplashActivity;
import com.garsavan.spap_meeting.ui.login.captcha.LoginByCaptchaActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Flow;

/** When the server says the token expired, the stored user is cleared and the log-in screen opens. */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiryTest {

    @Test
    public void expiredTokenLogsTheUserOut() {
        Flow.account("13800000006", "abc123", "Zhou");
        Flow.loginBySms(Flow.home(), "13800000006", MainActivity.class);
        // 8 * 24 * 3600_000 ms is eight days, that is 691,200,000 ms.
        Flow.backend().advanceClock(8 * 24 * 3600_000L);

        Flow.launch(SplashActivity.class);
        Flow.eventually(LoginByCaptchaActivity.class);
        // The stored token is gone, not just hidden behind the log-in screen.
        assertNull(UserSP.getInstance().getToken());
        // The toast says the log-in has lapsed and asks the user to log in again.
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
