/*
 * Adapts the NoxSDKPlatform channel SDK to the HuoUnionSDK framework through one shared ChannelSDK
 * instance. UserImpl starts it with sdkInitWrapper when it is constructed. That call registers the
 * instance as the framework's activity listener and initialises NoxSDKPlatform with AppId and
 * AppKey from the framework's SDK params. Login, logout, account switching, payment, role
 * reporting and float-button calls then go through the same instance. Most operations first check
 * that HuoUnionSDK has a current Activity, then call NoxSDKPlatform and map the status in its
 * listener callback onto HuoUnionAppFetcher, HuoUnionUserFetcher or HuoUnionPayFetcher results.
 * The only mutable state is the isSwitchAccount flag, which callers set and login failures report.
 */
package com.zenrotor.huounion.yeshen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.ui.launcher.NoxUiManager;
import com.telvovex.sdk.payment.ui.launcher.ConsumeLauncher;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.export.entity.KSAppEntity;
import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.export.entity.KSUserRoleEntity;
import com.telvovex.sdk.export.listener.NoxEvent;
import com.telvovex.sdk.export.listener.OnConsumeListener;
import com.telvovex.sdk.export.listener.OnCreateRoleListener;
import com.telvovex.sdk.export.listener.OnEntryListener;
import com.telvovex.sdk.export.listener.OnExitListener;
import com.telvovex.sdk.export.listener.OnInitListener;
import com.telvovex.sdk.export.listener.OnLoginListener;
import com.telvovex.sdk.export.listener.OnLogoutListener;
import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.PhoneUtil;

import org.json.JSONObject;

/**
 * 渠道SDK 类
 */

public class ChannelSDK implements IActivityListener {
    /**
     * The holder idiom creates the instance when SingletonHolder is first initialised, which
     * happens on the first getInstance call, so every caller shares one ChannelSDK and its
     * isSwitchAccount flag.
     */
    public static class SingletonHolder {
        private static ChannelSDK instance = new ChannelSDK();
    }

    public static ChannelSDK getInstance() {
        return ChannelSDK.SingletonHolder.instance;
    }

    /**
     * UserImpl sets this through setSwitchAccount: false for login and logout, true for
     * switchLogin. It is passed to each HuoUnionUserFetcher.accountResult failure in sdkLogin and
     * switchAccount, while a successful login goes through accountSuccess, which does not receive
     * it.
     */
    private boolean isSwitchAccount = false;

    public void appInit(Application application) {
        // 如果需要在 attachBaseContext 或是 onCreate 中进行初始化（通过 Application）
        // 则在该方法中回调相应的结果
    }

    /**
     * 渠道SDK 初始化
     */
    public void sdkInitWrapper() {
        // 注册Activity回调到HuoUnionSDK
        HuoUnionSDK.getInstance().setActivityListener(this);
        // Registration comes before sdkInit, so HuoUnionSDK holds this instance as its activity
        // listener even when init then returns early or fails.
        sdkInit();
    }

    /**
     * Without a current Activity, init is reported as failed (-1) and NoxSDKPlatform.init is never
     * called. Otherwise AppId and AppKey from getSDKParams fill a KSAppEntity, and any exception
     * while reading them or starting init is caught and reported as the same -1 failure.
     */
    private void sdkInit() {
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }
        try {
            KSAppEntity entity = new KSAppEntity();
            entity.setAppId(HuoUnionSDK.getInstance().getSDKParams().getString("AppId"));
            entity.setAppKey(HuoUnionSDK.getInstance().getSDKParams().getString("AppKey"));
            NoxSDKPlatform.init(entity, activity, new OnInitListener() {
                @Override
                public void finish(NoxEvent<KSAppEntity> event) {
                    // 注册登出监听
                    NoxSDKPlatform.getInstance().registerLogoutListener(new OnLogoutListener() {
                        // This logout listener is registered inside every init callback, whatever
                        // its status, and reports a finished logout (0) to HuoUnionUserFetcher
                        // whenever the channel SDK invokes it.
                        @Override
                        public void finish(NoxEvent<KSUserEntity> event) {
                            LogUtils.i("sdk_yeshen logout :" + event.getMessage());
                            HuoUnionUserFetcher.onLogoutFinished(0);
                        }
                    });
                    LogUtils.i("HuoUnionYeshenSDK  status" + event.getStatus());
                    // INIT_OK reports success (1), and statuses 1001 to 1004 and 1006 report
                    // failure (-1). Any other status is only logged above, so HuoUnionAppFetcher
                    // gets no result for it.
                    switch (event.getStatus()) {
                        // 初始化成功
                        case NoxSDKPlatform.INIT_OK:
                            HuoUnionAppFetcher.onResult(1, "success");
                            break;
                        case 1001:
                        case 1002:
                        case 1003:
                        case 1004:
                        case 1006:
                            LogUtils.e("sdk_yeshen sdkInit Error errorMsg" + event.getMessage() + ",code:" + event.getStatus());
                            HuoUnionAppFetcher.onResult(-1, "初始化失败");
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception ex) {
            LogUtils.e("sdk_yeshen sdkInit Exception:" + ex.getMessage());
            ex.printStackTrace();
            HuoUnionAppFetcher.onResult(-1, "初始化失败");

        }
    }


    /**
     * 渠道SDK 登录
     */
    public void sdkLogin() {
        LogUtils.i("sdk_yeshen on sdkLogin");
        // A missing Activity is reported as an init failure through HuoUnionAppFetcher, not as a
        // login result. No network is reported as an account failure carrying isSwitchAccount. In
        // both cases noxLogin is not called.
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }
        if (!PhoneUtil.isNetworkAvailable()) {
            HuoUnionUserFetcher.accountResult(-1, "网络不给力", isSwitchAccount);
            return;
        }
        NoxSDKPlatform.getInstance().noxLogin(new OnLoginListener() {
            @Override
            public void finish(NoxEvent<KSUserEntity> event) {
                LogUtils.i("HuoUnionYeshenSDK  loginstatus" + event.getStatus());
                // Status 0 is success, and LOGIN_CANCEL and 1001 to 1003 all report the same
                // '登录失败' failure with isSwitchAccount. Any other status produces no account
                // callback at all.
                switch (event.getStatus()) {
                    // 登录成功
                    case 0:
                        // The channel user's uid and access token become the framework member's
                        // SDK id and token before accountSuccess hands the Mem on.
                        KSUserEntity results = event.getObject();
                        Mem mem = new Mem();
                        mem.setSdkMemId(results.getUid());
                        mem.setSdkToken(results.getAccessToken());
                        // 用来设置用户名称
                        mem.setHUsername(results.getUserName());
                        HuoUnionUserFetcher.accountSuccess(mem);
                        break;
                    // 登录取消
                    case NoxSDKPlatform.LOGIN_CANCEL:
                        LogUtils.e("sdk_yeshen STATE_LOGIN_CANCEL 登录失败 errorMsg" + event.getMessage() + ",code:" + event.getStatus());
                        HuoUnionUserFetcher.accountResult(-1, "登录失败", isSwitchAccount);
                        break;
                    case 1001:
                    case 1002:
                    case 1003:
                        LogUtils.e("sdk_yeshen LOGIN_ERROR 登录失败 errorMsg" + event.getMessage() + ",code:" + event.getStatus());
                        HuoUnionUserFetcher.accountResult(-1, "登录失败", isSwitchAccount);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 渠道SDK 用户中心
     */
    public void showAccountCenter() {
        // There is no separate account-center screen here; it shows the float button instead, so
        // the same Activity and user checks apply.
        showFloatButton();
    }

    /**
     * 渠道SDK 悬浮按钮显示
     */
    public void showFloatButton() {
        // Does nothing unless there is a current Activity and the UserManager registered under
        // 'user_context' in ServiceLocator returns a non-null user.
        if (HuoUnionSDK.getInstance().getContext() == null || ((UserManager) ServiceLocator.getService("user_context")).getUser() == null) {
            return;
        }
        NoxUiManager.requestFloatPermission(HuoUnionSDK.getInstance().getContext(), true);
    }

    /**
     * 渠道SDK 悬浮按钮隐藏
     */
    public void hideFloatButton() {
        // Unlike showFloatButton, this has no Activity or user check and always sends status 12 to
        // NoxUiManager.updateBallStatus.
        NoxUiManager.updateBallStatus(12);
    }


    /**
     * 渠道SDK 退出游戏
     */
    public void exitGame() {
        // Without an Activity the exit request is dropped and no exit result is reported.
        if (HuoUnionSDK.getInstance().getContext() == null) {
            return;
        }
        NoxSDKPlatform.getInstance().noxExit(new OnExitListener() {
            @Override
            public void finish(NoxEvent<KSAppEntity> event) {
                LogUtils.i("sdk_yeshen exitGame ExitSuccess:"
                        + "getMessage=" + event.getMessage()
                        + "getStatus=" + event.getStatus()
                        + "getType=" + event.getType());
                // status返回0时确认退出
                if (event.getStatus() == 0) {
                    // Both onExistResult overloads, first with 1 and then with true, run before
                    // System.exit(0) ends the process, so any notification must stay ahead of that
                    // call. A non-zero status skips all three, and the game keeps running with no
                    // result.
                    HuoUnionAppFetcher.onExistResult(1);
                    // 通知游戏退出
                    HuoUnionAppFetcher.onExistResult(true);
                    System.exit(0);
                }
            }
        });
    }


    /**
     * 渠道SDK 注销登录
     */
    public void logout() {
        // A missing Activity reports a logout failure (-1) without calling noxLogout.
        if (HuoUnionSDK.getInstance().getContext() == null) {
            HuoUnionUserFetcher.onLogoutFinished(-1);
            return;
        }
        NoxSDKPlatform.getInstance().noxLogout(new OnLogoutListener() {
            @Override
            public void finish(NoxEvent<KSUserEntity> event) {
                LogUtils.i("sdk_yeshen logout :" + event.getMessage());
                // This callback reports success (0) whatever the event's status is.
                HuoUnionUserFetcher.onLogoutFinished(0);
            }
        });
    }

    /**
     * 渠道SDK 切换账号
     */
    public void switchAccount() {
        LogUtils.i("sdk_yeshen on switchAccount");
        // These are the same Activity and network checks as in sdkLogin, so neither the logout nor
        // the login starts when they fail.
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }
        if (!PhoneUtil.isNetworkAvailable()) {
            HuoUnionUserFetcher.accountResult(-1, "网络不给力", isSwitchAccount);
            return;
        }
        // sdkLogin is called straight after the logout is requested, without waiting for the
        // logout callback. The isSwitchAccount flag set by the caller is what marks the resulting
        // login failures as coming from a switch.
        logout();
        sdkLogin();
    }

    /**
     * 渠道SDK 支付
     */
    public void pay(final PayInfoWrapper wrapper, String payParams, UserToken userToken) {
        LogUtils.i("sdk_yeshen pay");
        // A missing Activity is reported as an init failure through HuoUnionAppFetcher, whereas a
        // null or empty payParams is reported as a pay failure (-1).
        if (HuoUnionSDK.getInstance().getContext() == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }
        try {
            if (TextUtils.isEmpty(payParams)) {
                HuoUnionPayFetcher.onChannelPayResult(-1, "获取支付参数失败");
                return;
            }
            // payParams must be a JSON object holding every key read below. getString and getLong
            // throw JSONException on a missing or non-numeric value, and the catch turns that into
            // a '支付失败' pay result, so no partial order reaches noxConsume.
            final JSONObject data = new JSONObject(payParams);
            // orderId comes from the framework's order rather than from the JSON goodsOrderId. It
            // is captured as final because the success callback reports it.
            final String orderId = wrapper.orderInfo.getOrderId();
            KSConsumeEntity consumeEntity = new KSConsumeEntity();

            consumeEntity.setGoodsTitle(data.getString("goodsTitle"));
            consumeEntity.setGoodsOrderId(data.getString("goodsOrderId"));
            consumeEntity.setPrivateInfo(data.getString("privateInfo"));
            consumeEntity.setOrderCoin(data.getLong("orderCoin"));
            consumeEntity.setNotifyUrl(data.getString("notifyUrl"));
            HuoUnionSDK.getInstance().getGameRole();
            // The role sent with the payment is built entirely from payParams fields; for example,
            // roleCreateTime is read as a long and vip as a string.
            KSUserRoleEntity entity = new KSUserRoleEntity();
            entity.setRoleId(data.getString("roleId"));
            entity.setRoleName(data.getString("roleName"));
            entity.setRoleGrade(data.getString("roleGrade"));
            entity.setRoleCreateTime(data.getLong("roleCreateTime"));
            entity.setServerId(data.getString("serverId"));
            entity.setServerName(data.getString("serverName"));
            entity.setZoneId(data.getString("zoneId"));
            entity.setZoneName(data.getString("zoneName"));
            entity.setVip(data.getString("vip"));

            NoxSDKPlatform.getInstance().noxConsume(consumeEntity, entity, new OnConsumeListener() {
                @Override
                public void finish(NoxEvent<KSConsumeEntity> event) {
                    // Status 0 reports success for orderId, and ConsumeLauncher.CODE_CANCEL
                    // reports a cancel (0). Every other status, known or not, reports failure
                    // (-1), so each callback yields exactly one pay result.
                    switch (event.getStatus()) {
                        case 0:
                            LogUtils.i("sdk_yeshen pay onSuccess:" + event.toString());
                            // 支付成功
                            HuoUnionPayFetcher.onChannelPaySuccess(orderId);
                            break;
                        case ConsumeLauncher.CODE_CANCEL:
                            LogUtils.i("sdk_yeshen pay PAY_CANCEL  errorMsg" + event.getMessage() + ",code" + event.getStatus());
                            // 取消支付
                            HuoUnionPayFetcher.onChannelPayResult(0, "取消支付");
                            break;
                        default:
                            LogUtils.e("sdk_yeshen pay PAY_ERROR errorMsg" + event.getMessage() + ",code" + event.getStatus());
                            // 支付失败
                            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败");
                            break;
                    }
                }
            });
        } catch (Exception ex) {
            LogUtils.i("sdk_yeshen pay Exception errorMsg:" + ex.getMessage());
            ex.printStackTrace();
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败");
        }
    }

    /**
     * 渠道SDK 提交角色信息
     */
    public void submitRoleEvent(HuoUnionUserInfo userInfo) {
        LogUtils.i("sdk_yeshen submitRoleEvent");

        // A missing Activity is reported as an init failure, and no role event is sent.
        Activity activity = HuoUnionSDK.getInstance().getContext();
        if (activity == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }

        // Level and VIP are converted with String.valueOf, and the zone id and name reuse the
        // server id and name.
        KSUserRoleEntity entity = new KSUserRoleEntity();
        entity.setRoleId(userInfo.getRoleId());
        entity.setRoleName(userInfo.getRoleName());
        entity.setRoleGrade(String.valueOf(userInfo.getRoleLevel()));
        entity.setRoleCreateTime(userInfo.getCreate_time());
        entity.setVip(String.valueOf(userInfo.getRoleVip()));
        entity.setServerId(userInfo.getServerId());
        entity.setServerName(userInfo.getServerName());
        entity.setZoneId(userInfo.getServerId());
        entity.setZoneName(userInfo.getServerName());
        LogUtils.i("sdk_yeshen submitRoleEvent param:" + entity.toString());

        try {
            // A null event makes the string switch throw NullPointerException, which the catch
            // below only logs, so no submit result is reported.
            String event = userInfo.getEvent();
            switch (event) {
                // Event '2' calls noxCreateRole first and then, like every other event,
                // noxEntryGame. Since both callbacks call onSubmitRoleEventResult, event '2' can
                // produce two results.
                case "2":
                    // 创建角色
                    NoxSDKPlatform.getInstance().noxCreateRole(entity, new OnCreateRoleListener() {
                        @Override
                        public void finish(NoxEvent<KSUserRoleEntity> event) {
                            if (event.getStatus() == 0) {
                                HuoUnionUserFetcher.onSubmitRoleEventResult(1, "提交成功");
                            } else {
                                HuoUnionUserFetcher.onSubmitRoleEventResult(-1, event.getMessage());
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
            // 所有事件都上报进入游戏
            NoxSDKPlatform.getInstance().noxEntryGame(entity, new OnEntryListener() {
                @Override
                public void finish(NoxEvent<KSUserRoleEntity> event) {
                    if (event.getStatus() == 0) {
                        HuoUnionUserFetcher.onSubmitRoleEventResult(1, "提交成功");
                    } else {
                        HuoUnionUserFetcher.onSubmitRoleEventResult(-1, event.getMessage());
                    }
                }
            });
        } catch (Exception ex) {
            LogUtils.i("sdk_yeshen submitRoleEvent Exception errorMsg:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Callers set this before sdkLogin or switchAccount, and it keeps its last value until it is
     * set again.
     */
    public void setSwitchAccount(boolean isSwitchAccount) {
        this.isSwitchAccount = isSwitchAccount;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // Lifecycle calls are forwarded to NoxSDKPlatform only while HuoUnionSDK has a current
        // Activity; onStart, onStop, onRestart and onNewIntent are not forwarded at all.
        if (HuoUnionSDK.getInstance().getContext() == null) {
            return;
        }
        NoxSDKPlatform.getInstance().noxResume();
    }

    @Override
    public void onPause() {
        if (HuoUnionSDK.getInstance().getContext() == null) {
            return;
        }
        NoxSDKPlatform.getInstance().noxPause();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (HuoUnionSDK.getInstance().getContext() == null) {
            return;
        }
        NoxSDKPlatform.getInstance().noxDestroy();
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (HuoUnionSDK.getInstance().getContext() == null) {
            return;
        }
        // Request code, result code and Intent are passed through unchanged.
        NoxSDKPlatform.getInstance().noxActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public boolean onBackPressed() {
        // With an Activity, the back press is consumed (true) and turned into the exit flow.
        // Without one, false is returned and the press is left to the host.
        if (HuoUnionSDK.getInstance().getContext() == null) {
            return false;
        }
        exitGame();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are only logged and are not passed to NoxSDKPlatform.
        LogUtils.i("onRequestPermissionsResult requestCode=" + requestCode);
    }
}
