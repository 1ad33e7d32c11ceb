package com.garsavan.meeting_conference;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavan.meeting.lib_common.db.sp.SPManager;
import com.garsavan.meeting_conference.service.CubeManager;
import com.garsavan.meeting_conference.ui.test.TestEngineActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cube.core.EngineAgent;
import cube.service.user.UserState;
import testsupport.EngineFlow;
import testsupport.Flow;

/** What the refused licence leaves the engine's user with, as the test screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class LicenceRefusalTest {

    @BeforeClass
    public static void serverBeforeTheAppStarts() {
        Flow.backend();
    }

    /**
     * After the refusal the test screen won't start or join a meeting; logging in again from it waits
     * on the licence again (asked with the stored engine token) and fails again.
     */
    @Test
    public void refusedEngineUserCantMeetAndFailsAgainOnTheNextLogIn() {
        EngineFlow.login("13900000021");
        Flow.await(() -> CubeManager.INSTANCE.getEngineUserState() == CubeManager.EngineUserState.Failed);
        TestEngineActivity screen = testScreen();
        Flow.click(screen, R.id.bt_now);
        assertEquals("引擎用户状态：Failed，请先登录引擎", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Flow.click(screen, R.id.bt_join);
        assertEquals("引擎用户状态：Failed，请先登录引擎", ShadowToast.getTextOfLatestToast());

        Flow.await(() -> EngineAgent.getInstance().getSession().userState == UserState.LoginFailed);
        String engineToken = SPManager.INSTANCE.getTestEngineToken();
        int asked = Flow.backend().licences.requests().size();
        Flow.click(screen, R.id.bt_log);
        assertEquals(UserState.LoginProgress, EngineAgent.getInstance().getSession().userState);
        Flow.await(() -> Flow.backend().licences.requests().size() > asked);
        assertEquals(engineToken, Flow.backend().licences.requests().get(asked).get("token"));
        Flow.await(() -> EngineAgent.getInstance().getSession().userState == UserState.LoginFailed);
    }

    private static TestEngineActivity testScreen() {
        ARouter.getInstance().build("/conference/test").navigation();
        return Flow.next(TestEngineActivity.class);
    }
}
