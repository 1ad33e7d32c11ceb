/*
 * Logs in by SMS code from the module's test screen and follows the result through the backend and
 * local storage. The account must exist, the backend must issue an engine token, and the engine
 * user must end in Failed. The token must then appear in both device stores and in a licence
 * request, with no connection made.
 */
package com.garsavan.meeting_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garsavan.meeting.lib_common.db.sp.SPManager;
import com.garsavan.meeting_conference.service.CubeManager;
import com.garsavan.meeting_conference.ui.login.MConLoginActivity;
import com.midetro.module_conference.ui.MainActivity222;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cube.impl.connection.ConnectionService;
import cube.utils.SpUtil;
import localserver.Accounts;
import testsupport.EngineFlow;
import testsupport.Flow;

/**
 * The module's log-in by SMS code (/m/conference/login from the module's test screen) syncs the
 * user, fetches the engine token and logs in to the engine, which waits on its licence and fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleLoginTest {

    @BeforeClass
    public static void serverBeforeTheAppStarts() {
        Flow.backend();
    }

    @Test
    public void smsLogInFetchesTheEngineTokenAndTheEngineLogInWaitsOnTheLicence() {
        Flow.home();
        ARouter.getInstance().build("/m/conference/test").navigation();
        MainActivity222 tests = Flow.next(MainActivity222.class);
        EngineFlow.logIn(Flow.open(tests, R.id.bt_login, MConLoginActivity.class), "13900000002");

        Accounts.User user = Flow.backend().accounts.byMobile("13900000002");
        assertNotNull(user);
        // The engine token exists only after the log-in's requests finish, so it is polled before
        // being read.
        Flow.await(() -> Flow.backend().engineAccounts.engineToken(user.uid) != null);
        String engineToken = Flow.backend().engineAccounts.engineToken(user.uid);
        // Failed is awaited so the stored id and token below are read after the engine's log-in
        // attempt.
        Flow.await(() -> CubeManager.INSTANCE.getEngineUserState() == CubeManager.EngineUserState.Failed);
        // The engine id saved on the device is the backend's uid as text.
        assertEquals(String.valueOf(user.uid), SpUtil.getCubeId());
        assertEquals(engineToken, SpUtil.getCubeToken());
        assertEquals(engineToken, SPManager.INSTANCE.getTestEngineToken());
        // At least one licence request must carry this token; other requests may not.
        assertTrue(Flow.backend().licences.requests().stream().anyMatch(r -> engineToken.equals(r.get("token"))));
        assertFalse(ConnectionService.getInstance().isConnected());
    }
}
