// Stand-in for the union layer's HuoUnionPayFetcher (outside code): the channel plug-in reports pay
// results here; they go on to the game's callback.
package com.zenrotor.huounion.sdk.pay;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.util.LogUtils;

public class HuoUnionPayFetcher {

    /** Not paid: cancelled (0) or failed. */
    public static void onChannelPayResult(int code, String msg) {
        HuoUnionSDK.getInstance().getCallback().onPayFail(code, msg);
    }

    public static void onChannelPaySuccess(String orderId) {
        LogUtils.i("union order paid " + orderId);
        HuoUnionSDK.getInstance().getCallback().onPaySuccess();
    }
}
