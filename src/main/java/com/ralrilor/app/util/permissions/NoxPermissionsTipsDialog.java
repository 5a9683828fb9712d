/*
 * Builds the permission prompts used by the helpers. One dialog either opens the overlay settings
 * screen or reports the overlay permission as denied. The others list the permissions still needed
 * and offer the app settings screen. The overlay dialog records in a static flag that the user has
 * answered once, and later overlay prompts then close the activity and report denial straight
 * away.
 */
package com.ralrilor.app.util.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class NoxPermissionsTipsDialog {

    /**
     * Set to true by either button of the overlay dialog. While it is true,
     * showFloatWindowTipsDialog shows nothing, finishes the activity and reports denial.
     */
    private static boolean refuseFloatCheckFlag;

    /**
     * 弹窗 权限
     * @param activity 请求权限activity ，
     * @param callback 处理权限结果，
     */
    public static void showFloatWindowTipsDialog(final Activity activity, final OnFloatWindowPermissionCallback callback) {
        // The activity is finished before the callback runs.
        if (refuseFloatCheckFlag) {
            if (activity != null) {
                activity.finish();
            }
            if (callback != null) {
                callback.onPermissionDenied();
            }
            return;
        }
        // Not cancelable, so the dialog only closes through one of its two buttons.
        new AlertDialog.Builder(activity).setCancelable(false).setTitle("提示")
                .setMessage("为了更好的体验，需要开启悬浮窗权限，请前往设置开启。")
                .setPositiveButton("前往开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Settings are opened through FloatWindowRequest, which stores the
                        // callback and finishes the activity when the settings screen returns.
                        refuseFloatCheckFlag = true;
                        FloatWindowRequest.requestFloatWindowPermission(activity, callback);
                    }
                }).setNegativeButton("狠心拒绝", new DialogInterface.OnClickListener() {
            // 拒绝权限
            @Override
            public void onClick(DialogInterface dialog, int which) {
                refuseFloatCheckFlag = true;
                if (activity != null) {
                    activity.finish();
                }
                if (callback != null) {
                    callback.onPermissionDenied();
                }
            }
        }).show();
    }

    /**
     * 显示带标题、内容和两个按钮的提示框
     * @param context
     * @param title
     * @param message
     * @param positive
     * @param negative
     * @param positiveClickListener
     * @param negativeClickListener
     * @return
     */
    public static AlertDialog showTipsDialog(Context context, String title, String message,
                                             String positive, String negative, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
        // Not cancelable and shown immediately, so the returned dialog is already visible.
        return new AlertDialog.Builder(context).setCancelable(false).setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveClickListener)
                .setNegativeButton(negative, negativeClickListener)
                .show();
    }

    /**
     * 提示需要开启的权限，可前往设置开启
     * @param listener
     * @param activity
     * @param target
     */
    public static AlertDialog showTipsDialog(final DialogInterface.OnClickListener listener, final Activity activity, final String ... target) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        StringBuilder sb = new StringBuilder();
        // Joins the names with commas and no spaces: [A, B, C] gives A,B,C.
        for (int i =0;i<target.length;i++){
            sb.append(target[i]);
            if (target.length-1!=i){
                sb.append(",");
            }

        }
        return builder.setCancelable(false).setTitle("提示").setMessage("为了更好的体验，需要开启以下权限："+sb.toString())
                .setPositiveButton("前往开启", new DialogInterface.OnClickListener() {
                    // 接受权限
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens app settings with APP_SETTINGS;
                        // NoxPermissionsHelper.handleActivityResult catches that return and
                        // finishes requestActivity.
                        NoxPermissionsHelper.openPermissionSetting(activity);
                    }
                }).setNegativeButton("依然拒绝", listener).show();
    }
}
