/*
 * Implements the bridge hooks for the HuoUnion channel SDK as a lazily created singleton. init
 * registers a callback object with HuoUnionHelper that turns channel results into BaseSdkBridge
 * calls such as initSucc, loginFail or paySucc. It also hooks TWSDK's activity callback, so
 * lifecycle, activity-result and permission events reach HuoUnionHelper. login, logout, pay and
 * exit only call HuoUnionHelper, and their results come back asynchronously through the callback
 * that init registered.
 */
package com.eltator.huounion.bridge;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zenrotor.huounion.sdk.HuoUnionHelper;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.Order;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.eltator.game.sdk.TWActivityCallbackAdapter;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.TWUserExtraData;

public class Tsdk extends BaseSdkBridge {

    private static Tsdk mInstance;

    /**
     * 私有化构造方法
     */
    private Tsdk() {
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares the state held in
     * BaseSdkBridge.
     */
    public static Tsdk getInstance() {
        if (mInstance == null) {
            mInstance = new Tsdk();
        }
        return mInstance;
    }

    @Override
    public void exit() {
        Log.i("eltator", "exit sdk");
        HuoUnionHelper.getInstance().exitGame();
    }

    @Override
    public void getParams(TWSDKParams sdkParams) {
    }

    @Override
    public void init() {
        Log.i("eltator", "s init sdk");
        // Each callback below reports back through BaseSdkBridge. submitRoleEventResult reports
        // nothing to TWSDK.
        HuoUnionHelper.getInstance().init(TWSDK.getInstance().getContext(), new IHuoUnionSDKCallback() {

            @Override
            public void submitRoleEventResult(int code, String result) {
            }

            @Override
            public void onPaySuccess() {
                paySucc();
            }

            @Override
            public void onPayFail(int code, String content) {
                // The channel's code and content are dropped, and the game only sees the generic
                // pay fail result.
                payFail();
            }

            @Override
            public void onLogoutFinished(int code) {//注销接口
                logoutSucc();
            }

            @Override
            public void onLoginSuccess(UserToken token) {
                // The channel's cp_mem_id and cp_user_token become openid and access_token in the
                // JSON sent to TWSDK. The result is reported before loginSucc marks the state as
                // logged in, and the floating button is shown after that.
                String openId = token.cp_mem_id;
                String accessToken = token.cp_user_token;
                String loginParam = getThirdLoginParam(openId, accessToken);
                TWSDK.getInstance().onLoginResult(loginParam, "");
                loginSucc();
                HuoUnionHelper.getInstance().showFloatButton();
            }

            @Override
            public void onLoginFail(int code, String content) {
                Log.e("eltator", "渠道登录失败  =  "+ code+"  "+content);
                // Going back to StateInited keeps isInited true, so the next loginSDK call skips
                // re-init and calls login directly.
                state = SDKState.StateInited;
                loginFail();
            }


            @Override
            public void onInitResult(int code, String content) {
                // Only code 1 counts as initialized. Any other code leaves the state unchanged and
                // reports init fail.
                if(code == 1){
                    initSucc();
                }else{
                    initFail();
                }
            }

            /**
             * 退出游戏
             */
            @Override
            public void onExitGameResult(int code) {

                // Code 1 ends the process at once through System.exit, and code -1 reports exit
                // success; any other code does nothing.
                if(code == 1){
                    System.exit(0);
                }else if(code == -1){
                    exitSucc();
                }

            }
        },true);

        // Each event first runs the adapter's default handling and is then forwarded to
        // HuoUnionHelper; the floating button is shown on resume and hidden on stop.
        TWSDK.getInstance().setActivityCallback(new TWActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                HuoUnionHelper.getInstance().onActivityResult(requestCode, resultCode, data);
            }
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                HuoUnionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            @Override
            public void onRestart() {
                super.onRestart();
                HuoUnionHelper.getInstance().onRestart();
            }

            @Override
            public void onResume() {
                super.onResume();
                HuoUnionHelper.getInstance().showFloatButton();

            }
            @Override
            public void onStop() {
                super.onStop();
                HuoUnionHelper.getInstance().hideFloatButton();//悬浮球
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                HuoUnionHelper.getInstance().onNewIntent(intent);
            }

        });
    }


    @Override
    public void login() {
        Log.i("eltator", "s login sdk");
        HuoUnionHelper.getInstance().login();
    }

    @Override
    public void logout() {
        Log.i("eltator", "s logout sdk");
        HuoUnionHelper.getInstance().logout();
    }


    @Override
    public void pay(TWPayParams twPayParams) {

        Log.i("eltator", "twparams"+twPayParams.getPayInfo());


        Order order = new Order() ;
        // Values are copied from TWPayParams unchanged; the currency is always CNY and the
        // extension field is empty.
        order.setIsStandard(2) ;


        order.setCurrency("CNY");//货币名称
        order.setCpOrderId(twPayParams.getOrderID());//订单号
        order.setProductPrice(twPayParams.getPrice());//金额
        order.setProductId(twPayParams.getProductId());//商品id
        order.setProductCnt(twPayParams.getBuyNum());//数量
        order.setProductName(twPayParams.getProductName());//商品名
        order.setProductDesc(twPayParams.getProductDesc());//描述
        order.setExt("");
        HuoUnionHelper.getInstance().pay(order);

    }

    /**
     * 角色数据上传
     * @param data
     */
    public void submitExtraData(TWUserExtraData data) {

        // TWSDK data types 3, 2, 4 and 5 map in that order to channel events "1" to "4", so type 4
        // is sent as event "3". Any other type returns before anything is submitted.
        HuoUnionUserInfo cp_userinfo = new HuoUnionUserInfo();

        // 按数据类型设置上报事件，其余类型不上报
        if(data.getDataType() == 3){

            cp_userinfo.setEvent("1");
        }else if(data.getDataType() == 2){

            cp_userinfo.setEvent("2");
        }else if(data.getDataType() == 4){

            cp_userinfo.setEvent("3");
        }else if(data.getDataType() == 5){

            cp_userinfo.setEvent("4");
        }else{
            return ;
        }

        cp_userinfo.setServerId(data.getServerID());
        cp_userinfo.setServerName(data.getServerName());
        cp_userinfo.setRoleId(data.getRoleID());
        cp_userinfo.setRoleName(data.getRoleName());
        // An empty or null level is sent as 0. Any other value goes through Integer.parseInt,
        // which throws NumberFormatException on non-numeric text.
        cp_userinfo.setRoleLevel(TextUtils.isEmpty(data.getRoleLevel()) ? 0 : Integer.parseInt(data.getRoleLevel()));
        cp_userinfo.setRoleVip(data.getVip());

        HuoUnionHelper.getInstance().submitRoleEvent(cp_userinfo);
    }

}
