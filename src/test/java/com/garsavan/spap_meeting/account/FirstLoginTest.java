/*
 * A mobile with no account goes through SMS log-in into the password screen, and the test then
 * checks both what the server stored and the flags kept on the device.
 */
package com.garsavan.spap_meeting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garsavan.meeting.lib_common.utils.EncryptUtil;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.ui.login.nickname.SetNickNameActivity;
import com.garsavan.spap_meeting.ui.login.pwd.SetPasswordActivity;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import localserver.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.EngineFlow;
import testsupport.Flow;

/**
 * A new mobile's first log-in asks for a password (letters and digits both: digits alone are
 * refused with the tips), then a nickname, then goes home.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLoginTest {

    @Test
    public void firstLoginSetsPasswordThenNickname() {
        // No Flow.account call seeds 13800000003, so this is its first log-in and the flow must
        // land on the password screen.
        SetPasswordActivity password = Flow.loginBySms(Flow.home(), "13800000003", SetPasswordActivity.class);
        Flow.type(password, R.id.pwd_et, "12345678");
        // Eight digits alone are expected to raise a dialog holding the password tips and to keep
        // this screen open.
        Flow.click(password, R.id.submit_tv);
        assertTrue(EngineFlow.dialogText().contains(password.getString(R.string.password_tips)));
        // "pass1234" mixes letters and digits, so this attempt is accepted.
        Flow.type(password, R.id.pwd_et, "pass1234");
        Flow.click(password, R.id.submit_tv);

        SetNickNameActivity nickname = Flow.next(SetNickNameActivity.class);
        Flow.type(nickname, R.id.nick_name_et, "Zhao");
        Flow.click(nickname, R.id.submit_tv);
        Flow.next(MainActivity.class);

        Accounts.User user = Flow.backend().accounts.byMobile("13800000003");
        // The server keeps the MD5 of the password, not the plain text.
        assertEquals(EncryptUtil.md5("pass1234"), user.pwd);
        assertEquals("Zhao", user.nickName);
        // Both flags read "1" once the password and the nickname are set.
        assertEquals("1", UserSP.getInstance().getIsPwd());
        assertEquals("1", UserSP.getInstance().getIsNickName());
    }
}
