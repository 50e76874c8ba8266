package com.qualatia.dayi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.qualatia.dayi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "defaultFlavor";
  public static final int VERSION_CODE = 60;
  public static final String VERSION_NAME = "3.7.9";
  public static final boolean isDebug = false;
}
