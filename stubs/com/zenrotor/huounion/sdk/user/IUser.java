// Stand-in for the union layer's IUser (outside code): the user module a channel plug-in implements;
// the union layer builds it by class name with a (Activity) constructor.
package com.zenrotor.huounion.sdk.user;

public interface IUser {
    boolean isSupportMethod(String methodName);

    void login();

    void logout();

    void switchLogin();

    void showFloatButton();

    void hideFloatButton();

    void showAccountCenter();

    void submitRoleEvent(HuoUnionUserInfo info);
}
