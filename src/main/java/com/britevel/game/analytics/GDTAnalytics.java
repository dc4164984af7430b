/*
 * Reports game lifecycle and account events to the Tencent GDT action SDK, using the per-install
 * settings held in UTTData. init must run first: it reads the action set id and secret, takes the
 * channel from the APK channel reader or falls back to the package id in ttData, and samples the
 * user against the active rate. If the user passes, init starts GDTAction, logs START_APP and
 * registers a resume listener that logs START_APP again. The mInited flag set there gates the
 * login, register, purchase, role and level callbacks, which parse an extInfo JSON string with
 * defaults. Login, register, purchase, create-role and level-up then pass the parsed values to
 * ActionUtils, and register and purchase are also sampled against their own rates.
 */
package com.britevel.game.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;
import com.britevel.game.common.activity.ActivityLifeCycleManager;
import com.britevel.game.common.activity.ActivityLifeCycleWrapper;
import com.britevel.game.data.UTTData;
import com.britevel.game.plugin.analytics.IAnalytics;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards SDK events to GDTAction. Every reporting callback first returns until init has started
 * GDTAction, so with no action set configured, or an install left out of the active sample,
 * nothing is sent.
 */
public class GDTAnalytics implements IAnalytics{

    /**
     * Settings stored by init and kept for later callbacks, which read the action set id and the
     * register and pay rates from it.
     */
    private UTTData mUTTData;
    /**
     * Becomes true only after GDTAction has started and the first START_APP has been logged
     * without an exception. An empty action set id, a failed active-rate draw or an exception
     * during startup all leave it false.
     */
    private boolean mInited;

    /**
     * The ttData reference is stored before any check, so even when init stops early, later
     * callbacks can still read its id and rates.
     */
    @Override
    public void init(Context context, UTTData ttData, Activity activty) {
        mUTTData = ttData;
        if(mUTTData.getUserActionSetId().isEmpty()){
            Log.d("TSDK_H5WD", "GDTAnalytics userActionSetId is empty");
            return;
        }

        try{
            Log.d("TSDK_H5WD", "GDTAnalytics init begin..");

            String userActionSetId = mUTTData.getUserActionSetId();
            String appSecretKey = mUTTData.getAppSecretKey();

            // The channel written into the APK wins; only a null or empty result falls back to the
            // channel package id carried in ttData.
            String channelId = ChannelReaderUtil.getChannel(context);
            if(channelId == null || channelId.isEmpty()){
                channelId = ttData.getChannelPackageId();
            }

            //根据上报活跃率，决定是否上报当前用户的活跃行为（0-100）
            if(mUTTData.getActive_rate() != 100 && getRandomNum() >= mUTTData.getActive_rate()){
                // getRandomNum gives 0..99, and a report goes out when the draw is below the
                // rate. A rate of 30 passes draws 0..29, which is 30 of 100, and 0 passes none. A
                // rate of 100 always passes. When this check fails, GDTAction is never initialised,
                // no resume listener is added and the later callbacks send nothing.
                Log.d("TSDK_H5WD", "active is not report, the number is big to rate..");
                return;
            }

            //初始化
            GDTAction.init(context, userActionSetId, appSecretKey, ChannelType.CHANNEL_TENCENT, channelId);

            // 调用start接口，启动广点通Action服务
            GDTAction.start();
            // Logged once here for the launch itself; later returns to the foreground are logged
            // by the resume listener registered below.
            GDTAction.logAction("START_APP");

            Log.d("TSDK_H5WD", "GDTAnalytics init complete.");
            // Set only after start succeeded: if GDTAction.init or start throws, control jumps to
            // the catch with the flag still false and no listener registered, so every gated
            // callback returns early.
            mInited = true;

            // Registered only on the fully started path, so resume logging never runs against a
            // GDTAction that init did not start.
            ActivityLifeCycleManager.getInstance().addListener(GDTAnalytics.class.getName(),
                    new ActivityLifeCycleWrapper(){
                        @Override
                        public void onPause(Activity activity) {
                            Log.d("TSDK_H5WD", "GDTAnalytics::onPause");
                        }

                        @Override
                        public void onResume(Activity activity) {
                            // Re-checked on every resume because the listener reads the live
                            // mUTTData field rather than a value captured at registration.
                            if (mUTTData.getUserActionSetId().isEmpty()) {
                                Log.d("TSDK_H5WD", "GDTAnalytics userActionSetId is empty");
                                return;
                            }

                            GDTAction.logAction("START_APP");
                            Log.d("TSDK_H5WD", "GDTAnalytics::onResume");
                        }
                    });

        }catch (Exception e){
            // Exceptions inside this block are logged and swallowed, so the caller sees a normal
            // return and learns of the failure only through the silent callbacks.
            Log.e("TSDK_H5WD", "GDTAnalytics::init failed with exception:" + e.getMessage(), e);
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginBegin() {
    }

    @Override
    public void onLogin(String extInfo){
        if (!mInited) {
            Log.d("TSDK_H5WD", "GDTAnalytics is not inited");
            return;
        }

        try{
            JSONObject json = new JSONObject(extInfo);
            // A missing loginType defaults to 1, which maps to "username"; codes outside 1..3 keep
            // "unknown". For {"loginType":3,"uid":"a9"}, the calls below send "silent" for user
            // a9.
            int loginType = json.optInt("loginType", 1);
            String uid = json.optString("uid", "");
            boolean isSuccess = json.optBoolean("suc", false);

            String strLoginType = "unknown";
            switch(loginType){
                case 1:{
                    strLoginType = "username";
                }
                break;
                case 2:{
                    strLoginType = "phone";
                }
                break;
                case 3:{
                    strLoginType = "silent";
                }
                break;
            }

            // 设置用户标识
            GDTAction.setUserUniqueId(uid);
            // The user id is set first so that the login event is attributed to it; an absent uid
            // sets "".
            ActionUtils.onLogin(strLoginType, true);
            Log.d("TSDK_H5WD", "GDTAnalytics onLogin end.");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onInitBegin() {
    }

    @Override
    public void onInitSuc() {
    }

    @Override
    public void onRegister(String extInfo){
        // Checked before the register draw, so no random number is drawn when GDTAction is not
        // running. Each call draws afresh, so a rate of 40 lets about 40 of every 100 register
        // calls through, independently of the pay draw.
        if (!mInited) {
            Log.d("TSDK_H5WD", "GDTAnalytics is not inited");
            return;
        }

        //根据上报注册率，决定是否上报当前用户的注册行为（0-100）
        if(mUTTData.getReg_rate() != 100 && getRandomNum() >= mUTTData.getReg_rate()){
            Log.d("TSDK_H5WD", "register is not report, the number is big to rate..");
            return;
        }

        try{
            JSONObject json = new JSONObject(extInfo);
            // Uses the same code table as login: 1 is username, 2 is phone, 3 is silent, and the
            // default is 1. Unlike onLogin, no user id is set here.
            int regType = json.optInt("regType", 1);
            String uid = json.optString("uid", "");
            boolean isSuccess = json.optBoolean("suc", false);

            String strRegType = "unknown";
            switch(regType){
                case 1:{
                    strRegType = "username";
                }
                break;
                case 2:{
                    strRegType = "phone";
                }
                break;
                case 3:{
                    strRegType = "silent";
                }
                break;
            }

            ActionUtils.onRegister(strRegType, true);
            Log.d("TSDK_H5WD", "GDTAnalytics onRegister end.");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchaseBegin(String extInfo){
        if (!mInited) {
            Log.d("TSDK_H5WD", "GDTAnalytics is not inited");
            return;
        }

        try{
            JSONObject json = new JSONObject(extInfo);
            String productId = json.optString("productID","");
            String productName = json.optString("productName","");
            String productDesc = json.optString("productDesc","");
            int price = json.optInt("price", 0);

            JSONObject purchase = new JSONObject();
            purchase.put("productID", productId);
            purchase.put("productName", productName);
            purchase.put("productDesc",productDesc);
            purchase.put("price", price);
            purchase.put("count", 1);
            purchase.put("currency", "CNY");

            Log.d("TSDK_H5WD", "GDTAnalytics onPurchaseBegin end.");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchase(String extInfo){
        if (!mInited) {
            Log.d("TSDK_H5WD", "GDTAnalytics is not inited");
            return;
        }

        //根据上报的充值率，决定是否上报当前用户的充值行为（0-100）
        if(mUTTData.getPay_rate() != 100 && getRandomNum() >= mUTTData.getPay_rate()){
            Log.d("TSDK_H5WD", "pay is not report, the number is big to rate..");
            return;
        }

        try{
            JSONObject json = new JSONObject(extInfo);
            String productId = json.optString("productID","");
            String productName = json.optString("productName","");
            String productDesc = json.optString("productDesc","");
            int price = json.optInt("price", 0);
            // A missing payType defaults to 1, which getPayType maps to "alipay".
            int payType = json.optInt("payType", 1);

            // Integer division truncates toward zero: a price of 1999 gives a cost of 19, 99 gives
            // 0, and -150 gives -1.
            int cost = price/100;

            // The raw price and the divided cost are both passed, with the currency fixed to
            // "CNY".
            ActionUtils.onPurchase(productDesc, productName, productId, price, getPayType(payType), "CNY", cost, true);
            Log.d("TSDK_H5WD", "GDTAnalytics onPurchase end.");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateRole(String extInfo){
        if (!mInited) {
            Log.d("TSDK_H5WD", "GDTAnalytics is not inited");
            return;
        }

        try{
            JSONObject json = new JSONObject(extInfo);
            String serverId = json.optString("serverID","");
            String roleId = json.optString("roleID","");
            String roleName = json.optString("roleName","");

            // Only the role name reaches the SDK; a missing roleName sends "".
            ActionUtils.onCreateRole(roleName);
            Log.d("TSDK_H5WD", "GDTAnalytics onCreateRole end.");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onEnterGame(String extInfo){
        if (!mInited) {
            Log.d("TSDK_H5WD", "GDTAnalytics is not inited");
            return;
        }

        try{
            JSONObject json = new JSONObject(extInfo);
            String serverId = json.optString("serverID","");
            String roleId = json.optString("roleID","");

            JSONObject roleInfo = new JSONObject();
            roleInfo.put("roleID", roleId);
            roleInfo.put("serverID", serverId);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLevelUp(String extInfo){
        if (!mInited) {
            Log.d("TSDK_H5WD", "GDTAnalytics is not inited");
            return;
        }

        try{
            JSONObject json = new JSONObject(extInfo);
            // optInt also accepts numeric strings, so "roleLevel":"12" sends 12, while a missing
            // or non-numeric value sends 0.
            int roleLevel = json.optInt("roleLevel",0);

            ActionUtils.onUpdateLevel(roleLevel);
            Log.d("TSDK_H5WD", "GDTAnalytics onUpdateLevel end.");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCompleteTutorial(int index, String name){
        if (mUTTData.getUserActionSetId().isEmpty()) {
            Log.d("TSDK_H5WD", "GDTAnalytics userActionSetId is empty");
            return;
        }

    }

    @Override
    public void onCustomEvent(String eventName, Map<String, Object> values){
        JSONObject json = new JSONObject();
        if(values != null && values.size() > 0){
            for(String key : values.keySet()){
                try {
                    json.put(key, values.get(key));
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps the pay code to a channel name: 1 is alipay, 2 is weixin and 3 is union. Any other
     * code, such as 0 or 4, yields "unknown".
     */
    private String getPayType(int payType) {
        String strPayType = "unknown";
        switch (payType) {
            case 1: {
                strPayType = "alipay";
            }
            break;
            case 2: {
                strPayType = "weixin";
            }
            break;
            case 3: {
                strPayType = "union";
            }
            break;
        }

        return strPayType;
    }

    /**
     * Math.random returns a value in [0,1), so the product stays below 100 and the cast truncates
     * it: 0.4271 gives 42.71 and then 42. Each draw is logged, and every sampled callback calls
     * this anew.
     */
    public int getRandomNum(){
        int rand = (int) (Math.random() * 100.0);
        Log.d("TSDK_H5WD","getRandomNum ："+rand);
        return rand;
    }
}
