/*
 * Makes WeChat appear installed, starts the WeChat log-in for an account the server does not know,
 * binds a mobile with an SMS code, and then checks the server's record and the stored session.
 */
package com.garsavan.spap_meeting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.ui.login.bind.AccountBindActivity;
import com.garsavan.spap_meeting.ui.login.captcha.LoginByCaptchaActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Flow;

/** WeChat log-in of an unbound WeChat account binds a mobile with an SMS code, then logs in. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @Test
    public void unknownWeChatAccountBindsAMobile() {
        PackageInfo weChat = new PackageInfo();
        // Registering a package under WeChat's package name makes the package manager report
        // WeChat as installed.
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        MainActivity home = Flow.home();
        Flow.click(home, R.id.login_tv);
        LoginByCaptchaActivity login = Flow.next(LoginByCaptchaActivity.class);
        Flow.click(login, R.id.weichat_login);

        // No account is bound to this WeChat log-in, so it leads to the bind screen.
        AccountBindActivity bind = Flow.next(AccountBindActivity.class);
        Flow.type(bind, R.id.mobile_et, "13800000005");
        Flow.click(bind, R.id.captcha_tv);
        Flow.type(bind, R.id.captcha_et, Flow.smsCode("13800000005"));
        Flow.click(bind, R.id.submit_tv);
        // The bind screen finishing marks the end of the bind.
        Flow.await(bind::isFinishing);

        Accounts.User user = Flow.backend().accounts.byMobile("13800000005");
        // The bound user now carries a unionId from the WeChat side.
        assertNotNull(user.unionId);
        // The stored user is the account that got the mobile, matched by uid.
        assertEquals(user.uid, UserSP.getInstance().getUserInfo().uid);
        assertNotNull(UserSP.getInstance().getToken());
    }
}
