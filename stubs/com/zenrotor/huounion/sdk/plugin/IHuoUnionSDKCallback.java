// Stand-in for the union layer's IHuoUnionSDKCallback (outside code): how the union layer reports to
// the game side.
package com.zenrotor.huounion.sdk.plugin;

import com.zenrotor.huounion.sdk.domain.pojo.UserToken;

public interface IHuoUnionSDKCallback {
    void submitRoleEventResult(int code, String result);

    void onPaySuccess();

    void onPayFail(int code, String content);

    void onLogoutFinished(int code);

    void onLoginSuccess(UserToken token);

    void onLoginFail(int code, String content);

    void onInitResult(int code, String content);

    void onExitGameResult(int code);
}
