/*
 * Payment entry point for the framework: pay checks for a current Activity, then takes the order's
 * ext string as the channel payment parameters and hands it, with the order, to ChannelSDK.pay.
 */
package com.zenrotor.huounion.yeshen;

import android.app.Activity;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;

/**
 * 支付实现配置 逻辑层
 */
public class PayImpl implements IPay {

    /**
     * The Activity argument is not kept.
     */
    public PayImpl(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Every method name is reported as supported.
        return true;
    }


    @Override
    public void pay(PayInfoWrapper wrapper, UserToken usertoken) {
        if (HuoUnionSDK.getInstance().getContext() == null) {
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败，关闭游戏重启试试");
            return;
        }

        //获取支付扩展字段，充值参数
        String  payParams = wrapper.orderInfo.getExt();

        ChannelSDK.getInstance().pay(wrapper,payParams,usertoken);
    }

}
