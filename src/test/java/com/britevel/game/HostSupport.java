/*
 * Helpers shared by the tests. idleMainUntil drives Robolectric's main looper while ApiRequest
 * threads post answers to it. logs reads ShadowLog. closedAddress gives an address that refuses
 * connections.
 */
package com.britevel.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLog;

/** What the tests and the launcher need of the host: waiting for answers, the log, and an address with no server. */
public final class HostSupport {
    private HostSupport() {}

    /** Runs the main looper until done holds, for ten seconds at most, as answers arrive from other threads. */
    public static void idleMainUntil(BooleanSupplier done) throws InterruptedException {
        // done is checked before each round, so a condition that already holds returns at once.
        // After 1000 rounds it returns quietly, leaving the caller's assertion to fail.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Runs every message posted so far, including callbacks posted by worker threads
            // during the sleep.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The messages logged under a tag, in order: what reached a stand-in SDK. */
    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** An address on this machine where nothing listens. */
    public static String closedAddress() throws IOException {
        // Port 0 lets the system pick a free port. The socket closes on return, so nothing listens
        // there unless another socket takes the port in the meantime.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }
}
