/*
 * User-facing entry point that the framework calls for account actions; each method delegates to
 * the shared ChannelSDK instance. Construction starts channel init. login, logout and switchLogin
 * set the switch-account flag before delegating, so failures report the right mode.
 */
package com.zenrotor.huounion.yeshen;

import android.app.Activity;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;

/**
 * 用户实现配置 逻辑层
 */
public class UserImpl implements IUser {

    /**
     * Channel init begins as soon as this object is built, before any login call.
     */
    public UserImpl(Activity activity) {
        ChannelSDK.getInstance().sdkInitWrapper();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void login() {

        // Before init has succeeded, login reports a failed login and retries init instead of
        // logging in, so the caller has to call login again. With no Activity even the retry is
        // skipped, and a resource-load failure is reported.
        if (!HuoUnionAppFetcher.isSDKInitialized()) {
            HuoUnionUserFetcher.accountResult(-1, "登录失败", false);

            if (HuoUnionSDK.getInstance().getContext() == null) {
                HuoUnionAppFetcher.onResult(-1, "游戏资源加载失败");
                return;
            }
            ChannelSDK.getInstance().sdkInitWrapper();
            return;
        }

        ChannelSDK.getInstance().setSwitchAccount(false);
        ChannelSDK.getInstance().sdkLogin();
    }

    @Override
    public void logout() {
        ChannelSDK.getInstance().setSwitchAccount(false);
        ChannelSDK.getInstance().logout();
    }

    @Override
    public void switchLogin() {
        ChannelSDK.getInstance().setSwitchAccount(true);
        ChannelSDK.getInstance().switchAccount();
    }

    @Override
    public void showFloatButton() {
        ChannelSDK.getInstance().showFloatButton();
    }

    @Override
    public void hideFloatButton() {
        ChannelSDK.getInstance().hideFloatButton();
    }

    @Override
    public void showAccountCenter() {
        ChannelSDK.getInstance().showAccountCenter();
    }

    @Override
    public void submitRoleEvent(HuoUnionUserInfo huoUnionUserInfo) {
        ChannelSDK.getInstance().submitRoleEvent(huoUnionUserInfo);
    }


}
