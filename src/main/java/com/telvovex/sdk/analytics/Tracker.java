/*
 * Posts screen actions and other records to the service's track call in the background. track and
 * the static post share one path: post builds a TrackEntity of a kind and its strings, then runs a
 * TrackTask against the track URL with a callback that only logs failures. Nothing is queued, so a
 * record posted before ServiceLocator has an app is lost.
 */
package com.telvovex.sdk.analytics;

import android.content.Context;

import com.nox.client.entity.KSBaseEntity;
import com.telvovex.lib.common.JsonResult;
import com.telvovex.lib.common.callback.RequestCallback;
import com.telvovex.lib.common.config.ClientConfig;
import com.telvovex.lib.common.task.AsyncRequestTask;
import com.telvovex.lib.common.task.http.HttpRequest;
import com.telvovex.sdk.config.ServiceConfig;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.utils.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * Screen action tracking (category, action, screen, control). Every tracker posts its strings to
 * the service's tracking call in the background; nothing is sent before the SDK is initialised.
 */
public class Tracker {
    private static final String TAG = "NoxTracker";
    /**
     * Made when the class loads; getInstance returns it whatever context is passed.
     */
    private static final Tracker instance = new Tracker();

    public static Tracker getInstance(Context context) {
        return instance;
    }

    public void track(String category, String action, String screen, String control) {
        post("tracker", category, action, screen, control);
    }

    /** Sends one record of the given kind ("tracker", "event", "stat"). */
    public static void post(String kind, String... values) {
        // ServiceLocator.getApp stays null until init, so this check drops the record instead of
        // sending it without the game's app.
        if (ServiceLocator.getApp() == null) {
            Logger.log(TAG, "not initialised, dropped: " + kind);
            return;
        }
        TrackEntity entity = new TrackEntity();
        entity.kind = kind;
        // Arrays.asList gives a fixed-size list over the varargs array in the order passed; track
        // sends category, action, screen, control.
        entity.values = Arrays.asList(values);
        TrackTask task = new TrackTask(ClientConfig.get(), ServiceConfig.url(ServiceConfig.TRACK));
        task.setCallback(new RequestCallback<KSBaseEntity>() {
            @Override
            public void onSuccess(JsonResult<KSBaseEntity> result) {
            }

            @Override
            public void onFailure(JsonResult<KSBaseEntity> result) {
                Logger.log(TAG, "track failed: " + result.getCode() + " " + result.getMessage());
            }
        });
        task.execute(new HttpRequest(entity));
    }

    static class TrackEntity extends KSBaseEntity {
        String kind;
        List<String> values;
    }

    static class TrackTask extends AsyncRequestTask<TrackEntity, KSBaseEntity> {
        TrackTask(ClientConfig config, String url) {
            super(config, url);
        }
    }
}
