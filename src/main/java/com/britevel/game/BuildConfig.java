package com.britevel.game;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.studio.mxgj";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mxgj_release";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "2.0.6";
  public static final String CPS = "8";
  public static final String GAME_ID = "mxgj";
  public static final String GAME_URL = "https://h5sdk.studio.example/Gameself/wd/yxtGame/mxgj/?cps=";
  public static final String APP_ADTYPE = "TT";
  public static final boolean APP_REPORT_SWITCH = true;
  public static final boolean USE_PROTOCOL_SWITCH = true;
  public static final boolean PRIVACY = false;
  public static final String PRIVACYPROTOCOLURL = "https://res.studio.example/protocol/privacy_240724.txt";
  public static final String USERPROTOCOLURL = "https://res.studio.example/protocol/user_protocol_240724.txt";
}
