/*
 * Adapts TWSDK's user interface to the Tsdk singleton. Constructing the adapter starts channel
 * init; login, logout, exit and role data are forwarded to Tsdk, and the account center is opened
 * straight through HuoUnionUser.
 */
package com.eltator.huounion.bridge;

import android.app.Activity;
import android.util.Log;

import com.zenrotor.huounion.sdk.user.HuoUnionUser;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserAdapter;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.utils.TWArrays;
import com.eltator.gamesdk.base.CommonFunctionUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelUserAdapter extends TWUserAdapter {

    public ChannelUserAdapter(Activity activity) {
        /*
         * 自定义逻辑 可从这里初始化SDK 
         */
        Log.d("eltator", "reflect b constronter u");
        // Init starts as soon as the adapter exists, using the params that TWSDK already holds.
        Tsdk.getInstance().initSDK(TWSDK.getInstance().getSDKParams());
    }

    @Override
    public void exit() { 
        Log.i("eltator", "f exit sdk");
        Tsdk.getInstance().exit();
    }

    @Override
    public boolean isSupportMethod(String method) {
        Log.d("eltator", "method : isSupportMethod");
        String m = CommonFunctionUtils.getControlType(TWSDK.getInstance().getContext());
        List<String> list = new ArrayList<String>();
        while (m.contains(",")) {
            String subStr = m.substring(0, m.indexOf(","));
            m = m.substring(m.indexOf(",") + 1, m.length());
            list.add(subStr);
        }

        list.add(m);

        String[] cmds = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            cmds[i] = list.get(i);
            Log.d("eltator", "method : " + cmds[i]);
        }

        return TWArrays.contain(cmds, method);
    }

    @Override
    public void login() {
        Log.i("eltator", "f login sdk");
        Tsdk.getInstance().loginSDK();
    }

    @Override
    public void logout() {
        Log.i("eltator", "f logout sdk");
        Tsdk.getInstance().logoutSDK();
    }

    @Override
    public void startGameCenter(String type) {
        HuoUnionUser.getInstance().showAccountCenter();
    }

    /**
     * 角色数据上传
     * @param data
     */
    @Override
    public void submitExtraData(TWUserExtraData data) {
        super.submitExtraData(data);
        Tsdk.getInstance().submitExtraData(data);
    }

}
