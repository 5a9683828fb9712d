// Stand-in for the union layer's HuoUnionUser (outside code): the game opens the account center here.
package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.HuoUnionHelper;

public class HuoUnionUser {

    private static HuoUnionUser instance;

    public static HuoUnionUser getInstance() {
        if (instance == null) {
            instance = new HuoUnionUser();
        }
        return instance;
    }

    public void showAccountCenter() {
        HuoUnionHelper.getInstance().showAccountCenter();
    }
}
