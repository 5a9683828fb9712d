/*
 * Holds the static state that carries a permission request from the launching activity, through
 * the system dialogs, back to the callbacks. requestPermissions records requestActivity and asks
 * the platform. onRequestPermissionResult splits the results, removes the callback for the request
 * code from the shared map, reports grants or denials and finishes requestActivity, sometimes
 * after a dialog that offers the app settings screen. handleActivityResult must receive activity
 * results: overlay settings returns go to FloatWindowRequest, and app settings returns finish
 * requestActivity. registerPermissionHelper and registerFloatPermissionHelper must run before
 * results or overlay requests arrive, because they supply the callback map and the overlay
 * callback.
 */
package com.ralrilor.app.util.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1，需求： 支持动态权限申请 和 悬浮权限申请
 * 2，Android 6.0 以下只需要判断和在清单文件申明 即安装时候自动授权。
 * 3，Android 6.0 增加动态权限申请。
 */

public class NoxPermissionsHelper {
    private static final String TAG = "NoxPermissions";
    /**
     * Replaced by registerPermissionHelper with the caller's map. Entries are looked up and
     * removed by request code in onRequestPermissionResult.
     */
    private static Map<Integer, OnRequestPermissionCallback> permissionCallbackMap = new HashMap<>();
    private static Map<Integer, OnRequestPermissionCallback> proxyPermissionCallbackMap = new HashMap<>();
    /**
     * The activity finished when a request ends: on a full grant, after denial handling, or on
     * return from app settings.
     */
    private static Activity requestActivity;
    /**
     * Set by registerPermissionHelper and read only by isFullScreen.
     */
    private static Activity outerRequestActivity;
    /**
     * Request code for the app settings screen; handleActivityResult finishes requestActivity when
     * this code comes back.
     */
    private static final int APP_SETTINGS = 123;
    private static final int NOX_PERMISSION_REQUEST_CODE = 1122;
    /**
     * Set by registerFloatPermissionHelper and passed on by requestFloatPermission, either called
     * directly or handed to the tips dialog.
     */
    private static OnFloatWindowPermissionCallback floatWindowPermissionCallback;

    /**
     * 是否有权限
     * @param context
     * @param permission
     * @return
     */
    public static boolean hasPermission(Context context, @NonNull String permission) {
        // Below API 23 permissions are granted at install, so this returns true before the null
        // check. A null context therefore throws only on API 23 and up.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (context == null) {
            throw new IllegalArgumentException("context must not be null!");
        }
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 多个权限
     * @param context
     * @param permissions
     * @return
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty array skips the loop and returns true. The first missing permission returns
        // false without checking the rest.
        if (permissions == null) {
            throw new IllegalArgumentException("request permission can not be null");
        }
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否是 全屏幕
     * @return
     */
    public static boolean isFullScreen() {
        if (outerRequestActivity == null) {
            return false;
        }
        Window window = outerRequestActivity.getWindow();
        // Tests only the FLAG_FULLSCREEN bit of the window flags; other flags set alongside it
        // make no difference.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return true;
        }
        return false;
    }

    /**
     * 处理权限回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        if (permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                // Entries past the end of grantResults are skipped, and a result that is neither
                // granted nor denied goes into neither list. Example: permissions [A, B] with
                // grantResults [GRANTED, DENIED] gives granted [A] and denied [B], so 1 != 2 leads
                // to the denial path.
                if (i < grantResults.length) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permissions[i]); // 放入已通过权限中
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        denied.add(permissions[i]);
                    }
                }
            }
        }
        OnRequestPermissionCallback permissionCallback = null;
        // For an unknown request code the callback stays null, but a full grant still finishes
        // requestActivity. A callback is taken out of the map once its result is in.
        if (permissionCallbackMap.containsKey(requestCode)) {
            permissionCallback = permissionCallbackMap.remove(requestCode);
        }
        // A full grant means every requested permission was granted; with an empty permissions
        // array, 0 == 0 also counts, and the callback gets an empty list. requestActivity is
        // finished before the callback runs. If results are missing, so that granted falls short
        // while denied stays empty, neither branch acts: no callback runs and requestActivity
        // stays open.
        if (granted.size() == permissions.length) {
            if (requestActivity != null) {
                requestActivity.finish();
            }
            if (permissionCallback != null) {
                //所有结果回调
                permissionCallback.onPermissionsGranted(requestCode, granted);
            }

        } else {
            // Denied permissions are reported first, then the rationale check decides how
            // requestActivity closes, with or without a callback.
            if (denied.size() > 0) {
                if (permissionCallback != null) {
                    permissionCallback.onPermissionsDenied(requestCode, denied);
                }
                checkAndShowRationale(permissionCallback, requestActivity, requestCode, denied, permissions);
            }
        }
    }

    /**
     * 处理点击 回调信息
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, final Intent data) {
        // Every result goes to FloatWindowRequest first. It acts only on its own request code, so
        // the APP_SETTINGS check below still sees this result.
        FloatWindowRequest.onFloatWindowActivityResult(activity, requestCode, resultCode, data);
        // Returning from app settings finishes requestActivity without re-checking permissions or
        // calling any callback.
        if (requestCode == APP_SETTINGS) {
            Log.d(TAG, "从设置返回");
            if (requestActivity != null) {
                requestActivity.finish();
            }
        }
    }

    /**
     * 请求权限
     * @param activity
     * @param requestCode
     * @param permissions
     */
    public static void requestPermissions(Activity activity,int requestCode, String...permissions) {
        if (activity == null) {
            throw new IllegalArgumentException("Invalid activity context!");
        }
        // Stored before asking so the result handler and the rationale dialog can finish this
        // activity. Permissions already held are not checked here.
        requestActivity = activity;
        requestPermission(requestActivity, requestCode, permissions);
    }

    /**
     * 设置权限
     * @param activity
     */
    public static void openPermissionSetting(Activity activity) {
        // Started for a result with APP_SETTINGS so handleActivityResult can close requestActivity
        // on return.
        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", activity.getPackageName(), null)), APP_SETTINGS);
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String...permissions) {
        if (fragment == null) {
            throw new IllegalArgumentException("Invalid fragment context!");
        }
        // Returns silently when all permissions are held. requestActivity is not updated here, so
        // it keeps whatever activity was stored before.
        if (hasPermissions(fragment.getActivity(), permissions)) {
            return;
        }
        requestPermission(fragment.getActivity(), requestCode, permissions);
    }

    /**
     * 注册某个回调
     * @param permissionCallbackMap
     */
    public static void registerPermissionHelper(Activity outerRequestActivity, Map<Integer, OnRequestPermissionCallback> permissionCallbackMap) {
        // The class name is needed because the parameters shadow the fields. The map is kept by
        // reference, so callbacks that NoxPermissions adds later are visible here.
        NoxPermissionsHelper.outerRequestActivity = outerRequestActivity;
        NoxPermissionsHelper.permissionCallbackMap = permissionCallbackMap;
    }

    /**
     *
     * @param activity
     * @param callback 悬浮窗 统一回调。
     */
    public static void registerFloatPermissionHelper(Activity activity, OnFloatWindowPermissionCallback callback) {
        NoxPermissionsHelper.floatWindowPermissionCallback = callback;
    }

    /**
     * 请求 悬浮窗权限。
     * @param activity
     */
    public static void requestFloatPermission(Activity activity) {
        // If overlay drawing is already allowed, the stored callback runs at once. Otherwise the
        // tips dialog chooses between the settings screen and denial.
        if(FloatWindowRequest.checkFloatWindowPermission(activity)) {
            if (floatWindowPermissionCallback != null) {
                floatWindowPermissionCallback.onPermissionGranted();
            }
        }else {
            NoxPermissionsTipsDialog.showFloatWindowTipsDialog(activity, floatWindowPermissionCallback);
        }
    }

    /**
     * 最基本基元的权限 申请。
     * @param context
     * @param requestCode
     * @param permissions
     */
    private static void requestPermission(Context context, int requestCode, String...permissions) {
        // The context must be an Activity, or the cast throws ClassCastException.
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * 是否不在显示权限。
     * @param activity
     * @param permission
     * @return
     */
    private static boolean isNeverAskAgain(final Activity activity, final String permission) {
        // Called only after a denial. There, a false rationale answer means the platform will no
        // longer show its own request dialog for this permission.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    // 检测是否显示“不再提醒”
    private static void checkAndShowRationale(final OnRequestPermissionCallback callback, final Activity activity, final int requestCode, final List<String> denied, final String...permissions) {
        boolean showRationale = false;
        // Checks only the denied permissions. One match is enough to show the dialog.
        for (String permission : denied) {
            if (isNeverAskAgain(activity, permission)) {
                showRationale = true;
            }
        }
        if (showRationale) {
            // The dialog lists every requested permission, not only the denied ones. Its negative
            // button finishes requestActivity as it stands at click time. Its positive button
            // opens app settings, whose return is handled through APP_SETTINGS.
            NoxPermissionsTipsDialog.showTipsDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (requestActivity != null) {
                        requestActivity.finish();
                    }
                }
            }, activity, permissions);
        } else {
            // With no never-ask-again case, the activity closes at once and no dialog is shown.
            if (requestActivity != null) {
                requestActivity.finish();
            }
        }
    }

    /**
     * 获取app详情SettingIntent
     * @param activity
     * @return
     */
    private static Intent getAppDetailSettingIntent(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and up opens the app details screen for this package by URI. The branch for API 8
        // and below targets the settings app's details class by name and passes the package as an
        // extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
        }
        return intent;
    }

    /**
     * 华为权限跳转
     */
    private static void gotoHuaweiPermission(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            activity.startActivity(getAppDetailSettingIntent(activity, requestCode));
        }
    }

    /**
     * 魅族权限跳转
     */
    private static void gotoMeizuPermission(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", "com.ralrilor.app.util.permissions");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            activity.startActivity(getAppDetailSettingIntent(activity, requestCode));
        }
    }

    /**
     * 小米权限跳转 需要尝试
     */
    private static void gotoMiuiPermission(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", activity.getPackageName());
            activity.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                intent.putExtra("extra_pkgname", activity.getPackageName());
                activity.startActivity(intent);
            } catch (Exception e1) {
                activity.startActivity(getAppDetailSettingIntent(activity, requestCode));
            }
        }
    }

}
