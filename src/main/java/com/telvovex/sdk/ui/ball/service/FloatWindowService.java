/*
 * A started service that hosts the ball. The first start intent names the manager class, which is
 * resolved through its static getInstance and attached to this service; later intents reuse it.
 * Status 1 builds and shows the ball. isServiceRunning follows onCreate and onDestroy so that
 * other code can check it.
 */
package com.telvovex.sdk.ui.ball.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telvovex.sdk.ui.ball.controller.FloatWindowManager;
import com.telvovex.sdk.utils.Logger;

/**
 * Keeps the float ball over the game: builds the FloatWindowManager named in the extra
 * FLOAT_WINDOW_MANAGER and applies FLOAT_WINDOW_STATUS (1 shows the ball) when given.
 */
public class FloatWindowService extends Service {
    private static final String TAG = FloatWindowService.class.getName();
    public static boolean isServiceRunning;
    private FloatWindowManager manager;

    @Override
    public void onCreate() {
        super.onCreate();
        isServiceRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an already resolved manager skips the lookup.
        if (intent != null && manager == null) {
            try {
                manager = (FloatWindowManager) Class.forName(intent.getStringExtra("FLOAT_WINDOW_MANAGER"))
                        .getMethod("getInstance").invoke(null);
            } catch (ReflectiveOperationException e) {
                Logger.e(TAG, "no float window manager: " + e);
                // If the class cannot be resolved, the service stops itself and returns before any
                // status is handled.
                stopSelf();
                return START_NOT_STICKY;
            }
            manager.attach(this);
        }
        // A missing status defaults to 0 and changes nothing.
        if (intent != null && intent.getIntExtra("FLOAT_WINDOW_STATUS", 0) == 1) {
            manager.onOpen();
            manager.updateUI(1);
        }
        // NOT_STICKY: the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        isServiceRunning = false;
        // manager stays null if the lookup never succeeded.
        if (manager != null) {
            manager.detach();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
