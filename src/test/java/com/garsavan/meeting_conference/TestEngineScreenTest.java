/*
 * Opens the engine test screen by route with nobody logged in, and the start button must refuse
 * with the NoLogin state. Its log-in button opens the module's log-in screen; after logging in,
 * the stored test id becomes the account's uid. The clear button empties the stored engine token,
 * and the log-in screen can still be opened afterwards.
 */
package com.garsavan.meeting_conference;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavan.meeting.lib_common.db.sp.SPManager;
import com.garsavan.meeting_conference.ui.login.ConLoginActivity;
import com.garsavan.meeting_conference.ui.test.TestEngineActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.EngineFlow;
import testsupport.Flow;

/**
 * The engine's test screen (/conference/test) won't start a meeting before the engine has a
 * user, sends the user to the module's log-in, and forgets the stored log-in on request.
 */
@RunWith(RobolectricTestRunner.class)
public class TestEngineScreenTest {

    @BeforeClass
    public static void serverBeforeTheAppStarts() {
        Flow.backend();
    }

    @Test
    public void testScreenAsksForALogInAndClearsIt() {
        Flow.home();
        ARouter.getInstance().build("/conference/test").navigation();
        TestEngineActivity screen = Flow.next(TestEngineActivity.class);
        Flow.click(screen, R.id.bt_now);
        assertEquals("引擎用户状态：NoLogin，请先登录引擎", ShadowToast.getTextOfLatestToast());

        EngineFlow.logIn(Flow.open(screen, R.id.bt_log, ConLoginActivity.class), "13900000003");
        String uid = String.valueOf(Flow.backend().accounts.byMobile("13900000003").uid);
        // The id is saved only after the log-in's requests finish, so it is awaited.
        Flow.await(() -> uid.equals(SPManager.INSTANCE.getTestCubeId()));

        Flow.click(screen, R.id.bt_clear_sp);
        assertEquals("", SPManager.INSTANCE.getTestEngineToken());
        // After clearing, the log-in button must still reach the log-in screen.
        Flow.open(screen, R.id.bt_log, ConLoginActivity.class);
    }
}
