/*
 * Seeds one account, then in password mode submits a wrong password and then the right one on the
 * same log-in screen.
 */
package com.garsavan.spap_meeting.account;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.ui.login.captcha.LoginByCaptchaActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Flow;

/** Log in with the password, in the log-in screen's password mode. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Test
    public void passwordLogsInAndAWrongOneIsRefused() {
        long uid = Flow.account("13800000002", "abc123", "Wang").uid;
        MainActivity home = Flow.home();
        Flow.click(home, R.id.login_tv);
        LoginByCaptchaActivity login = Flow.next(LoginByCaptchaActivity.class);
        Flow.click(login, R.id.right_tv);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        Flow.type(login, R.id.mobile_et, "13800000002");

        // "abc999" differs from the seeded "abc123".
        Flow.type(login, R.id.pwd_et, "abc999");
        Flow.click(login, R.id.submit_tv);
        // The refusal shows only as a toast saying the mobile or password is wrong and suggesting
        // the code log-in; the same screen takes the second try.
        Flow.await(() -> "手机号或密码错误，可以尝试用验证码登录".equals(ShadowToast.getTextOfLatestToast()));

        Flow.type(login, R.id.pwd_et, "abc123");
        Flow.click(login, R.id.submit_tv);
        MainActivity loggedIn = Flow.next(MainActivity.class);
        // The stored user must be the seeded account, matched by uid.
        assertEquals(uid, UserSP.getInstance().getUserInfo().uid);
        assertEquals(View.VISIBLE, loggedIn.findViewById(R.id.conference_ll).getVisibility());
    }
}
