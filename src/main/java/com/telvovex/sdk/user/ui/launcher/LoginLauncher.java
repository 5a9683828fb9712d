/*
 * Drives the account and password screen and the request behind it. show() puts the
 * nox_fragment_login layout into a ScreenFragment and wires its buttons; the login button builds a
 * KSUserEntity and calls login(). AutoLoginLauncher also calls login() directly, with a token path
 * and its own failure action. The activity's callback result starts as LOGIN_CANCEL, and only a
 * successful reply replaces it before the activity finishes.
 */
package com.telvovex.sdk.user.ui.launcher;

import android.view.View;
import android.widget.EditText;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.lib.common.JsonResult;
import com.telvovex.lib.common.callback.RequestCallback;
import com.telvovex.lib.common.config.ClientConfig;
import com.telvovex.lib.common.task.AsyncRequestTask;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.result.CallbackResult;
import com.telvovex.sdk.common.ui.helper.InputValidator;
import com.telvovex.sdk.config.ServiceConfig;
import com.telvovex.sdk.core.ServiceLocator;
import com.telvovex.sdk.share.ui.widget.prompt.LoadPrompt;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.UserManager;

/**
 * The account and password form. A login accepted by the service saves the user and finishes with
 * code 0 and the user; a refused one shows the service's message and stays. Closing gives 1116;
 * the close button shows unless the SHOW_CANCEL extra is false.
 */
public class LoginLauncher {
    private final NoxActivity activity;
    /**
     * Shows input errors and service messages on the form, and gates repeated sends through
     * canSend().
     */
    private final InputValidator validator;

    private LoginLauncher(NoxActivity activity) {
        this.activity = activity;
        this.validator = InputValidator.create(activity);
    }

    public static LoginLauncher create(NoxActivity activity) {
        return new LoginLauncher(activity);
    }

    public void show() {
        // Reset on every show, so a form reached after a refused token login still reports a
        // cancel if the user closes it.
        activity.setCallbackResult(new CallbackResult(NoxSDKPlatform.LOGIN_CANCEL));
        ScreenFragment.show(activity, "nox_fragment_login", new ScreenFragment.Binder() {
            @Override
            public void bind(View view) {
                final EditText account = (EditText) MessagePage.find(activity, view, "et_account");
                final EditText password = (EditText) MessagePage.find(activity, view, "et_password");
                MessagePage.find(activity, view, "btn_login").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the account is trimmed; the password is sent exactly as typed, so
                        // leading or trailing spaces in it count.
                        String name = account.getText().toString().trim();
                        String secret = password.getText().toString();
                        // Both fields must be non-empty before any request; an account of only
                        // spaces trims to empty and is rejected here with nox_login_empty.
                        if (name.isEmpty() || secret.isEmpty()) {
                            validator.showError(MessagePage.text(activity, "nox_login_empty"));
                        } else if (validator.canSend()) {
                            validator.clear();
                            KSUserEntity user = new KSUserEntity();
                            user.setUserName(name);
                            user.setPassword(secret);
                            // A null failure action means a refused login keeps the form open and
                            // shows the service's message through the validator.
                            login(ServiceConfig.LOGIN, user, MessagePage.text(activity, "nox_loading"), null);
                        }
                    }
                });
                View close = MessagePage.find(activity, view, "btn_close");
                // The extra defaults to true, so the close button stays visible unless the starter
                // passed SHOW_CANCEL as false.
                close.setVisibility(activity.getIntent().getBooleanExtra("SHOW_CANCEL", true) ? View.VISIBLE : View.GONE);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
            }
        });
    }

    /**
     * Logs in at the service call path under a LoadPrompt. On success the user is saved and the
     * activity finishes with code 0 and the user; on failure onFailure runs, or else the service's
     * message is shown.
     */
    void login(String path, KSUserEntity user, String loadingText, final Runnable onFailure) {
        // The prompt is built and shown before the send, so it covers the whole request; both
        // callbacks dismiss it before doing anything else.
        final LoadPrompt prompt = LoadPrompt.newInstance(activity);
        prompt.setLoadingText(loadingText);
        // Shown with false as its argument, as every login here does.
        prompt.show(false);
        NoxSDKPlatform.send(new AsyncRequestTask<KSUserEntity, KSUserEntity>(ClientConfig.get(), ServiceConfig.url(path)) {
        }, user, new RequestCallback<KSUserEntity>() {
            @Override
            public void onSuccess(JsonResult<KSUserEntity> result) {
                prompt.dismiss();
                ((UserManager) ServiceLocator.getService("user_context")).saveUser(result.getData());
                // The returned user is saved through the user_context service first, then set as
                // the code-0 result, and only then does finish() hand the result back to the
                // caller.
                activity.setCallbackResult(new CallbackResult(0, result.getData()));
                activity.finish();
            }

            @Override
            public void onFailure(JsonResult<KSUserEntity> result) {
                prompt.dismiss();
                // With a failure action the service's message is not shown at all;
                // AutoLoginLauncher uses this to open the form instead of an error.
                if (onFailure != null) {
                    onFailure.run();
                } else {
                    validator.showError(result.getMessage());
                }
            }
        });
    }
}
