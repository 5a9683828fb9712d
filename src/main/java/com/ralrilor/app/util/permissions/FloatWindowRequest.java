/*
 * Checks and requests the overlay (draw over other apps) permission, choosing the method by
 * platform version. checkFloatWindowPermission picks one of three checks by SDK level.
 * requestFloatWindowPermission stores the caller's callback in a static field and opens the system
 * overlay settings screen for a result. onFloatWindowActivityResult, given that result, re-checks
 * the permission, reports to the stored callback and finishes the activity. The request must come
 * before the result handler, because the callback is only reachable through the shared static
 * field, and each new request overwrites it.
 */
package com.ralrilor.app.util.permissions;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 请求 悬浮窗权限
 */
public class FloatWindowRequest {

    /**
     * Request code that links the settings launch to onFloatWindowActivityResult; results with any
     * other code are ignored there.
     */
    private static final int REQUEST_DIALOG_PERMISSION = 234;
    private static OnFloatWindowPermissionCallback floatPermissionCallback;
    private static final String TAG = "FloatWindowRequest";


    /**
     * 检测 窗口权限  4.4以下默认有, 4.4以上检测。
     * @param activity
     * @return
     */
    public static boolean checkFloatWindowPermission(Activity activity) {
        // Below API 19 the method reports granted without checking anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        // API 19 to 22 reaches AppOpsManager.checkOp by reflection. Any reflective failure, or a
        // service name that is not a String, yields false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                Class clazz = Class.forName("android.content.Context");
                Field declaredField = clazz.getDeclaredField("APP_OPS_SERVICE");
                declaredField.setAccessible(true);
                // The field is static, so the argument passed to get is ignored.
                Object obj = declaredField.get(clazz);
                if (!(obj instanceof String)) {
                    return false;
                }
                String serviceName = (String) obj;
                Object appOpsService = clazz.getMethod("getSystemService", String.class).invoke(activity, serviceName);
                clazz = Class.forName("android.app.AppOpsManager");
                Field modeAllowedField = clazz.getDeclaredField("MODE_ALLOWED");
                modeAllowedField.setAccessible(true);
                Method checkOp = clazz.getMethod("checkOp", int.class, int.class, String.class);
                int result = (Integer) checkOp.invoke(appOpsService, 24, Binder.getCallingUid(), activity.getPackageName());
                return result == modeAllowedField.getInt(clazz);
            } catch (Exception e) {
                return false;
            }
        }else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  // android 8 以上单独处理
            AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager == null) {
                return false;
            }
            int status = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), activity.getPackageName());
            return status == AppOpsManager.MODE_ALLOWED;
        } else {
            return Settings.canDrawOverlays(activity);
        }
    }

    /**
     * 权限页面 处理关闭 逻辑
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onFloatWindowActivityResult(Activity activity, int requestCode, int resultCode, final Intent data) {
        // The outcome comes from re-checking the permission, not from resultCode or data.
        if (requestCode == REQUEST_DIALOG_PERMISSION) {
            if (checkFloatWindowPermission(activity)) {
                Log.e(TAG, "onFloatWindowActivityResult----open");
                if (floatPermissionCallback != null) {
                    floatPermissionCallback.onPermissionGranted();
                }

            } else {
                Log.e(TAG, "onFloatWindowActivityResult----close");
                if (floatPermissionCallback != null) {
                    floatPermissionCallback.onPermissionDenied();
                }
            }
            // The activity is finished whether the permission was granted or not.
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 请求悬浮窗权限
     * @param activity
     */
    public static void requestFloatWindowPermission(Activity activity, OnFloatWindowPermissionCallback callback) {
        // Stored before launching so the result handler can reach it; this replaces any earlier
        // callback.
        floatPermissionCallback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up the intent carries no package URI, so settings shows the app list
            // rather than this app's entry.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);//无法直接开启 该权限  手动开启 麻烦
            activity.startActivityForResult(intent, REQUEST_DIALOG_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, REQUEST_DIALOG_PERMISSION);
        } else {
            // Below API 23 nothing is launched and the callback is told granted at once; the
            // activity is not finished here.
            if (callback != null) {
                callback.onPermissionGranted();
            }
        }
    }

}
