/*
 * Runs the whole app as a JUnit test so its log can be read on the console. It starts
 * StubApiServer on the data file and points api.url at it. Then it creates MainActivity, waits for
 * the startup reports or a failure, and finally pauses and resumes the activity.
 */
package com.britevel.game;

import com.britevel.game.server.StubApiServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in its host, Robolectric, against the stand-in API server, and prints its log:
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StubApiServer server = StubApiServer.start(Paths.get("stubs/api-data.json"));
        System.setProperty("api.url", server.url());
        // Sends every Log call to standard output, not just to ShadowLog's memory.
        ShadowLog.stream = System.out;
        try {
            ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
            // The three GDTAction lines (init, start and START_APP) come last at startup, so they
            // end the wait, and so does a logged failure. Otherwise the wait gives up after ten
            // seconds and the run carries on.
            HostSupport.idleMainUntil(() -> ShadowLog.getLogsForTag("GDTAction").size() >= 3
                    || ShadowLog.getLogsForTag("TSDK_H5WD").stream().anyMatch(item -> item.msg.contains("failed")));
            System.out.println("-- pause and resume --");
            app.pause().resume();
        } finally {
            // Undone on every path, so later tests in the same JVM get neither console logging nor
            // the server's address.
            ShadowLog.stream = null;
            System.clearProperty("api.url");
            server.stop();
        }
    }
}
