// Stand-in for the union layer's HuoUnionUserFetcher (outside code): the channel plug-in reports
// login, logout and role results here; they go on to the game's callback.
package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.util.LogUtils;

public class HuoUnionUserFetcher {

    /** The channel account becomes the union user: member id and token. */
    public static void accountSuccess(Mem mem) {
        UserToken token = new UserToken();
        token.cp_mem_id = String.valueOf(mem.getSdkMemId());
        token.cp_user_token = String.valueOf(mem.getSdkToken());
        LogUtils.i("union login " + mem.getHUsername() + " id=" + token.cp_mem_id);
        HuoUnionSDK.getInstance().setUserToken(token);
        HuoUnionSDK.getInstance().getCallback().onLoginSuccess(token);
    }

    public static void accountResult(int code, String msg, boolean isSwitchAccount) {
        LogUtils.e("union login failed " + code + " " + msg + (isSwitchAccount ? " (switch)" : ""));
        HuoUnionSDK.getInstance().getCallback().onLoginFail(code, msg);
    }

    public static void onLogoutFinished(int code) {
        HuoUnionSDK.getInstance().setUserToken(null);
        HuoUnionSDK.getInstance().getCallback().onLogoutFinished(code);
    }

    public static void onSubmitRoleEventResult(int code, String msg) {
        HuoUnionSDK.getInstance().getCallback().submitRoleEventResult(code, msg);
    }
}
