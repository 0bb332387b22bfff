package com.amap.sctx;

public final class BuildConfig {

  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.amap.sctx";
  public static final String BUILD_VERSION = "5.4.7-43383";
  public static final String BUILD_TYPE = "release";
}
