/*
 * Receives the float window permission outcome: one method for granted and one for denied.
 */
package com.ralrilor.app.util.permissions;

/**
 * 悬浮窗权限结果回调
 */
public interface OnFloatWindowPermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied();
}
