/*
 * Checks CoreApi's three settings calls against StubApiServer on the shared data file. Each call
 * is awaited through Answer, which drives the main looper until a callback arrives and asserts
 * that it came on the main thread. The tests also cover a server failure code, an entry that is
 * not a data object, and an address where nothing listens.
 */
package com.britevel.game.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.britevel.game.HostSupport;
import com.britevel.game.api.ApiRequest;
import com.britevel.game.api.IApiListener;
import com.britevel.game.data.UAdData;
import com.britevel.game.data.UCpsData;
import com.britevel.game.data.UTTData;
import com.britevel.game.server.StubApiServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreApiTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Replaced in one test, so stopServer stops whichever server is current.
     */
    private StubApiServer server;

    @Before
    public void startServer() throws Exception {
        server = serve(Paths.get("stubs/api-data.json"));
    }

    @After
    public void stopServer() {
        server.stop();
        // api.url is JVM-wide, so it is cleared to keep a stopped server's address out of later
        // tests.
        System.clearProperty("api.url");
    }

    private static StubApiServer serve(Path dataFile) throws Exception {
        StubApiServer server = StubApiServer.start(dataFile);
        System.setProperty("api.url", server.url());
        return server;
    }

    /** What reached a listener, on the main thread. */
    private static class Answer<T> implements IApiListener<T> {
        T data;
        Integer code;
        String msg;

        @Override
        public void onSuccess(T data) {
            // Callbacks run inside idle() on the test thread, which Robolectric treats as the main
            // thread, so a failing assertion here fails the test.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            this.data = data;
        }

        @Override
        public void onFailed(int errorCode, String msg) {
            assertTrue(Looper.getMainLooper().isCurrentThread());
            this.code = errorCode;
            this.msg = msg;
        }

        /**
         * Returns with both fields null after ten seconds, so the test fails on a null instead of
         * hanging.
         */
        Answer<T> await() throws InterruptedException {
            HostSupport.idleMainUntil(() -> data != null || code != null);
            return this;
        }
    }

    @Test
    public void getTTDataReadsTheGamesAnalyticsSettings() throws Exception {
        Answer<UTTData> answer = new Answer<>();
        // The asserted values are the ones the data file holds for game mxgj with cps 8.
        CoreApi.getTTData("mxgj", "8", answer);
        UTTData data = answer.await().data;

        assertEquals("218803", data.getAppid());
        assertEquals("mxgj_cps8", data.getChannelConfig());
        assertEquals(100, data.getActive_rate());
        assertEquals(100, data.getReg_rate());
        assertEquals(100, data.getPay_rate());
        assertEquals("1200473521", data.getUserActionSetId());
        assertEquals("5fde79bc2474cb5d6b4f2d9a8b5204c5", data.getAppSecretKey());
        assertEquals("mxgj_gdt_8", data.getChannelPackageId());
    }

    @Test
    public void getAdDataReadsThePackagesAdSettings() throws Exception {
        Answer<UAdData> answer = new Answer<>();
        CoreApi.getAdData("com.studio.other", answer);
        UAdData data = answer.await().data;

        assertEquals("GDT", data.getAdType());
        assertEquals("1109876543", data.getAppid());
    }

    @Test
    public void getCpsIdReadsTheChannelsCps() throws Exception {
        Answer<UCpsData> answer = new Answer<>();
        CoreApi.getCpsId("oppo", answer);

        assertEquals("12", answer.await().data.getCps());
    }

    @Test
    public void serverFailurePassesOnItsCodeAndMessage() throws Exception {
        Answer<UTTData> answer = new Answer<>();
        // cps 99 has no entry. The 404 and the message naming cps=99 come from the server's
        // answer, and CoreApi passes both on.
        CoreApi.getTTData("mxgj", "99", answer);
        answer.await();

        assertEquals(Integer.valueOf(404), answer.code);
        assertTrue(answer.msg, answer.msg.contains("cps=99"));
    }

    @Test
    public void answerWithoutDataObjectFailsWithCode3() throws Exception {
        Path dataFile = folder.newFile("api-data.json").toPath();
        // The entry for huawei is a bare string rather than an object, and CoreApi is expected to
        // fail with code 3 instead of building a model.
        Files.writeString(dataFile, "{\"getCpsId\": {\"huawei\": \"8\"}}");
        server.stop();
        server = serve(dataFile);

        Answer<UCpsData> answer = new Answer<>();
        CoreApi.getCpsId("huawei", answer);

        assertEquals(Integer.valueOf(3), answer.await().code);
    }

    @Test
    public void noServerFailsWithTheTransportCode() throws Exception {
        // Overrides the address set in startServer, and the connection is refused, which takes
        // ApiRequest's IOException path.
        System.setProperty("api.url", HostSupport.closedAddress());

        Answer<UAdData> answer = new Answer<>();
        CoreApi.getAdData("com.studio.mxgj", answer);

        assertEquals(Integer.valueOf(ApiRequest.ERROR_NETWORK), answer.await().code);
    }
}
