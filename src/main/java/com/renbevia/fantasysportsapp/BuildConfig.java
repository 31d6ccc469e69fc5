package com.renbevia.fantasysportsapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.betmomo.fantasySports";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "betmomo";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "1.0.13";
}
