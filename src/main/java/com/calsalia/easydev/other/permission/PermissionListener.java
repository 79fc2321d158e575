package com.calsalia.easydev.other.permission;

/**
 * 权限申请结果
 */
public interface PermissionListener {
    /**
     * 全部权限已授予
     */
    void onGranted(String permission);

    /**
     * 某项权限被拒绝
     */
    void onDenied(String permission);

    /**
     * 某项权限被拒绝且不再询问
     */
    void onDeniedWithNeverAsk(String permission);
}
