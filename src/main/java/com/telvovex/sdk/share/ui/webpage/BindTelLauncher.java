/*
 * Each call builds a new DialogHost and BindTelDialog, puts the alert text on the dialog's model,
 * adapts BindCallback onto the caller's DialogCallback, and shows the dialog in fragment_root. The
 * mapping is: cancel goes to onCancel, a null result to onError, any other result to onResult, and
 * dismiss to onDismiss followed by finishing the activity; onFinish is ignored.
 */
package com.telvovex.sdk.share.ui.webpage;

import com.telvovex.sdk.common.result.CallbackResult;
import com.telvovex.sdk.common.ui.callback.BindCallback;
import com.telvovex.sdk.common.ui.listener.DialogCallback;
import com.telvovex.sdk.share.ui.view.BindTelDialog;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

/**
 * Shows BindTelDialog in NoxActivity and reports its outcome to the activity's DialogCallback; a
 * cancelled dialog closes the activity without a result.
 */
public class BindTelLauncher {
    private final NoxActivity activity;

    private BindTelLauncher(NoxActivity activity) {
        this.activity = activity;
    }

    public static BindTelLauncher create(NoxActivity activity) {
        return new BindTelLauncher(activity);
    }

    public void showBindTelDialog(String alertText, final DialogCallback callback) {
        DialogHost host = DialogHost.create(activity);
        BindTelDialog dialog = BindTelDialog.newInstance(host);
        // Set before show so the text is on the model when the dialog draws it.
        dialog.getModel().setAlertMessage(alertText);
        dialog.setCallback(new BindCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onResult(CallbackResult result) {
                // A missing result is reported as an error rather than passed on as null.
                if (result == null) {
                    callback.onError();
                } else {
                    callback.onResult(result);
                }
            }

            @Override
            public void onDismiss() {
                callback.onDismiss();
                // The caller hears of the dismiss first, while the activity is still alive, and
                // only then does it finish.
                activity.finish();
            }
        });
        host.show(dialog);
    }
}
