/*
 * Drives AppLogAnalytics and GDTAnalytics directly, with settings parsed from JSON text. It
 * compares what reaches each SDK by reading the AppLog and GDTAction log tags. The tests cover
 * init and lifecycle forwarding, the mapping of each game event, and the cases that must report
 * nothing (empty ids, negative rates, malformed parameters). They also cover how the installed
 * package's zip comment picks the channel, and which names unknown or missing type codes get.
 */
package com.britevel.game.analytics;

import static com.britevel.game.HostSupport.logs;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.britevel.game.common.activity.ActivityLifeCycleManager;
import com.britevel.game.data.UTTData;
import com.britevel.game.plugin.analytics.IAnalytics;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Unquoted keys and single quotes are accepted by org.json's parser. All three rates are 100,
     * so every event in these tests passes.
     */
    private static final String SETTINGS = "{appid: '218803', channelConfig: 'cfg', active_rate: 100, reg_rate: 100,"
            + " pay_rate: 100, userActionSetId: '1200', appSecretKey: 'key', channelPackageId: 'pkgch'}";
    /**
     * The config map AppLogAnalytics logs with each init, the same whatever the settings.
     */
    private static final String CONFIG = "{uriConfig=0, imeiEnable=false, autoTrackEnabled=true, enablePlay=true,"
            + " macEnable=false, androidIdEnabled=false, logEnable=false, autoStart=true}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built but never created; the plug-ins only hold on to it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    private static UTTData settings(String json) throws JSONException {
        UTTData data = new UTTData();
        data.buildFromJSON(new JSONObject(json));
        return data;
    }

    /**
     * Clears init's own lines, so a test compares only the events it sends.
     */
    private IAnalytics started(IAnalytics analytics, String json) throws JSONException {
        analytics.init(app, settings(json), activity);
        ShadowLog.clear();
        return analytics;
    }

    /**
     * Writes a one-entry zip whose archive comment is the given text and makes it the app's
     * sourceDir. The tests expect the plug-ins to read that comment as the channel.
     */
    private void packageChannel(String comment) throws IOException {
        String apk = folder.newFile(comment + ".apk").getPath();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.setComment(comment);
        }
        app.getApplicationInfo().sourceDir = apk;
    }

    @Test
    public void appLogInitStartsWithSettingsAndForwardsResumeAndPause() throws Exception {
        new AppLogAnalytics().init(app, settings(SETTINGS), activity);
        // Init registers with the process-wide manager, so calling the manager directly reaches
        // AppLog without driving the activity.
        ActivityLifeCycleManager.getInstance().onResume(activity);
        ActivityLifeCycleManager.getInstance().onPause(activity);

        // setEncryptAndCompress always comes before init, and init takes appid and channelConfig.
        assertEquals(asList("setEncryptAndCompress true", "init appId=218803 channel=cfg " + CONFIG,
                "onResume android.app.Activity", "onPause android.app.Activity"), logs("AppLog"));
    }

    @Test
    public void appLogReportsEachGameEvent() throws Exception {
        IAnalytics analytics = started(new AppLogAnalytics(), SETTINGS);
        analytics.onInitBegin();
        analytics.onInitSuc();
        analytics.onLoginBegin();
        analytics.onLogin("{uid: 'u1', suc: true}");
        analytics.onRegister("{regType: 2, uid: 'u1', suc: true}");
        // The begin event passes the raw price with count 1 and currency CNY added, while the
        // purchase event divides by 100 and truncates, so 1999 becomes 19.
        analytics.onPurchaseBegin("{productID: 'p1', productName: 'Gems', productDesc: '60 gems', price: 1999}");
        analytics.onPurchase("{productID: 'p1', productName: 'Gems', price: 1999, payType: 2}");
        // The role is reported as serverID and roleID joined by '_', giving 3_1001.
        analytics.onCreateRole("{serverID: '3', roleID: '1001', roleName: 'Hero'}");
        analytics.onEnterGame("{serverID: '3', roleID: '1001'}");
        // onLogin and onRegister set the user id before their event; regType 2 becomes phone.
        analytics.onLevelUp("{roleLevel: 12}");
        analytics.onCustomEvent("share", Collections.singletonMap("to", "wx"));

        assertEquals(asList(
                "onEventV3 sd_event_init_begin null",
                "onEventV3 sd_event_init_suc null",
                "onEventV3 sd_event_login_begin null",
                "setUserUniqueID u1", "onEventLogin u1 true",
                "setUserUniqueID u1", "onEventRegister phone true",
                "onEventV3 sd_event_pay_begin {\"productID\":\"p1\",\"productName\":\"Gems\",\"productDesc\":\"60 gems\","
                        + "\"price\":1999,\"count\":1,\"currency\":\"CNY\"}",
                "onEventPurchase game_pay Gems p1 1 weixin CNY true 19",
                "onEventCreateGameRole 3_1001",
                "onEventV3 sd_event_enter_game {\"roleID\":\"1001\",\"serverID\":\"3\"}",
                "onEventUpdateLevel 12",
                "onEventV3 share {\"to\":\"wx\"}"), logs("AppLog"));
    }

    @Test
    public void gdtInitStartsWithSettingsAndReportsStartOnEachResume() throws Exception {
        new GDTAnalytics().init(app, settings(SETTINGS), activity);
        ActivityLifeCycleManager.getInstance().onResume(activity);

        // START_APP appears twice: once from init after start, and once from the resume.
        assertEquals(asList("init 1200 key CHANNEL_TENCENT pkgch", "start", "logAction START_APP",
                "logAction START_APP"), logs("GDTAction"));
    }

    @Test
    public void gdtReportsLoginRegisterPurchaseRoleAndLevel() throws Exception {
        IAnalytics analytics = started(new GDTAnalytics(), SETTINGS);
        analytics.onLogin("{uid: 'u1', suc: true}");
        // regType 3 becomes silent. Without loginType the login is named username.
        analytics.onRegister("{regType: 3}");
        analytics.onPurchaseBegin("{productID: 'p1', price: 648}");
        analytics.onPurchase("{productID: 'p1', productName: 'Gems', productDesc: '60 gems', price: 648, payType: 3}");
        analytics.onCreateRole("{serverID: '3', roleID: '1001', roleName: 'Hero'}");
        analytics.onEnterGame("{serverID: '3', roleID: '1001'}");
        analytics.onLevelUp("{roleLevel: 12}");
        analytics.onCustomEvent("share", Collections.singletonMap("to", "wx"));

        // GDT reports no purchase begin, no enter-game and no custom event. Its purchase line
        // holds the raw 648 and, after the currency, 648 / 100 = 6.
        assertEquals(asList("setUserUniqueId u1", "onLogin username true", "onRegister silent true",
                "onPurchase 60 gems Gems p1 648 union CNY 6 true", "onCreateRole Hero", "onUpdateLevel 12"),
                logs("GDTAction"));
    }

    /** Starts both plug-ins with the settings and sends each event; none may reach either SDK. */
    private void assertNothingReported(String json) throws JSONException {
        for (IAnalytics analytics : new IAnalytics[]{new AppLogAnalytics(), new GDTAnalytics()}) {
            // Logs are not cleared here, so the final assertion covers init too: with these
            // settings, init itself must log nothing.
            analytics.init(app, settings(json), activity);
            analytics.onInitBegin();
            analytics.onLogin("{uid: 'u1'}");
            analytics.onRegister("{uid: 'u1'}");
            analytics.onPurchaseBegin("{price: 600}");
            analytics.onPurchase("{price: 600}");
            analytics.onCreateRole("{roleName: 'Hero'}");
            analytics.onEnterGame("{roleID: '1'}");
            analytics.onLevelUp("{roleLevel: 2}");
            // Null attributes must not throw either.
            analytics.onCustomEvent("share", null);
        }

        assertEquals(asList(), logs("AppLog"));
        assertEquals(asList(), logs("GDTAction"));
    }

    @Test
    public void emptyIdsReportNothing() throws Exception {
        // Only the rates are given, so every id reads as empty and neither plug-in starts.
        assertNothingReported("{active_rate: 100, reg_rate: 100, pay_rate: 100}");
    }

    @Test
    public void installLeftOutOfTheActiveSampleReportsNothingAndNegativeRatesNever() throws Exception {
        // With active_rate at -1 the install falls outside the active sample, and even init logs
        // nothing.
        assertNothingReported(SETTINGS.replace("active_rate: 100", "active_rate: -1"));

        // Here active_rate stays 100, so init does log and started clears that. Register and
        // purchase still report nothing at -1.
        String never = SETTINGS.replace("reg_rate: 100", "reg_rate: -1").replace("pay_rate: 100", "pay_rate: -1");
        for (IAnalytics analytics : new IAnalytics[]{started(new AppLogAnalytics(), never),
                started(new GDTAnalytics(), never)}) {
            analytics.onRegister("{uid: 'u1'}");
            analytics.onPurchase("{price: 600}");
        }
        assertEquals(asList(), logs("AppLog"));
        assertEquals(asList(), logs("GDTAction"));
    }

    @Test
    public void packageChannelComesFirstUnlessAppLogTakesItForNone() throws Exception {
        // The zip comment wins over channelConfig for both plug-ins.
        packageChannel("zip_ch");
        new AppLogAnalytics().init(app, settings(SETTINGS), activity);
        new GDTAnalytics().init(app, settings(SETTINGS), activity);
        assertTrue(logs("AppLog").contains("init appId=218803 channel=zip_ch " + CONFIG));
        assertEquals("init 1200 key CHANNEL_TENCENT zip_ch", logs("GDTAction").get(0));

        ShadowLog.clear();
        // For this comment AppLog falls back to channelConfig, while GDT still takes the comment.
        packageChannel("bytedance_hume");
        new AppLogAnalytics().init(app, settings(SETTINGS), activity);
        new GDTAnalytics().init(app, settings(SETTINGS), activity);
        assertTrue(logs("AppLog").contains("init appId=218803 channel=cfg " + CONFIG));
        assertEquals("init 1200 key CHANNEL_TENCENT bytedance_hume", logs("GDTAction").get(0));
    }

    @Test
    public void unknownCodesReportUnknownAndMissingOnesTheFirstName() throws Exception {
        IAnalytics appLog = started(new AppLogAnalytics(), SETTINGS);
        // regType 9 is unknown, and a missing regType gives the first name, username. AppLog's
        // success flag is false when suc is absent.
        appLog.onRegister("{regType: 9, uid: 'u1'}");
        appLog.onRegister("{uid: 'u1'}");
        // payType 0 is unknown, and a missing payType gives the first name; 600 / 100 = 6.
        appLog.onPurchase("{productID: 'p1', productName: 'Gems', price: 600, payType: 0}");
        appLog.onPurchase("{productID: 'p1', productName: 'Gems', price: 600}");
        assertEquals(asList("setUserUniqueID u1", "onEventRegister unknown false",
                "setUserUniqueID u1", "onEventRegister username false",
                "onEventPurchase game_pay Gems p1 1 unknown CNY true 6",
                "onEventPurchase game_pay Gems p1 1 alipay CNY true 6"), logs("AppLog"));

        IAnalytics gdt = started(new GDTAnalytics(), SETTINGS);
        // For GDT, loginType 4 is unknown and 2 is phone, and regType 0 is unknown. Its success
        // flags read true even with no suc, and 99 / 100 truncates to 0.
        gdt.onLogin("{loginType: 4, uid: 'u1'}");
        gdt.onLogin("{loginType: 2, uid: 'u1'}");
        gdt.onRegister("{regType: 0}");
        gdt.onRegister("{}");
        gdt.onPurchase("{productID: 'p1', productName: 'Gems', productDesc: 'd', price: 99, payType: 7}");
        gdt.onPurchase("{productID: 'p1', productName: 'Gems', productDesc: 'd', price: 99}");
        assertEquals(asList("setUserUniqueId u1", "onLogin unknown true", "setUserUniqueId u1", "onLogin phone true",
                "onRegister unknown true", "onRegister username true",
                "onPurchase d Gems p1 99 unknown CNY 0 true", "onPurchase d Gems p1 99 alipay CNY 0 true"),
                logs("GDTAction"));
    }

    @Test
    public void malformedJsonReportsNothing() throws Exception {
        // A malformed parameter must throw nothing out of either plug-in and must not even set the
        // user id.
        for (IAnalytics analytics : new IAnalytics[]{started(new AppLogAnalytics(), SETTINGS),
                started(new GDTAnalytics(), SETTINGS)}) {
            analytics.onLogin("not json");
            analytics.onRegister("not json");
            analytics.onPurchaseBegin("not json");
            analytics.onPurchase("not json");
            analytics.onCreateRole("not json");
            analytics.onEnterGame("not json");
            analytics.onLevelUp("not json");
        }

        assertEquals(asList(), logs("AppLog"));
        assertEquals(asList(), logs("GDTAction"));
    }
}
