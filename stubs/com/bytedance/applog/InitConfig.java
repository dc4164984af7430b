package com.bytedance.applog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AppLog SDK's init settings: keeps the app id, the channel and each setting
 * made on it, for AppLog.init to log.
 */
public class InitConfig {
    final String appId;
    final String channel;
    final Map<String, Object> settings = new LinkedHashMap<>();

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        settings.put("uriConfig", uriConfig);
    }

    public void setImeiEnable(boolean enable) {
        settings.put("imeiEnable", enable);
    }

    public void setAutoTrackEnabled(boolean enable) {
        settings.put("autoTrackEnabled", enable);
    }

    public void setEnablePlay(boolean enable) {
        settings.put("enablePlay", enable);
    }

    public void setMacEnable(boolean enable) {
        settings.put("macEnable", enable);
    }

    public void setAndroidIdEnabled(boolean enable) {
        settings.put("androidIdEnabled", enable);
    }

    public void setLogEnable(boolean enable) {
        settings.put("logEnable", enable);
    }

    public void setAutoStart(boolean autoStart) {
        settings.put("autoStart", autoStart);
    }
}
