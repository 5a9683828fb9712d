// Stand-in for the game-side SDK's TWSDK (host code that loads the bridge plug-in; not available
// here). It holds the game's activity and params, hands the activity's lifecycle to the callback the
// bridge sets, and prints every result the game receives before passing it to the game's listener.
package com.eltator.game.sdk;

import android.app.Activity;

public class TWSDK {

    /** What the game registers to receive the SDK's results. */
    public interface GameListener {
        void onResult(int code, String msg);

        void onLoginResult(String data, String ext);
    }

    private static TWSDK instance;
    private Activity context;
    private TWSDKParams params;
    private GameListener listener;
    private TWActivityCallbackAdapter activityCallback = new TWActivityCallbackAdapter();

    public static TWSDK getInstance() {
        if (instance == null) {
            instance = new TWSDK();
        }
        return instance;
    }

    /** Called by the game's activity before the plug-in's user adapter is built. */
    public void init(Activity activity, TWSDKParams params, GameListener listener) {
        this.context = activity;
        this.params = params;
        this.listener = listener;
    }

    public Activity getContext() {
        return context;
    }

    public TWSDKParams getSDKParams() {
        return params;
    }

    public void setActivityCallback(TWActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    /** The game's activity forwards its lifecycle calls here. */
    public TWActivityCallbackAdapter getActivityCallback() {
        return activityCallback;
    }

    public void onResult(int code, String msg) {
        System.out.println("[game] onResult " + code + " " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void onLoginResult(String data, String ext) {
        System.out.println("[game] onLoginResult " + data);
        if (listener != null) {
            listener.onLoginResult(data, ext);
        }
    }
}
