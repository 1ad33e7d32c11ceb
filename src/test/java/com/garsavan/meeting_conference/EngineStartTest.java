package com.garsavan.meeting_conference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garsavan.meeting_conference.service.CubeManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import cube.impl.connection.ConnectionService;
import testsupport.Flow;

/** The engine starts with the app, asks for its licence, is refused and asks again; it never connects. */
@RunWith(RobolectricTestRunner.class)
public class EngineStartTest {

    /** The licence server's address is read when the app starts the engine. */
    @BeforeClass
    public static void serverBeforeTheAppStarts() {
        Flow.backend();
    }

    @Test
    public void engineAsksForItsLicenceIsRefusedAsksAgainAndNeverConnects() {
        Flow.home();

        Flow.await(() -> CubeManager.INSTANCE.getEngineState() == CubeManager.EngineState.Failed);
        Flow.await(() -> Flow.backend().licences.requests().size() >= 2);
        List<Map<String, String>> requests = Flow.backend().licences.requests();
        assertEquals("CUBE_APP_ID_PLACEHOLDER", requests.get(0).get("appid"));
        assertEquals("android", requests.get(1).get("platform"));
        assertEquals(CubeManager.EngineState.Failed, CubeManager.INSTANCE.getEngineState());
        assertFalse(ConnectionService.getInstance().isConnected());
    }
}
