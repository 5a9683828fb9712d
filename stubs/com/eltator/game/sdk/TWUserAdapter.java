// Stand-in for the game-side SDK's TWUserAdapter (host code): the user functions a plug-in
// implements; TWSDK builds the plug-in's subclass with a (Activity) constructor.
package com.eltator.game.sdk;

public abstract class TWUserAdapter {

    public abstract void exit();

    public abstract boolean isSupportMethod(String method);

    public abstract void login();

    public abstract void logout();

    public abstract void startGameCenter(String type);

    public void submitExtraData(TWUserExtraData data) {
        System.out.println("[game] submitExtraData type=" + data.getDataType() + " role=" + data.getRoleID());
    }
}
