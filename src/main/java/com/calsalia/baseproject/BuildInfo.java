/*
 * Compile-time build constants for other code to read: a debug switch fixed off, the package name,
 * build type, flavor, and the version code and name.
 */
package com.calsalia.baseproject;

public final class BuildInfo {

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME  = "com.calsalia.baseproject";
    public static final String BUILD_TYPE    = "release";
    public static final String FLAVOR        = "";
    public static final int    VERSION_CODE  = 2018110109;
    public static final String VERSION_NAME  = "1.0.0";

}
