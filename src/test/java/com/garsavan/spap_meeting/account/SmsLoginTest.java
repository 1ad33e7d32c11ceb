/*
 * Seeds an account, logs in by SMS code from home, and checks the token, the visible meeting block
 * and the greeting.
 */
package com.garsavan.spap_meeting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.data.sp.UserSP;
import com.garsavan.spap_meeting.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Flow;

/** Log in by SMS code from the home screen; home then shows the logged-in layout. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    @Test
    public void smsCodeLogsInAndHomeShowsTheUser() {
        Flow.account("13800000001", "abc123", "Li");
        MainActivity home = Flow.loginBySms(Flow.home(), "13800000001", MainActivity.class);

        // A non-null token shows that the log-in was stored on the device.
        assertNotNull(UserSP.getInstance().getToken());
        assertEquals(View.VISIBLE, home.findViewById(R.id.conference_ll).getVisibility());
        // The greeting reads "嗨，" (hi) followed by the seeded nickname.
        assertEquals("嗨，Li", ((TextView) home.findViewById(R.id.nickname_tv)).getText().toString());
    }
}
