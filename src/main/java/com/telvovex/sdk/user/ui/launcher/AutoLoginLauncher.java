/*
 * Tries a token login for a saved user and falls back to the account form. startAutoLogin hands
 * the user to LoginLauncher.login with ServiceConfig.TOKEN_LOGIN and a waiting text that includes
 * the user name. The failure action shows that same LoginLauncher's form, so a refused token leads
 * straight to the manual form and no error message is shown.
 */
package com.telvovex.sdk.user.ui.launcher;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.result.CallbackResult;
import com.telvovex.sdk.config.ServiceConfig;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

/**
 * Logs the saved user in with its token under a LoadPrompt; when the service no longer accepts
 * the token, the login form takes over.
 */
public class AutoLoginLauncher {
    private final NoxActivity activity;

    private AutoLoginLauncher(NoxActivity activity) {
        this.activity = activity;
    }

    public static AutoLoginLauncher create(NoxActivity activity) {
        return new AutoLoginLauncher(activity);
    }

    public void startAutoLogin(KSUserEntity user) {
        // Set before the request starts so that closing the activity mid-request reports
        // LOGIN_CANCEL; only a successful reply in LoginLauncher.login overwrites it with code 0.
        activity.setCallbackResult(new CallbackResult(NoxSDKPlatform.LOGIN_CANCEL));
        final LoginLauncher form = LoginLauncher.create(activity);
        form.login(ServiceConfig.TOKEN_LOGIN, user, MessagePage.text(activity, "nox_auto_login", user.getUserName()),
                new Runnable() {
                    @Override
                    public void run() {
                        form.show();
                    }
                });
    }
}
