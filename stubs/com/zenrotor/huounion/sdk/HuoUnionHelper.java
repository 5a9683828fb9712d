// Stand-in for the union layer's HuoUnionHelper (outside code; not available here): the game's entry
// into the union layer. init() builds the channel plug-in's user and pay modules by the class names in
// the host app's <meta-data> (HUO_USER_PLUGIN, HUO_PAY_PLUGIN), as a plug-in host does, and the other
// calls are routed to them or to the channel's activity listener. The plug-in's application hook
// (HUO_APP_PLUGIN) gets onProxyCreate once, at the first init.
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.content.Intent;

import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.pay.Order;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.plugin.IApplicationPlusListener;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;
import com.zenrotor.huounion.sdk.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;
import java.util.UUID;

public class HuoUnionHelper {

    private static HuoUnionHelper instance;
    private IUser user;
    private IPay pay;
    private HuoUnionUserInfo createdRole;
    private IApplicationPlusListener appPlugin;

    public static HuoUnionHelper getInstance() {
        if (instance == null) {
            instance = new HuoUnionHelper();
        }
        return instance;
    }

    /** The plug-in's user module starts the channel's init; its result comes to the callback. */
    public void init(Activity activity, IHuoUnionSDKCallback callback, boolean debug) {
        LogUtils.enabled = debug;
        try {
            HuoUnionSDK.getInstance().attach(activity, callback);
            if (appPlugin == null) {
                appPlugin = (IApplicationPlusListener) Class.forName(HuoUnionSDK.getSetting(activity, "HUO_APP_PLUGIN"))
                        .getConstructor().newInstance();
                appPlugin.onProxyCreate(activity.getApplication());
            }
            pay = (IPay) newPlugin(activity, "HUO_PAY_PLUGIN");
            user = (IUser) newPlugin(activity, "HUO_USER_PLUGIN");
        } catch (ReflectiveOperationException | ClassCastException | JSONException e) {
            LogUtils.e("union init failed: " + e);
            HuoUnionAppFetcher.onResult(-1, "init fail: " + e.getMessage());
        }
    }

    private static Object newPlugin(Activity activity, String key) throws ReflectiveOperationException {
        return Class.forName(HuoUnionSDK.getSetting(activity, key)).getConstructor(Activity.class).newInstance(activity);
    }

    public void login() {
        user.login();
    }

    public void switchLogin() {
        user.switchLogin();
    }

    public void logout() {
        user.logout();
    }

    public void showFloatButton() {
        user.showFloatButton();
    }

    public void hideFloatButton() {
        user.hideFloatButton();
    }

    public void showAccountCenter() {
        user.showAccountCenter();
    }

    /** Remembers the role for payments; the creation time is the time its create event came. */
    public void submitRoleEvent(HuoUnionUserInfo info) {
        if ("2".equals(info.getEvent())) {
            info.setCreate_time(System.currentTimeMillis() / 1000);
            createdRole = info;
        } else if (createdRole != null && Objects.equals(createdRole.getRoleId(), info.getRoleId())) {
            info.setCreate_time(createdRole.getCreate_time());
        }
        HuoUnionSDK.getInstance().setGameRole(info);
        user.submitRoleEvent(info);
    }

    /** A new union order; its ext carries the goods and the last submitted role to the channel. */
    public void pay(Order order) {
        String orderId = UUID.randomUUID().toString().replace("-", "");
        JSONObject ext = new JSONObject();
        try {
            ext.put("goodsTitle", order.getProductName()).put("goodsOrderId", order.getCpOrderId())
                    .put("privateInfo", order.getExt())
                    .put("orderCoin", Math.round(order.getProductPrice() * 100))
                    .put("notifyUrl", HuoUnionSDK.getSetting(HuoUnionSDK.getInstance().getContext(), "HUO_NOTIFY_URL"));
            HuoUnionUserInfo role = HuoUnionSDK.getInstance().getGameRole();
            if (role != null) {
                ext.put("roleId", role.getRoleId()).put("roleName", role.getRoleName())
                        .put("roleGrade", String.valueOf(role.getRoleLevel()))
                        .put("roleCreateTime", role.getCreate_time()).put("serverId", role.getServerId())
                        .put("serverName", role.getServerName()).put("zoneId", role.getServerId())
                        .put("zoneName", role.getServerName()).put("vip", role.getRoleVip());
            }
        } catch (JSONException e) {
            LogUtils.e("union pay ext: " + e);
        }
        LogUtils.i("union order " + orderId + " for " + order);
        pay.pay(new PayInfoWrapper(orderId, ext.toString()), HuoUnionSDK.getInstance().getUserToken());
    }

    /** The channel's exit dialog when it has one (onBackPressed); else the game handles exit itself (-1). */
    public void exitGame() {
        IActivityListener listener = HuoUnionSDK.getInstance().getActivityListener();
        if (listener == null || !listener.onBackPressed()) {
            HuoUnionAppFetcher.onExistResult(-1);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IActivityListener listener = HuoUnionSDK.getInstance().getActivityListener();
        if (listener != null) listener.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IActivityListener listener = HuoUnionSDK.getInstance().getActivityListener();
        if (listener != null) listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        IActivityListener listener = HuoUnionSDK.getInstance().getActivityListener();
        if (listener != null) listener.onRestart();
    }

    public void onNewIntent(Intent intent) {
        IActivityListener listener = HuoUnionSDK.getInstance().getActivityListener();
        if (listener != null) listener.onNewIntent(intent);
    }
}
