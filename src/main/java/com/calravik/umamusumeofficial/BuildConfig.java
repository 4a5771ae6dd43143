package com.calravik.umamusumeofficial;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calravik.umamusumeofficial";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.18.7";
  public static final int VERSION_CODE = 10280;
}
