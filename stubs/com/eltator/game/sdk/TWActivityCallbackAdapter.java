// Stand-in for the game-side SDK's TWActivityCallbackAdapter (host code): the activity callback a
// plug-in sets on TWSDK; the game's activity calls it from its own lifecycle methods.
package com.eltator.game.sdk;

import android.content.Intent;

public class TWActivityCallbackAdapter {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onNewIntent(Intent intent) {
    }
}
