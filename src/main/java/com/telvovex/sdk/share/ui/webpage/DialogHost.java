/*
 * Wraps a NoxActivity so that dialog screens can reach the activity and put themselves into its
 * fragment_root container through FragmentNavigator; it keeps no other state.
 */
package com.telvovex.sdk.share.ui.webpage;

import android.app.DialogFragment;

import com.telvovex.sdk.common.ui.navigation.FragmentNavigator;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.ResourceUtils;

/**
 * The NoxActivity a dialog screen (bind phone) is shown in.
 */
public class DialogHost {
    private final NoxActivity activity;

    private DialogHost(NoxActivity activity) {
        this.activity = activity;
    }

    public static DialogHost create(NoxActivity activity) {
        return new DialogHost(activity);
    }

    public NoxActivity getActivity() {
        return activity;
    }

    public void show(DialogFragment dialog) {
        // The container id is looked up by name on every call, from the activity's resources.
        FragmentNavigator.show(activity, ResourceUtils.getId(activity, "fragment_root"), dialog);
    }
}
