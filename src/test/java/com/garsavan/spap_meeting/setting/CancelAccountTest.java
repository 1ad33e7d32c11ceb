/*
 * The cancel helper creates an account, logs in, and walks settings, account security and
 * cancellation. The expected result class chooses the path. On success it confirms a dialog,
 * passes the SMS code and returns to home. On failure the failed screen must open straight from
 * the cancel click. The test cancels once, advances the backend clock 61 seconds, then recreates
 * and cancels the same mobile.
 */
package com.garsavan.spap_meeting.setting;

import static org.junit.Assert.assertNull;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.garsavan.spap_meeting.ui.mine.MineActivity;
import com.garsavan.spap_meeting.ui.setting.SettingActivity;
import com.garsavan.spap_meeting.ui.setting.account.AccountSecurityActivity;
import com.garsavan.spap_meeting.ui.setting.authenticate.AuthenticateMobileCaptchaActivity;
import com.garsavan.spap_meeting.ui.setting.cancellation.CancellationActivity;
import com.garsavan.spap_meeting.ui.setting.cancellation.CancellationFailedActivity;
import com.garsavan.spap_meeting.ui.setting.cancellation.CancellationSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Flow;

/** Cancel the account with an SMS code; the same mobile can't be cancelled again within a month. */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountTest {

    @Test
    public void cancelThenRepeatWithinAMonthFails() {
        cancel("13900000005", CancellationSuccessActivity.class);
        // After success the backend has no account for the mobile and the locally stored token is
        // null.
        assertNull(Flow.backend().accounts.byMobile("13900000005"));
        assertNull(UserSP.getInstance().getToken());

        // 61 seconds is well within a month, so the second cancel of the same mobile must fail.
        Flow.backend().advanceClock(61_000);
        cancel("13900000005", CancellationFailedActivity.class);
    }

    private static void cancel(String mobile, Class<?> result) {
        // The account is created on every call, so the second call registers the cancelled mobile
        // anew.
        Flow.account(mobile, "abc123", "Jiang");
        MainActivity home = Flow.loginBySms(Flow.home(), mobile, MainActivity.class);
        SettingActivity settings = Flow.open(Flow.open(home, R.id.avatar_iv, MineActivity.class), R.id.setting_ll, SettingActivity.class);
        AccountSecurityActivity security = Flow.open(settings, R.id.account_security_ll, AccountSecurityActivity.class);
        CancellationActivity cancellation = Flow.open(security, R.id.account_cancellation_ll, CancellationActivity.class);
        Flow.click(cancellation, R.id.cancel_tv);
        // On the failure path no dialog or code step comes; the failed screen must be the next
        // started activity.
        if (result == CancellationFailedActivity.class) {
            Flow.next(CancellationFailedActivity.class);
            return;
        }
        // The dialog shows after the click is handled, so the wait holds until it exists and
        // contains submit_tv.
        Flow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.submit_tv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit_tv).performClick();
        AuthenticateMobileCaptchaActivity verify = Flow.next(AuthenticateMobileCaptchaActivity.class);
        // The code is requested before smsCode reads it for typing.
        Flow.click(verify, R.id.captcha_tv);
        Flow.type(verify, R.id.captcha_et, Flow.smsCode(mobile));
        // Submitting the code must open the success screen, and its cancel_tv must lead back to
        // home.
        Flow.click(Flow.open(verify, R.id.submit_tv, CancellationSuccessActivity.class), R.id.cancel_tv);
        Flow.next(MainActivity.class);
    }
}
