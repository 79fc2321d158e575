/*
 * String constants that the base classes use as toast text, log and check messages, and
 * SharedPreferences keys and values, plus DEFAULT_INT_VALUE holding 10.
 */
package com.calsalia.baseproject;

public class CommonConstants {
    public static final String EMPTY_STRING_A= "";
    public static final int DEFAULT_INT_VALUE= 10;
    public static final String EMPTY_STRING_C = "";
    public static final String EMPTY_STRING_D = "";
    public static final String EMPTY_STRING_E = "";
    public static final String EMPTY_STRING_F= "";
    public static final String EMPTY_STRING_G = "";
    public static final String EMPTY_STRING_H = "";
    public static final String EMPTY_STRING_I = "";
}
