/*
 * Starts from an existing account and reaches the reset screen through the log-in screen's
 * password mode. After the reset, it logs in with the new password on the password screen that the
 * reset opens.
 */
package com.garsavan.spap_meeting.account;

import static org.junit.Assert.assertEquals;

import com.garsavan.meeting.lib_common.utils.EncryptUtil;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.login.captcha.LoginByCaptchaActivity;
import com.garsavan.spap_meeting.ui.login.forget.ForgetPasswordActivity;
import com.garsavan.spap_meeting.ui.login.pwd.LoginByPwdActivity;
import com.garsavan.spap_meeting.ui.login.pwd.SetPasswordActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/** A forgotten password is reset with an SMS code, then the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void resetPasswordWithCodeThenLogIn() {
        Flow.account("13800000004", "old12345", "Sun");
        MainActivity home = Flow.home();
        Flow.click(home, R.id.login_tv);
        LoginByCaptchaActivity login = Flow.next(LoginByCaptchaActivity.class);
        // right_tv switches the log-in screen to password mode, where forget_tv can be reached.
        Flow.click(login, R.id.right_tv);
        Flow.click(login, R.id.forget_tv);

        ForgetPasswordActivity forget = Flow.next(ForgetPasswordActivity.class);
        Flow.type(forget, R.id.mobile_et, "13800000004");
        Flow.click(forget, R.id.captcha_tv);
        // The code typed is the one the local server issued for this mobile.
        Flow.type(forget, R.id.captcha_et, Flow.smsCode("13800000004"));
        // A valid code leads on to the screen for setting the new password.
        Flow.click(forget, R.id.submit_tv);

        SetPasswordActivity password = Flow.next(SetPasswordActivity.class);
        Flow.type(password, R.id.pwd_et, "new12345");
        Flow.click(password, R.id.submit_tv);
        LoginByPwdActivity byPwd = Flow.next(LoginByPwdActivity.class);
        // This is checked before logging in: the server already holds the MD5 of "new12345", so
        // the log-in below tests the stored value and not only the screen flow.
        assertEquals(EncryptUtil.md5("new12345"), Flow.backend().accounts.byMobile("13800000004").pwd);
        Flow.type(byPwd, R.id.mobile_et, "13800000004");
        Flow.type(byPwd, R.id.pwd_et, "new12345");
        Flow.click(byPwd, R.id.submit_tv);
        Flow.next(MainActivity.class);
    }
}
