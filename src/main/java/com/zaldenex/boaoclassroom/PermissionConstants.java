/*
 * Holds the app-specific permission name used for push messages as a constant.
 */
package com.zaldenex.boaoclassroom;

public final class PermissionConstants {
  
  public static final class JPushPermission {
    public static final String MESSAGE_PERMISSION = "com.zaldenex.boaoclassroom.permission.JPUSH_MESSAGE";
  }
  
}
