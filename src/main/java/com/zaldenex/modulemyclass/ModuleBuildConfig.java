/*
 * Fixed build constants for the my-class module: a release build with debug off, plus application
 * id, version code and name.
 */
package com.zaldenex.modulemyclass;

public final class ModuleBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaldenex.modulemyclass";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2018110109;
  public static final String VERSION_NAME = "1.0.0";
}
