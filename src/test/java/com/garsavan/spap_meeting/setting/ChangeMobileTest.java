/*
 * A second account holds 13900000009, so that number is taken. The old number is first confirmed
 * by code. On the submit screen the taken number must be refused, and after 61 idle seconds a free
 * number must be accepted. The backend user and the locally stored user info both get checked.
 */
package com.garsavan.spap_meeting.setting;

import static org.junit.Assert.assertEquals;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.garsavan.spap_meeting.ui.mine.MineActivity;
import com.garsavan.spap_meeting.ui.setting.SettingActivity;
import com.garsavan.spap_meeting.ui.setting.account.AccountSecurityActivity;
import com.garsavan.spap_meeting.ui.setting.authenticate.AuthenticateMobileCaptchaActivity;
import com.garsavan.spap_meeting.ui.setting.mobile.ChangeMobileSubmitActivity;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testsupport.Flow;

/** Change the mobile: a code to the old number, then one to the new; a number of another account is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChangeMobileTest {

    @Test
    public void changeMobileWithCodesAndRefuseAnotherAccountsNumber() {
        Accounts.User user = Flow.account("13900000002", "abc123", "Feng");
        Flow.account("13900000009", "abc123", "Chen");
        MainActivity home = Flow.loginBySms(Flow.home(), "13900000002", MainActivity.class);
        SettingActivity settings = Flow.open(Flow.open(home, R.id.avatar_iv, MineActivity.class), R.id.setting_ll, SettingActivity.class);
        AccountSecurityActivity security = Flow.open(settings, R.id.account_security_ll, AccountSecurityActivity.class);

        // The first step confirms the current number with a code sent to it.
        AuthenticateMobileCaptchaActivity verify = Flow.open(security, R.id.change_mobile_ll, AuthenticateMobileCaptchaActivity.class);
        Flow.click(verify, R.id.captcha_tv);
        Flow.type(verify, R.id.captcha_et, Flow.smsCode("13900000002"));
        ChangeMobileSubmitActivity submit = Flow.open(verify, R.id.submit_tv, ChangeMobileSubmitActivity.class);

        Flow.type(submit, R.id.new_mobile_et, "13900000009");
        Flow.click(submit, R.id.captcha_tv);
        Flow.type(submit, R.id.captcha_et, Flow.smsCode("13900000009"));
        Flow.click(submit, R.id.submit_tv);
        // The taken number is refused by toast, and the backend user keeps the old mobile.
        Flow.await(() -> "该手机号已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900000002", user.mobile);

        // Idles the main looper 61 seconds of virtual time, so delayed tasks posted on the submit
        // screen run before the second code is requested.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        Flow.type(submit, R.id.new_mobile_et, "13900000003");
        Flow.click(submit, R.id.captcha_tv);
        Flow.type(submit, R.id.captcha_et, Flow.smsCode("13900000003"));
        Flow.click(submit, R.id.submit_tv);
        // The backend changes first; the stored user info is awaited separately because it may
        // update later.
        Flow.await(() -> "13900000003".equals(user.mobile));
        Flow.await(() -> "13900000003".equals(UserSP.getInstance().getUserInfo().mobile));
    }
}
