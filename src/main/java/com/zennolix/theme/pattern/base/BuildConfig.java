package com.zennolix.theme.pattern.base;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zennolix.theme.pattern.littilegirl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "solo";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.2";
  public static final String FACEBOOK_CPM_ID = "YOUR_FACEBOOK_CPM_PLACEMENT_ID";
  public static final String FACEBOOK_FILL_ID = "YOUR_FACEBOOK_FILL_PLACEMENT_ID";
  public static final int PINGSTART_APPID = 0;
  public static final int PINGSTART_SLOTID = 0;
}
