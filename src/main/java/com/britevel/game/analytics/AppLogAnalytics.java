/*
 * Turns game lifecycle and payment events, delivered as JSON strings or maps, into AppLog reports.
 * init stores the UTTData that every other method reads, picks the channel, applies the activation
 * sample, configures and starts AppLog, and hooks activity resume and pause through
 * ActivityLifeCycleManager. Simple milestones become named custom events through customEvent.
 * Login, register, purchase, role creation and level-up are parsed from JSON and sent to
 * GameReportHelper's predefined events. Register and purchase each draw a new sample against their
 * own rate.
 */
package com.britevel.game.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.britevel.game.common.activity.ActivityLifeCycleManager;
import com.britevel.game.common.activity.ActivityLifeCycleWrapper;
import com.britevel.game.data.UTTData;
import com.britevel.game.plugin.analytics.IAnalytics;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports game events through AppLog. Every method reads mUTTData, so init must run first. Until
 * init has started AppLog (an empty app id, or an install left out of the active sample), each call
 * is a logged no-op.
 */
public class AppLogAnalytics implements IAnalytics {
    /**
     * Assigned first thing in init and read by every other method and by the lifecycle listener,
     * so calling anything before init dereferences null.
     */
    private UTTData mUTTData;
    /**
     * Set to true in one place only, after AppLog.init returns without throwing; the
     * GameReportHelper paths and customEvent return early while it is false.
     */
    private boolean mInited;

    @Override
    public void init(Context context, UTTData uttData, Activity activity) {
        mUTTData = uttData;
        if (mUTTData.getAppid().isEmpty()) {
            Log.d("TSDK_H5WD", "AppLogAnalytics appId is empty");
            return;
        }
        
        try {
            Log.d("TSDK_H5WD", "AppLogAnalytics init begin..");
            
            String appId = mUTTData.getAppid();
            Log.d("TSDK_H5WD", "AppLogAnalytics appID ：" + appId);

            // 如果出了漏下，统计得渠道还是按我们给得渠道来配置
            String channelId = HumeSDK.getChannel(context);
            // The APK channel from HumeSDK wins unless it is null, empty or the placeholder
            // "bytedance_hume", in which case the channel configured in UTTData is used.
            if (null == channelId || channelId.isEmpty() || channelId.equals("bytedance_hume")) {
                channelId = uttData.getChannelConfig();
            }
            Log.d("TSDK_H5WD", "AppLogAnalytics channelID ：" + channelId);

            // Sampling: getRandomNum gives 0 to 99, and the report goes ahead when that number is
            // below the rate. A rate of 30 passes 30 of 100 values. A rate of 100 or more always
            // passes, and 0 or a negative rate never passes. A skipped sample returns before
            // AppLog.init and before the listener is added, and the later calls send nothing.
            if (mUTTData.getActive_rate() != 100 && getRandomNum() >= mUTTData.getActive_rate()) {
                Log.d("TSDK_H5WD", "active is not report, the number is big to rate..");
                return;
            }

            InitConfig config = new InitConfig(appId,channelId);

            // IMEI, MAC and Android ID collection are switched off, while auto-tracking, play
            // tracking and auto-start are switched on.
            config.setUriConfig(0);
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(true);
            config.setEnablePlay(true);
            config.setMacEnable(false);
            config.setAndroidIdEnabled(false);
            config.setLogEnable(false);
            config.setAutoStart(true);
            // Encryption and compression are set on AppLog itself rather than on the config, and
            // are set before AppLog.init runs.
            AppLog.setEncryptAndCompress(true);
            AppLog.init(context, config, activity);
            mInited = true;
            Log.d("TSDK_H5WD", "AppLogAnalytics init complete.");
        } catch (Exception e) {
            // The exception is logged and not rethrown, so control continues below and the
            // lifecycle listener is still registered while mInited stays false.
            Log.e("TSDK_H5WD", "AppLogAnalytics::init failed with exception:" + e.getMessage(), e);
            e.printStackTrace();
        }

        // Forwards activity resume and pause to AppLog under this class's name as the key. Its
        // guard checks only the app id, not mInited.
        ActivityLifeCycleWrapper listener = new ActivityLifeCycleWrapper() {
            @Override
            public void onResume(Activity activity) {
                if (mUTTData.getAppid().isEmpty()) {
                    Log.d("TSDK_H5WD", "AppLogAnalytics appId is empty");
                    return ;
                }
                Log.d("TSDK_H5WD", "AppLogAnalytics::onResume");
                AppLog.onResume(activity);
            }

            @Override
            public void onPause(Activity activity) {
                if (mUTTData.getAppid().isEmpty()) {
                    Log.d("TSDK_H5WD", "AppLogAnalytics appId is empty");
                    return ;
                }
                Log.d("TSDK_H5WD", "AppLogAnalytics::onPause");
                AppLog.onPause(activity);
            }
        };
        ActivityLifeCycleManager.getInstance().addListener(AppLogAnalytics.class.getName(), listener);
    }

    @Override
    public void onInitBegin() {
        if (mUTTData.getAppid().isEmpty()) {
            Log.d("TSDK_H5WD", "AppLogAnalytics appId is empty");
            return ;
        }
        String eventName = "sd_event_init_begin";
        // Custom events carry no attributes here, so null is passed; customEvent then adds the
        // mInited check on top of the app-id check above.
        customEvent(eventName, null);
    }

    @Override
    public void onInitSuc() {
        if (mUTTData.getAppid().isEmpty()) {
            Log.d("TSDK_H5WD", "AppLogAnalytics appId is empty");
            return ;
        }
        String eventName = "sd_event_init_suc";
        customEvent(eventName, null);
    }

    @Override
    public void onLoginBegin() {
        if (mUTTData.getAppid().isEmpty()) {
            Log.d("TSDK_H5WD", "AppLogAnalytics appId is empty");
            return ;
        }
        String eventName = "sd_event_login_begin";
        customEvent(eventName, null);
    }

    @Override
    public void onLogin(String params) {
        if (!mInited) {
            Log.d("TSDK_H5WD", "AppLogAnalytics is not inited");
            return ;
        }
        try {
            // A params string that is not valid JSON throws JSONException, which is printed, and
            // nothing is reported. Missing keys fall back to uid "" and suc false.
            JSONObject paramsObj = new JSONObject(params);
            int loginType = paramsObj.optInt("loginType", 1);
            String uid = paramsObj.optString("uid", "");
            boolean isSuc = paramsObj.optBoolean("suc",false);
            // The user id is set before the login event, so the event is tied to that uid; an
            // absent uid sets it to "".
            AppLog.setUserUniqueID(uid);
            GameReportHelper.onEventLogin(uid, isSuc);
            Log.d("TSDK_H5WD", "AppLogAnalytics onLogin end.");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRegister(String params) {
        if (!mInited) {
            Log.d("TSDK_H5WD", "AppLogAnalytics is not inited");
            return ;
        }

        // This uses the same sampling as init but with a fresh draw per call, so register reports
        // from a sampled install are thinned independently of the activation sample.
        if (mUTTData.getReg_rate() != 100 && getRandomNum() >= mUTTData.getReg_rate()) {
            Log.d("TSDK_H5WD", "register is not report, the number is big to rate..");
            return;
        }
        try {
            JSONObject paramsObj = new JSONObject(params);
            int regType = paramsObj.optInt("regType", 1);
            String uid = paramsObj.optString("uid", "");
            boolean isSuc = paramsObj.optBoolean("suc",false);
            AppLog.setUserUniqueID(uid);
            String registerType = "unknown";
            // 1 maps to username, 2 to phone and 3 to silent; any other number gives "unknown". An
            // absent regType defaults to 1 and is reported as username.
            switch (regType) {
                case 1:
                    registerType = "username";
                    break;
                case 2:
                    registerType = "phone";
                    break;
                case 3:
                    registerType = "silent";
                    break;
            }
            GameReportHelper.onEventRegister(registerType, isSuc);
            Log.d("TSDK_H5WD", "AppLogAnalytics onRegister end.");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseBegin(String params) {
        if (mUTTData.getAppid().isEmpty()) {
            Log.d("TSDK_H5WD", "AppLogAnalytics appId is empty");
            return ;
        }

        try {
            JSONObject paramsObj = new JSONObject(params);
            String productId = paramsObj.optString("productID", "");
            String productName = paramsObj.optString("productName", "");
            String productDesc = paramsObj.optString("productDesc", "");
            int price = paramsObj.optInt("price",0);
            
            // Price goes out as given here, unlike onPurchase, which divides it by 100. Count is
            // fixed at 1 and currency at CNY.
            JSONObject attributes = new JSONObject();
            attributes.put("productID", productId);
            attributes.put("productName", productName);
            attributes.put("productDesc", productDesc);
            attributes.put("price",price);
            attributes.put("count",1);
            attributes.put("currency","CNY");

            String eventName = "sd_event_pay_begin";
            customEvent(eventName, attributes);
            Log.d("TSDK_H5WD", "AppLogAnalytics onPurchaseBegin end.");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchase(String params) {
        if (!mInited) {
            Log.d("TSDK_H5WD", "AppLogAnalytics is not inited");
            return ;
        }

        // A fresh draw is compared with the pay rate, so each purchase is sampled on its own,
        // apart from activation and register.
        if (mUTTData.getPay_rate() != 100 && getRandomNum() >= mUTTData.getPay_rate()) {
            Log.d("TSDK_H5WD", "pay is not report, the number is big to rate..");
            return;
        }
        try {
            JSONObject paramsObj = new JSONObject(params);
            String productId = paramsObj.optString("productID", "");
            String productName = paramsObj.optString("productName", "");
            String productDesc = paramsObj.optString("productDesc", "");
            int price = paramsObj.optInt("price",0);
            // An absent payType defaults to 1, which getPayType turns into "alipay".
            int payType = paramsObj.optInt("payType", 1);
            String paymentType = getPayType(payType);
            String currency = "CNY";
            // Integer division drops the remainder: a price of 648 becomes 6, and any price under
            // 100 becomes 0.
            int paymentAmount = price / 100;
            // Quantity is fixed at 1 and the success flag is always true, whatever the params
            // hold.
            GameReportHelper.onEventPurchase("game_pay",productName,productId,1,paymentType,currency,true,paymentAmount);
            Log.d("TSDK_H5WD", "AppLogAnalytics onPurchase end.");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateRole(String params) {
        if (!mInited) {
            Log.d("TSDK_H5WD", "AppLogAnalytics is not inited");
            return ;
        }

        try {
            JSONObject paramsObj = new JSONObject(params);
            String serverID = paramsObj.optString("serverID", "");
            String roleID = paramsObj.optString("roleID", "");
            String roleName = paramsObj.optString("roleName", "");

            // The role key joins server and role with an underscore: serverID "s1" with roleID
            // "1001" gives "s1_1001", and with both absent it is just "_".
            GameReportHelper.onEventCreateGameRole(serverID + "_" + roleID);
            Log.d("TSDK_H5WD", "AppLogAnalytics onCreateRole end.");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEnterGame(String params) {
        // The app-id guard runs first, then customEvent also requires mInited, so both must hold
        // for the event to be sent.
        if (mUTTData.getAppid().isEmpty()) {
            Log.d("TSDK_H5WD", "AppLogAnalytics appId is empty");
            return ;
        }

        try {
            JSONObject paramsObj = new JSONObject(params);
            String roleID = paramsObj.optString("roleID", "");
            String serverID = paramsObj.optString("serverID", "");

            JSONObject attributes = new JSONObject();
            attributes.put("roleID", roleID);
            attributes.put("serverID", serverID);

            String eventName = "sd_event_enter_game";
            customEvent(eventName, attributes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLevelUp(String params) {
        if (!mInited) {
            Log.d("TSDK_H5WD", "AppLogAnalytics is not inited");
            return ;
        }
        try {
            JSONObject paramsObj = new JSONObject(params);
            // An absent roleLevel is reported as level 0.
            int roleLevel = paramsObj.optInt("roleLevel", 0);
            GameReportHelper.onEventUpdateLevel(roleLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompleteTutorial(int i, String s) {

    }

    @Override
    public void onCustomEvent(String eventName, Map<String, Object> attributes) {
        // A null or empty map still sends an empty JSONObject rather than null. If put throws for
        // one key, that key is skipped and the others are still copied.
        JSONObject paramsObj = new JSONObject();
        if (null != attributes && attributes.size() > 0) {
            Iterator<String> it = attributes.keySet().iterator();
            while(it.hasNext()) {
                String key = it.next();
                try {
                    paramsObj.put(key, attributes.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        customEvent(eventName,paramsObj);
    }

    /**
     * The init check here also covers onCustomEvent, which has no check of its own.
     */
    private void customEvent(String eventName, JSONObject paramsObj) {
        if (!mInited) {
            Log.d("TSDK_H5WD", "AppLogAnalytics is not inited");
            return ;
        }
        AppLog.onEventV3(eventName,paramsObj);
    }

    /**
     * 1 maps to alipay, 2 to weixin and 3 to union; every other value gives "unknown".
     */
    private String getPayType(int payType) {
        String paymentType = "unknown";
        switch (payType) {
            case 1:
                paymentType = "alipay";
                break;
            case 2:
                paymentType = "weixin";
                break;
            case 3:
                paymentType = "union";
                break;
        }
        return paymentType;
    }

    public int getRandomNum() {
        // Math.random returns a value from 0 up to but not including 1. Multiplying by 100 and
        // casting to int drops the fraction, so 0.4273 becomes 42, and 100 is never returned.
        int rdNum = (int)(Math.random() * 100);
        Log.d("TSDK_H5WD","getRandomNum ：" + rdNum);
        return rdNum;
    }
}
