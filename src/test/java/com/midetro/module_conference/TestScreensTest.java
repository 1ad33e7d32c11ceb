/*
 * Logs in by SMS, then navigates by route to the module's test screen. Its buttons must open the
 * login, join, booking, list and test activities in turn. On the test activity, two taps on the
 * add button must toast "false" and then "true".
 */
package com.midetro.module_conference;

import static org.junit.Assert.assertEquals;

import com.garsavan.meeting.lib_common.Navigator;
import com.garsavan.meeting_conference.ui.login.MConLoginActivity;
import com.garsavan.spap_meeting.R;
import com.garsavan.spap_meeting.ui.main.MainActivity;
import com.midetro.module_conference.ui.MainActivity222;
import com.midetro.module_conference.ui.book.MBookConActivity;
import com.midetro.module_conference.ui.list.MConListActivity;
import com.midetro.module_conference.ui.main.join.MJoinActivity;
import com.midetro.module_conference.ui.main.test.MTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Flow;
import testsupport.Screens;

/** The module's test screens by their routes: /m/conference/test opens the module's screens, /m/conference/test1 swaps its image load. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    @Test
    public void testScreensOpenTheModulesScreens() {
        Flow.account("13900000061", "abc123", "Feng");
        Flow.loginBySms(Flow.home(), "13900000061", MainActivity.class);
        Navigator.to("/m/conference/test");
        MainActivity222 test = Flow.next(MainActivity222.class);
        // The module's screen shows its not-logged-in text even though the app login has just
        // succeeded.
        assertEquals("未登录", Screens.text(test, com.midetro.module_conference.R.id.tv_user));

        // Each open clicks a button on the same test screen and expects the named activity to be
        // started next.
        Flow.open(test, com.midetro.module_conference.R.id.bt_login, MConLoginActivity.class);
        Flow.open(test, com.midetro.module_conference.R.id.bt_join, MJoinActivity.class);
        Flow.open(test, com.midetro.module_conference.R.id.bt_book, MBookConActivity.class);
        Flow.open(test, com.midetro.module_conference.R.id.bt_list, MConListActivity.class);
        MTestActivity test1 = Flow.open(test, com.midetro.module_conference.R.id.bt_test, MTestActivity.class);

        // The toast alternates between taps, so the order of the two checks matters.
        Flow.click(test1, com.midetro.module_conference.R.id.bt_add);
        assertEquals("false", ShadowToast.getTextOfLatestToast());
        Flow.click(test1, com.midetro.module_conference.R.id.bt_add);
        assertEquals("true", ShadowToast.getTextOfLatestToast());
    }
}
