/*
 * Logs in by SMS, opens the change password screen, and submits once with a wrong old password and
 * once with the right one. The refusal toast must show and the stored md5 stay unchanged. Then the
 * new password's md5 must be stored, the screen must finish and the local changed-password flag
 * must be set.
 */
package com.garsavan.spap_meeting.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garsavan.meeting.lib_common.utils.EncryptUtil;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.garsavan.spap_meeting.ui.mine.MineActivity;
import com.garsavan.spap_meeting.ui.setting.SettingActivity;
import com.garsavan.spap_meeting.ui.setting.account.AccountSecurityActivity;
import com.garsavan.spap_meeting.ui.setting.password.ChangePasswordActivity;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Flow;

/** Change the password; a wrong old password is refused. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void changePasswordNeedsTheOldOne() {
        // The account is created with "old12345", and the backend keeps the md5 of it in user.pwd.
        Accounts.User user = Flow.account("13900000004", "old12345", "Wei");
        MainActivity home = Flow.loginBySms(Flow.home(), "13900000004", MainActivity.class);
        SettingActivity settings = Flow.open(Flow.open(home, R.id.avatar_iv, MineActivity.class), R.id.setting_ll, SettingActivity.class);
        AccountSecurityActivity security = Flow.open(settings, R.id.account_security_ll, AccountSecurityActivity.class);
        ChangePasswordActivity change = Flow.open(security, R.id.change_password_ll, ChangePasswordActivity.class);

        Flow.type(change, R.id.old_pwd_et, "wrong123");
        // The new password is typed once; the second submit reuses it, since only the old field is
        // retyped.
        Flow.type(change, R.id.new_pwd_et, "new12345");
        Flow.click(change, R.id.submit_tv);
        Flow.await(() -> "旧密码输入不正确".equals(ShadowToast.getTextOfLatestToast()));
        // Passwords are compared as md5 digests, matching how the backend stores them.
        assertEquals(EncryptUtil.md5("old12345"), user.pwd);

        Flow.type(change, R.id.old_pwd_et, "old12345");
        Flow.click(change, R.id.submit_tv);
        Flow.await(change::isFinishing);
        assertEquals(EncryptUtil.md5("new12345"), user.pwd);
        // After a successful change the local changed-password flag must be set.
        assertTrue(UserSP.getInstance().getIsChangePwd());
    }
}
