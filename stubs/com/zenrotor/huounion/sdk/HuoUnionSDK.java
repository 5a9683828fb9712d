// Stand-in for the union layer's HuoUnionSDK (outside code that loads the channel plug-in; not
// available here). It holds the game's activity, the SDK params (AppId, AppKey from the host app's
// <meta-data> HUO_APP_ID, HUO_APP_KEY), the game's callback, the logged-in user's token and the last
// submitted role, and delivers the activity's lifecycle to the channel's activity listener.
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoUnionSDK {

    private static HuoUnionSDK instance;
    private Activity context;
    private JSONObject sdkParams = new JSONObject();
    private IActivityListener activityListener;
    private IHuoUnionSDKCallback callback;
    private UserToken userToken;
    private HuoUnionUserInfo gameRole;

    public static HuoUnionSDK getInstance() {
        if (instance == null) {
            instance = new HuoUnionSDK();
        }
        return instance;
    }

    /** Takes the game's activity and callback; the activity's lifecycle goes to the listener. */
    void attach(Activity activity, IHuoUnionSDKCallback callback) throws JSONException {
        this.callback = callback;
        sdkParams = new JSONObject().put("AppId", getSetting(activity, "HUO_APP_ID"))
                .put("AppKey", getSetting(activity, "HUO_APP_KEY"));
        if (context == activity) {
            return;
        }
        context = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity a) {
                if (a == context && activityListener != null) activityListener.onStart();
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == context && activityListener != null) activityListener.onResume();
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == context && activityListener != null) activityListener.onPause();
            }

            @Override
            public void onActivityStopped(Activity a) {
                if (a == context && activityListener != null) activityListener.onStop();
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != context) {
                    return;
                }
                if (activityListener != null) activityListener.onDestroy();
                context = null;
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    /** A setting of the host app (application <meta-data>), "" when it ships none. */
    static String getSetting(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public Activity getContext() {
        return context;
    }

    public JSONObject getSDKParams() {
        return sdkParams;
    }

    public void setActivityListener(IActivityListener listener) {
        activityListener = listener;
    }

    IActivityListener getActivityListener() {
        return activityListener;
    }

    public IHuoUnionSDKCallback getCallback() {
        return callback;
    }

    public UserToken getUserToken() {
        return userToken;
    }

    public void setUserToken(UserToken token) {
        userToken = token;
    }

    public HuoUnionUserInfo getGameRole() {
        return gameRole;
    }

    void setGameRole(HuoUnionUserInfo role) {
        gameRole = role;
    }
}
