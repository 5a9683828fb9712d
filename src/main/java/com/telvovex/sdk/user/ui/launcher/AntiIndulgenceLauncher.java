/*
 * Shows the given text under the anti-indulgence title on a MessagePage; OK records result 0 and
 * then finishes the activity. The second action is null, as UpgradeLauncher passes for a forced
 * upgrade.
 */
package com.telvovex.sdk.user.ui.launcher;

import android.view.View;

import com.telvovex.sdk.common.result.CallbackResult;
import com.telvovex.sdk.ui.common.activity.NoxActivity;

/**
 * The anti-indulgence text of the login reply, with OK.
 */
public class AntiIndulgenceLauncher {
    private final NoxActivity activity;

    private AntiIndulgenceLauncher(NoxActivity activity) {
        this.activity = activity;
    }

    public static AntiIndulgenceLauncher create(NoxActivity activity) {
        return new AntiIndulgenceLauncher(activity);
    }

    public void show(String text) {
        MessagePage.show(activity, MessagePage.text(activity, "nox_anti_indulgence_title"), text,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result is stored before finish, so the finishing activity has it to
                        // report.
                        activity.setCallbackResult(new CallbackResult(0));
                        activity.finish();
                    }
                }, null);
    }
}
