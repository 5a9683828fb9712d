/*
 * Shows the notice's title and content on a MessagePage. OK records result 0 and then finishes the
 * activity. The second action is null, as UpgradeLauncher passes for a forced upgrade.
 */
package com.telvovex.sdk.share.ui.webpage;

import android.view.View;

import com.nox.client.entity.KSAppActiveLaunchEntity;
import com.telvovex.sdk.common.result.CallbackResult;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.user.ui.launcher.MessagePage;

/**
 * The notice of the app init reply: its title and text, with OK.
 */
public class NoticeDialogLauncher {
    private final NoxActivity activity;

    private NoticeDialogLauncher(NoxActivity activity) {
        this.activity = activity;
    }

    public static NoticeDialogLauncher create(NoxActivity activity) {
        return new NoticeDialogLauncher(activity);
    }

    public void showNotice(KSAppActiveLaunchEntity notice) {
        MessagePage.show(activity, notice.getTitle(), notice.getContent(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is stored before finish, so the finishing activity has it to report.
                activity.setCallbackResult(new CallbackResult(0));
                activity.finish();
            }
        }, null);
    }
}
