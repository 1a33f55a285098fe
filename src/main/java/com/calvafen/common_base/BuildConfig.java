package com.calvafen.common_base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.calvafen.common_base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 41;
  public static final String VERSION_NAME = "2.0.1";
  public static final String BASE_SERVER_URL = "https://app.example/";
  public static final boolean LOG_DEBUG = false;
}
