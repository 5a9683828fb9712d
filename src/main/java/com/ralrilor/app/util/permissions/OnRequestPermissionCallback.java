/*
 * Receives the outcome of a runtime permission request as a granted list and a denied list, each
 * tagged with the request's code.
 */
package com.ralrilor.app.util.permissions;

import java.util.List;

/**
 * 动态权限结果回调
 */
public interface OnRequestPermissionCallback {
    void onPermissionsGranted(int requestCode, List<String> permissions);

    void onPermissionsDenied(int requestCode, List<String> permissions);
}
