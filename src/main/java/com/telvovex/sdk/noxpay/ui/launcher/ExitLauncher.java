/*
 * Shows a message page with a title and message from the nox_exit strings, and two buttons that
 * both close the activity.
 */
package com.telvovex.sdk.noxpay.ui.launcher;

import android.view.View;

import com.telvovex.sdk.common.result.CallbackResult;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.ui.launcher.MessagePage;

/**
 * Asks whether to leave the game: confirm finishes with code 0, cancel finishes with no result.
 */
public class ExitLauncher {
    private final NoxActivity activity;

    private ExitLauncher(NoxActivity activity) {
        this.activity = activity;
    }

    public static ExitLauncher create(NoxActivity activity) {
        return new ExitLauncher(activity);
    }

    public void show() {
        MessagePage.show(activity, MessagePage.text(activity, "nox_exit_title"),
                MessagePage.text(activity, "nox_exit_message"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result is set before finish so that it is in place when the activity
                        // finishes; code 0 marks the confirm.
                        activity.setCallbackResult(new CallbackResult(0));
                        activity.finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No result is set here, so this finish carries none.
                        activity.finish();
                    }
                });
    }
}
