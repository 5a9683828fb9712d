/*
 * Bundles the context, the app and the user that say who sends a request. get builds a new
 * snapshot from ServiceLocator on every call, so a login or logout that comes later does not
 * change a config already taken.
 */
package com.telvovex.lib.common.config;

import android.content.Context;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.export.entity.KSAppEntity;
import com.telvovex.sdk.user.UserManager;

/**
 * Who sends a request: the app (appId, appKey) and the logged-in user (uid, accessToken) go into
 * every request's envelope.
 */
public class ClientConfig {
    private final Context context;
    private final KSAppEntity app;
    private final KSUserEntity user;

    public ClientConfig(Context context, KSAppEntity app, KSUserEntity user) {
        this.context = context;
        this.app = app;
        this.user = user;
    }

    /** The config of the initialised SDK (ServiceLocator.init) and its logged-in user, if any. */
    public static ClientConfig get() {
        // When no user service is registered, the lookup gives null and the config carries a null
        // user rather than failing.
        UserManager users = (UserManager) ServiceLocator.getService("user_context");
        return new ClientConfig(ServiceLocator.getContext(), ServiceLocator.getApp(),
                users == null ? null : users.getUser());
    }

    public Context getContext() {
        return context;
    }

    public KSAppEntity getApp() {
        return app;
    }

    public KSUserEntity getUser() {
        return user;
    }
}
