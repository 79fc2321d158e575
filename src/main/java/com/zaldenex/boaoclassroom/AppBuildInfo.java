/*
 * Holds compile-time build constants: debug off, release build type, and the numeric version code
 * and name.
 */
package com.zaldenex.boaoclassroom;

public final class AppBuildInfo {
  public static final boolean DEBUG = false;
  public static final String CHANNEL = "";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2018110109;
  public static final String VERSION_NAME = "1.0.0";
}
