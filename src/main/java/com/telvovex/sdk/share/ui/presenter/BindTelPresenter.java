/*
 * Sends the bind phone dialog's two calls through NoxSDKPlatform.send, both with the user last
 * submitted to the dialog's model as the body. sendCode starts the code button's countdown first.
 * bind ends the dialog with code 0 and that user when it succeeds. Any refusal shows the service's
 * message through the dialog's validator, and for the code call it also resumes the code button.
 */
package com.telvovex.sdk.share.ui.presenter;

import com.nox.client.entity.KSUserEntity;
import com.telvovex.lib.common.JsonResult;
import com.telvovex.lib.common.callback.RequestCallback;
import com.telvovex.lib.common.config.ClientConfig;
import com.telvovex.lib.common.task.AsyncRequestTask;
import com.telvovex.sdk.NoxSDKPlatform;
import com.telvovex.sdk.common.result.CallbackResult;
import com.telvovex.sdk.config.ServiceConfig;
import com.telvovex.sdk.share.ui.view.BindTelDialog;
import com.telvovex.sdk.share.ui.widget.CodeButton;

/**
 * Sends the bind phone form's calls: the SMS code to the submitted phone, then the binding of
 * phone and code to the logged-in account.
 */
public class BindTelPresenter {
    public static final String SEND_CODE = "/user/send_code";
    public static final String BIND_TEL = "/user/bind_tel";
    private final BindTelDialog dialog;

    public BindTelPresenter(BindTelDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The code button counts down while the code is on its way; a refusal resets it.
     */
    public void sendCode() {
        // The countdown starts before the reply arrives. Only a refusal sets it back, through
        // request's failure branch.
        dialog.setCodeState(CodeButton.CodeButtonState.START);
        // A null success step means that a sent code needs nothing more.
        request(SEND_CODE, null, true);
    }

    public void bind() {
        // The user is read once here and captured, so the result carries the user as it was when
        // bind was called.
        final KSUserEntity user = dialog.getModel().getUser();
        request(BIND_TEL, new Runnable() {
            @Override
            public void run() {
                dialog.setResult(new CallbackResult(0, user));
                dialog.onFinish();
            }
        }, false);
    }

    private void request(String path, final Runnable success, final boolean resetCode) {
        // The braces create an anonymous subclass, so the KSUserEntity type arguments stay
        // readable at runtime from its generic superclass.
        NoxSDKPlatform.send(new AsyncRequestTask<KSUserEntity, KSUserEntity>(ClientConfig.get(), ServiceConfig.url(path)) {
        }, dialog.getModel().getUser(), new RequestCallback<KSUserEntity>() {
            @Override
            public void onSuccess(JsonResult<KSUserEntity> result) {
                // A null success step makes a successful reply a no-op.
                if (success != null) {
                    success.run();
                }
            }

            @Override
            public void onFailure(JsonResult<KSUserEntity> result) {
                // Only the code call resets its button. A failed bind leaves the button's state as
                // it was.
                if (resetCode) {
                    dialog.setCodeState(CodeButton.CodeButtonState.RESUME);
                }
                dialog.getValidator().showError(result.getMessage());
            }
        });
    }
}
