/*
 * Starts MainActivity against StubApiServer and reads the AppLog and GDTAction log tags. It checks
 * that both plug-ins start with the served settings and that pause and resume reach them
 * afterwards. It also checks that an unreachable server leads only to a logged failure.
 */
package com.britevel.game;

import static com.britevel.game.HostSupport.logs;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.britevel.game.api.ApiRequest;
import com.britevel.game.server.StubApiServer;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The AppLog init line expected for the settings this build's game id and cps are served: the
     * app id and channel from the data file, then the config map the plug-in always logs.
     */
    private static final String APP_LOG_INIT = "init appId=218803 channel=mxgj_cps8 {uriConfig=0, imeiEnable=false,"
            + " autoTrackEnabled=true, enablePlay=true, macEnable=false, androidIdEnabled=false, logEnable=false,"
            + " autoStart=true}";

    @After
    public void clearAddress() {
        // api.url is a JVM-wide property, so it is cleared after each test to keep later tests
        // from reaching a stopped server or a closed port.
        System.clearProperty("api.url");
    }

    @Test
    public void startInitialisesBothPluginsWithServedSettingsAndHandsThemResume() throws Exception {
        StubApiServer server = StubApiServer.start(Paths.get("stubs/api-data.json"));
        try {
            System.setProperty("api.url", server.url());
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // The whole onSuccess runs in one main-thread message, so by the time AppLog's last
            // line shows, GDT's lines are logged too.
            HostSupport.idleMainUntil(() -> logs("AppLog").contains("onEventV3 sd_event_init_suc null"));

            assertEquals(asList("setEncryptAndCompress true", APP_LOG_INIT, "onEventV3 sd_event_init_begin null",
                    "onEventV3 sd_event_init_suc null"), logs("AppLog"));
            assertEquals(asList("init 1200473521 5f2c6a0e9b1d4e7a8c3b2d1e0f9a8b7c CHANNEL_TENCENT mxgj_gdt_8", "start",
                    "logAction START_APP"), logs("GDTAction"));

            // Cleared so that only what pause and resume produce is compared.
            ShadowLog.clear();
            controller.pause().resume();
            assertEquals(asList("onPause com.britevel.game.MainActivity", "onResume com.britevel.game.MainActivity"),
                    logs("AppLog"));
            // GDT logs nothing on pause and reports START_APP again on resume.
            assertEquals(asList("logAction START_APP"), logs("GDTAction"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedSettingsAreLoggedAndNothingIsReported() throws Exception {
        System.setProperty("api.url", HostSupport.closedAddress());
        // create() alone is enough, since only onCreate sends the request.
        Robolectric.buildActivity(MainActivity.class).create();
        HostSupport.idleMainUntil(() -> !ShadowLog.getLogsForTag("TSDK_H5WD").isEmpty());

        String failure = logs("TSDK_H5WD").get(0);
        // The rest of the message holds exception text that varies, so only the prefix is checked.
        assertTrue(failure, failure.startsWith("getTTData failed: " + ApiRequest.ERROR_NETWORK + " "));
        assertEquals(asList(), logs("AppLog"));
        assertEquals(asList(), logs("GDTAction"));
    }
}
