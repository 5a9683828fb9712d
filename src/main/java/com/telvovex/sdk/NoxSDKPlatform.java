/*
 * Connects the game to the channel service and its screens. init registers the app with
 * ServiceLocator, creates the single instance bound to the game's activity and checks the app with
 * the service. The other calls go through that instance: either they open a NoxUiManager screen
 * whose ResultCallback becomes a NoxEvent for the game's listener, or they post a request through
 * send. The calls share the static instance, its app entity, the registered logout listener and
 * the UserManager that ServiceLocator holds under "user_context".
 */
package com.telvovex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.nox.client.entity.KSConsumeEntity;
import com.nox.client.entity.KSUserEntity;
import com.telvovex.lib.common.JsonResult;
import com.telvovex.lib.common.callback.RequestCallback;
import com.telvovex.lib.common.config.ClientConfig;
import com.telvovex.lib.common.task.AsyncRequestTask;
import com.telvovex.lib.common.task.BaseHttpTask;
import com.telvovex.lib.common.task.http.HttpRequest;
import com.nox.client.entity.KSBaseEntity;
import com.telvovex.sdk.common.callback.ResultCallback;
import com.telvovex.sdk.common.result.CallbackResult;
import com.telvovex.sdk.common.ui.launcher.NoxUiManager;
import com.telvovex.sdk.config.ServiceConfig;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.export.entity.KSAppEntity;
import com.telvovex.sdk.export.entity.KSUserRoleEntity;
import com.telvovex.sdk.export.listener.NoxEvent;
import com.telvovex.sdk.export.listener.OnConsumeListener;
import com.telvovex.sdk.export.listener.OnCreateRoleListener;
import com.telvovex.sdk.export.listener.OnEntryListener;
import com.telvovex.sdk.export.listener.OnExitListener;
import com.telvovex.sdk.export.listener.OnInitListener;
import com.telvovex.sdk.export.listener.OnLoginListener;
import com.telvovex.sdk.export.listener.OnLogoutListener;
import com.telvovex.sdk.user.UserManager;
import com.telvovex.sdk.utils.Logger;

/**
 * The channel SDK's facade for the game: init (app check), login, logout, exit, consume, role
 * reports, and the float ball following the game activity.
 */
public class NoxSDKPlatform {
    private static final String TAG = NoxSDKPlatform.class.getName();
    /**
     * The status codes in the init event; whether a failure becomes 1001 or 1004 depends only on
     * whether its code is the transport code.
     */
    public static final int INIT_OK = 1005;
    public static final int INIT_NETWORK_ERROR = 1001;
    public static final int INIT_APP_ERROR = 1004;
    /**
     * The login event's status is the login screen's result code passed through unchanged, and
     * this is the value it has when the form is closed.
     */
    public static final int LOGIN_CANCEL = 1116;
    /**
     * Every init replaces it, so a second init drops the old activity and its registered logout
     * listener.
     */
    private static NoxSDKPlatform instance;

    private final Activity activity;
    private KSAppEntity app;
    private OnLogoutListener logoutListener;

    private NoxSDKPlatform(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null until init has run.
     */
    public static NoxSDKPlatform getInstance() {
        return instance;
    }

    /**
     * Checks the game's app with the service. 1005 on success, then the upgrade and the notice the
     * reply carries; 1001 when the service can't be reached, 1004 when it refuses the app.
     */
    public static void init(final KSAppEntity appEntity, final Activity activity, final OnInitListener listener) {
        // ServiceLocator is set up first because ClientConfig.get, called just below, reads the
        // context, the app and the user service from it.
        ServiceLocator.init(activity, appEntity);
        instance = new NoxSDKPlatform(activity);
        // The instance keeps the very object the reply's fields are copied into, so noxExit later
        // reports the updated app.
        instance.app = appEntity;
        send(new AsyncRequestTask<KSAppEntity, KSAppEntity>(ClientConfig.get(), ServiceConfig.url(ServiceConfig.APP_INIT)) {
        }, appEntity, new RequestCallback<KSAppEntity>() {
            @Override
            public void onSuccess(JsonResult<KSAppEntity> result) {
                // The reply data can be null, when it is empty or does not parse; the game then
                // still gets 1005, with the app exactly as sent.
                KSAppEntity reply = result.getData();
                if (reply != null) {
                    // Copying into the game's appEntity rather than using the reply keeps the
                    // game's own fields, such as appId and appKey, and adds the service's config,
                    // notice and upgrade.
                    appEntity.setConfig(reply.getConfig());
                    appEntity.setNotice(reply.getNotice());
                    appEntity.setUpgrade(reply.getUpgrade());
                }
                // The game hears 1005 before the upgrade or notice screens open on the same
                // activity.
                listener.finish(new NoxEvent<>("init", INIT_OK, result.getMessage(), appEntity));
                instance.showUpgradeAndNotice(appEntity);
            }

            @Override
            public void onFailure(JsonResult<KSAppEntity> result) {
                // Only code 1, BaseHttpTask.CODE_TRANSPORT, means the service could not be
                // reached; any other code, such as an errNum of 2, maps to 1004.
                int status = result.getCode() == BaseHttpTask.CODE_TRANSPORT ? INIT_NETWORK_ERROR : INIT_APP_ERROR;
                listener.finish(new NoxEvent<>("init", status, result.getMessage(), appEntity));
            }
        });
    }

    /**
     * Shows the upgrade first, and the notice only once the upgrade screen finishes: the callback
     * clears the upgrade and calls this again, which then falls through to the notice. With
     * neither one present, nothing opens.
     */
    private void showUpgradeAndNotice(final KSAppEntity reply) {
        if (reply.getUpgrade() != null) {
            NoxUiManager.getInstance().showUpgrade(activity, reply.getUpgrade(), new ResultCallback() {
                @Override
                public void finish(CallbackResult result) {
                    // Clearing the upgrade before the recursive call is what stops the recursion;
                    // otherwise the upgrade screen would keep reopening.
                    reply.setUpgrade(null);
                    showUpgradeAndNotice(reply);
                }
            });
        } else if (reply.getNotice() != null) {
            // The notice gets no callback, so nothing follows once it closes.
            NoxUiManager.getInstance().showNotice(activity, reply.getNotice(), null);
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and logoutInSdk reports to whichever
     * listener is current.
     */
    public void registerLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    /**
     * Status 0 with the user (uid, accessToken, userName), 1116 when the player closes the form.
     * After a login the anti-indulgence text of the reply is shown; the float ball is the game
     * bridge's to show (ChannelSDK.showFloatButton).
     */
    public void noxLogin(final OnLoginListener listener) {
        NoxUiManager.getInstance().showAutoLoginOrLogin(activity, new ResultCallback() {
            @Override
            public void finish(CallbackResult result) {
                // The code is tested first so that getAntiIndulgence is not read after a cancel
                // such as 1116, where there may be no user.
                KSUserEntity user = (KSUserEntity) result.getData();
                listener.finish(new NoxEvent<>("login", result.getCode(), result.getMessage(), user));
                // The game's listener hears about the login first; the anti-indulgence screen
                // opens only after that, and only for a non-empty text.
                if (result.getCode() == 0 && !TextUtils.isEmpty(user.getAntiIndulgence())) {
                    NoxUiManager.getInstance().openAntiIndulgence(activity, user.getAntiIndulgence());
                }
            }
        }, true);
    }

    /**
     * A logout the game asks for; the listener passed here is told, not the registered one.
     */
    public void noxLogout(OnLogoutListener listener) {
        logout(listener);
    }

    /**
     * The player logged out inside the SDK (user center): the registered listener is told.
     */
    public void logoutInSdk() {
        logout(logoutListener);
    }

    /**
     * Shared by both logout paths. The service is told only when a user is logged in, and its
     * reply is ignored. The user is cleared and the ball stopped in every case, and the listener
     * gets status 0 even when no one was logged in, with null as its data.
     */
    private void logout(OnLogoutListener listener) {
        UserManager users = users();
        KSUserEntity user = users.getUser();
        if (user != null) {
            // ClientConfig.get runs here, before users.clear, so the envelope still carries the
            // uid and token of the user being logged out.
            send(new AsyncRequestTask<KSUserEntity, KSUserEntity>(ClientConfig.get(), ServiceConfig.url(ServiceConfig.LOGOUT)) {
            }, user, null);
        }
        users.clear();
        NoxUiManager.stopBallService(activity);
        if (listener != null) {
            // The event carries the user as it was before clearing.
            listener.finish(new NoxEvent<>("logout", 0, "logout", user));
        }
    }

    /**
     * Status 0 when the player confirms; nothing when the player stays.
     */
    public void noxExit(final OnExitListener listener) {
        NoxUiManager.getInstance().showExit(activity, new ResultCallback() {
            @Override
            public void finish(CallbackResult result) {
                // The exit screen's code and message are passed on unchanged, with the app entity
                // as the data.
                listener.finish(new NoxEvent<>("exit", result.getCode(), result.getMessage(), app));
            }
        });
    }

    /**
     * Opens the consume screen for the game's goods bought by this role; the screen's code is the
     * status (0 paid, 1509 cancelled, else failed).
     */
    public void noxConsume(final KSConsumeEntity consume, KSUserRoleEntity role, final OnConsumeListener listener) {
        // The role is only logged; it is not attached to the consume entity here.
        Logger.log(TAG, "noxConsume role=" + role);
        NoxUiManager.getInstance().showConsume(activity, consume, new ResultCallback() {
            @Override
            public void finish(CallbackResult result) {
                // If the screen returns no KSConsumeEntity, as after a cancel, the game gets back
                // the entity it passed in, so it still has its goods fields.
                KSConsumeEntity paid = result.getData() instanceof KSConsumeEntity ? (KSConsumeEntity) result.getData() : consume;
                listener.finish(new NoxEvent<>("consume", result.getCode(), result.getMessage(), paid));
            }
        });
    }

    /**
     * Reports the new role to the ROLE_CREATE path; the listener gets status 0 or the failure
     * code, with the role as sent.
     */
    public void noxCreateRole(final KSUserRoleEntity role, final OnCreateRoleListener listener) {
        reportRole(ServiceConfig.ROLE_CREATE, role, new RoleListener() {
            @Override
            public void finish(NoxEvent<KSUserRoleEntity> event) {
                listener.finish(event);
            }
        });
    }

    /**
     * The same report as noxCreateRole, sent to the ROLE_ENTRY path.
     */
    public void noxEntryGame(final KSUserRoleEntity role, final OnEntryListener listener) {
        reportRole(ServiceConfig.ROLE_ENTRY, role, new RoleListener() {
            @Override
            public void finish(NoxEvent<KSUserRoleEntity> event) {
                listener.finish(event);
            }
        });
    }

    /**
     * Lets both role reports share reportRole even though the game's listeners for them have
     * different types.
     */
    private interface RoleListener {
        void finish(NoxEvent<KSUserRoleEntity> event);
    }

    /**
     * The event's name is the path constant itself, and its data is always the role passed in,
     * never the reply's.
     */
    private void reportRole(final String path, final KSUserRoleEntity role, final RoleListener listener) {
        send(new AsyncRequestTask<KSUserRoleEntity, KSUserRoleEntity>(ClientConfig.get(), ServiceConfig.url(path)) {
        }, role, new RequestCallback<KSUserRoleEntity>() {
            @Override
            public void onSuccess(JsonResult<KSUserRoleEntity> result) {
                listener.finish(new NoxEvent<>(path, 0, result.getMessage(), role));
            }

            @Override
            public void onFailure(JsonResult<KSUserRoleEntity> result) {
                // A transport failure gives code 1, and a refusal from the service gives its
                // errNum.
                listener.finish(new NoxEvent<>(path, result.getCode(), result.getMessage(), role));
            }
        });
    }

    /**
     * The game activity is back: the float ball shows again while a player is logged in.
     */
    public void noxResume() {
        // Status 1 is sent only while a user is logged in, so resuming after a logout keeps the
        // ball hidden.
        if (users().getUser() != null) {
            NoxUiManager.updateBallStatus(1);
        }
    }

    public void noxPause() {
        // Sent on every pause, whether or not a player is logged in.
        NoxUiManager.updateBallStatus(12);
    }

    public void noxDestroy() {
        // This is the same stop that logout performs, so it also runs when no player is logged in.
        NoxUiManager.stopBallService(activity);
    }

    public void noxActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged; nothing reaches the screens or the listeners.
        Logger.log(TAG, "noxActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);
    }

    /**
     * Looked up on each call rather than cached, so it reflects whatever ServiceLocator holds now;
     * init must have run for the lookup to find the service.
     */
    private static UserManager users() {
        return (UserManager) ServiceLocator.getService("user_context");
    }

    /**
     * Sends body with the task; a null callback ignores the reply.
     */
    public static <T extends KSBaseEntity, V extends KSBaseEntity> void send(AsyncRequestTask<T, V> task, T body,
                                                                             final RequestCallback<V> callback) {
        // With no callback given, a fallback drops successes and logs failures with their code, so
        // requests whose reply is ignored, like logout, still leave a trace of errors.
        task.setCallback(callback != null ? callback : new RequestCallback<V>() {
            @Override
            public void onSuccess(JsonResult<V> result) {
            }

            @Override
            public void onFailure(JsonResult<V> result) {
                Logger.e(TAG, "request failed: " + result.getCode() + " " + result.getMessage());
            }
        });
        // The body is wrapped so that the task's buildRequestBody receives it on the executor
        // thread.
        task.execute(new HttpRequest(body));
    }
}
