/*
 * Static store for the app context, the game's app and named services; everything is null until
 * init.
 */
package com.telvovex.sdk.core;

import android.content.Context;

import com.telvovex.sdk.export.entity.KSAppEntity;
import com.telvovex.sdk.user.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's shared services. NoxSDKPlatform.init calls {@link #init} first; it keeps the
 * application context and the game's app (appId, appKey) and registers the UserManager as
 * "user_context".
 */
public class ServiceLocator {
    private static final Map<String, Object> services = new HashMap<>();
    private static Context context;
    private static KSAppEntity app;

    public static synchronized void init(Context ctx, KSAppEntity appEntity) {
        // The application context outlives any activity passed in; ctx itself is kept only when it
        // has none.
        Context appContext = ctx.getApplicationContext();
        context = appContext != null ? appContext : ctx;
        app = appEntity;
        // Each init registers a new UserManager, replacing the previous one.
        services.put("user_context", new UserManager(context));
    }

    public static synchronized Object getService(String name) {
        // Null for a name never registered.
        return services.get(name);
    }

    public static Context getContext() {
        return context;
    }

    public static KSAppEntity getApp() {
        return app;
    }
}
