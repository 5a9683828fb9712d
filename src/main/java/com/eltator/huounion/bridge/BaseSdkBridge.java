/*
 * Holds the shared init and login state for a channel SDK bridge and turns channel results into
 * TWSDK.onResult calls. A subclass implements the abstract hooks (init, login, logout, pay,
 * getParams, exit). Games call the public initSDK, loginSDK, paySDK and logoutSDK, which log and
 * then call those hooks. The subclass's channel callbacks call the protected initSucc, loginSucc,
 * loginFail and similar methods, which move state forward and report to TWSDK. A login that is
 * asked for before init succeeds is kept in loginAfterInit and sent from initSucc.
 */
package com.eltator.huounion.bridge;

import android.app.Activity;
import android.util.Log;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.TWSDKTools;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.statistics.util.Util;

import org.json.JSONObject;

public abstract class BaseSdkBridge {


    /**
     * In this class it only moves forward, through initSucc, loginSDK and loginSucc; subclasses
     * may set it back, as Tsdk does after a failed login.
     */
    protected  SDKState state = SDKState.StateDefault;
    /**
     * Read once, when the bridge is constructed, so it holds whatever context TWSDK had at that
     * moment.
     */
    protected Activity activity = TWSDK.getInstance().getContext();

    private boolean loginAfterInit;

    /**
     * Declaration order matters: isInited and isLogined compare ordinals, so inserting a constant
     * changes which states count as initialized or logged in.
     */
    protected enum SDKState{
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined
    }

    /**
     * True for StateInited, StateLogin and StateLogined; for example, StateLogin has ordinal 3,
     * which is at least StateInited's 2.
     */
    private boolean isInited(){
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }


    /**
     * Leaves state untouched, so isInited stays false and the next loginSDK call starts init
     * again.
     */
    protected void initFail(){
        TWSDK.getInstance().onResult(2, "init fail");
        Log.i("eltator", "init fail");
    }


    protected void initSucc() {
        state = SDKState.StateInited;
        TWSDK.getInstance().onResult(1, "init success");
        Log.i("eltator", "init success");
        // A login that the game asked for before init had finished is sent now.
        if (loginAfterInit) {
            loginAfterInit = false;
            loginSDK();
        }
    }

    /**
     * Returns a JSON string with the keys openid, access_token, uuid, agent_id and site_id. If a
     * put throws, the stack trace is printed and the keys added so far are still returned.
     */
    protected String getThirdLoginParam(String openId , String accessToken ) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("openid", openId);
            jo.put("access_token", accessToken);
            jo.put("uuid",Util.getDeviceParams(TWSDK.getInstance().getContext()));
            jo.put("agent_id",CommonFunctionUtils.getAgentId(TWSDK.getInstance().getContext()));
            jo.put("site_id", CommonFunctionUtils.getSiteId(TWSDK.getInstance().getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();


    }

    /**
     * Only records the state. The caller must send the login result to TWSDK itself, as Tsdk's
     * onLoginSuccess does before calling this.
     */
    protected void loginSucc() {
        state = SDKState.StateLogined;
    }

    protected void loginFail() {
        TWSDK.getInstance().onResult(5, "login fail");
    }

    protected void logoutSucc() {
        TWSDK.getInstance().onResult(8, "logout success");
    }

    protected void payCancel() {
        TWSDK.getInstance().onResult(33, "pay cancel");
    }

    protected void payFail() {
        TWSDK.getInstance().onResult(11, "pay fail");
    }

    protected void paySucc() {
        TWSDK.getInstance().onResult(10, "pay success");
    }

    protected void exitSucc() {
        TWSDK.getInstance().onResult(34, "exit success");
    }


    protected abstract void init();
    protected abstract void login();
    protected abstract void logout();
    protected abstract void pay(TWPayParams twPayParams);
    protected abstract void getParams(TWSDKParams sdkParams);
    protected abstract void exit();


    /**
     * getParams runs before init, so the subclass can read its settings first. If loginSDK was
     * called earlier, it runs again once init returns and passes through the same isInited check.
     */
    public void initSDK(TWSDKParams twsdkParams) {
        parseSDKParams(twsdkParams);
        Log.i("eltator", "f init sdk");
        init();
        if (loginAfterInit){
            loginSDK();
        }
    }

    private void parseSDKParams(TWSDKParams twsdkParams) {
        Log.i("eltator", "f get params");
        getParams(twsdkParams);
    }
    public boolean isLogined(){
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    public void loginSDK() {
        Log.i("eltator", "f login sdk");
        // Before init has completed, no login is sent. The request is remembered, init is started
        // again, and initSucc sends the login.
        if (!isInited()) {
            loginAfterInit = true;
            init();
            return;
        }

        boolean isNetworkAvailable = TWSDKTools.isNetworkAvailable(TWSDK.getInstance().getContext());
        // With no network the state is unchanged and the game is told that the login failed.
        if (!isNetworkAvailable) { 
            loginFail();
            return;
        } 
        state = SDKState.StateLogin;
        login();
    }

    public void paySDK(TWPayParams twPayParams) {
        Log.i("eltator", "f pay sdk");
        pay(twPayParams);
    }

    public void logoutSDK() {
        Log.i("eltator", "f logout sdk");
        logout();
    }

}
