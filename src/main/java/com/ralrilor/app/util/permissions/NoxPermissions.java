/*
 * Public entry points for runtime and overlay permission requests. A check runs first, and when
 * everything is already held, success is reported synchronously. Otherwise the callback is kept in
 * a static field or map, the activity and callback state are registered with NoxPermissionsHelper,
 * and NoxPermissionSteppingStone is started with extras that describe the request.
 * NoxPermissionsHelper later finds the callback by request code when the results arrive.
 */
package com.ralrilor.app.util.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NoxPermissions {

    /**
     * Shared by reference with NoxPermissionsHelper through registerPermissionHelper. It holds one
     * callback per request code, so a repeated code replaces the earlier callback.
     */
    private static Map<Integer, OnRequestPermissionCallback> permissionCallbackMap = new HashMap<>();
    private static OnFloatWindowPermissionCallback floatPermissionCallback;
    private static final String TAG = "NoxPermissions";


    /**
     * 是否有某个权限
     * @param context
     * @param permission
     * @return
     */
    public static boolean hasPermission(Context context, String permission) {
        return  NoxPermissionsHelper.hasPermission(context, permission);
    }

    /**
     * 是否有一组权限
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasPermissions(Context context, String ... permissions) {
        return NoxPermissionsHelper.hasPermissions(context, permissions);
    }

    /**
     * 请求 悬浮窗权限。
     * @param activity
     */
    public static void requestFloatPermission(Activity activity, OnFloatWindowPermissionCallback permissionCallback) {
        // When overlay drawing is already allowed, no activity is started and the callback runs
        // synchronously.
        if(FloatWindowRequest.checkFloatWindowPermission(activity)) {
            if (permissionCallback != null) {
                permissionCallback.onPermissionGranted();
            }
        }else {
            floatPermissionCallback = permissionCallback;
            requestFloatWindowPermission(activity);
        }
    }

    /**
     * 弹窗形式特权
     * @param activity
     */
    private static void requestFloatWindowPermission(Activity activity) {
        NoxPermissionsHelper.registerFloatPermissionHelper(activity, floatPermissionCallback);
        Intent intent = new Intent(activity, NoxPermissionSteppingStone.class);
        // This boolean extra marks the launch as an overlay request rather than a runtime
        // permission request.
        intent.putExtra("isFloatWindowPermission", true);
        activity.startActivity(intent);
    }

    /**
     * Registers the map and the activity but adds no callback. Results for this request code reach
     * a callback only if one was stored earlier under the same code.
     */
    public static void requestPermission(Activity activity, int requestCode, String... permissions) {
        NoxPermissionsHelper.registerPermissionHelper(activity, permissionCallbackMap);
        Intent intent = new Intent(activity, NoxPermissionSteppingStone.class);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("permissions", permissions);
        activity.startActivity(intent);
    }

    /**
     * 请求 一组权限 并注册回调。
     * @param callback
     * @param activity
     * @param requestCode
     * @param permissions
     */
    public static void requestPermissions(OnRequestPermissionCallback callback, Activity activity, int requestCode, String... permissions) {
        if (activity == null) {
            throw new IllegalArgumentException("Invalid activity context!");
        }
        // Throws through hasPermissions if permissions is null. An empty array counts as all held,
        // so the callback gets an empty list and nothing is launched.
        if (hasPermissions(activity, permissions)) {
            if (callback != null) {
                callback.onPermissionsGranted(requestCode, Arrays.asList(permissions));
            }
            return;
        }
        permissionCallbackMap.put(requestCode, callback);
        requestPermission(activity, requestCode, permissions);
    }

}
