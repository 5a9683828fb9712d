/*
 * Adds and removes fragments on an Activity's FragmentManager, tagging each by its class name;
 * clear finds what sits in fragment_root and hands it to remove. Every commit allows state loss,
 * so it runs even after the activity has saved its state, and that change is then not restored.
 */
package com.telvovex.sdk.common.ui.navigation;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;

import com.telvovex.sdk.utils.ResourceUtils;

/**
 * Puts the SDK screens' fragments in and out of NoxActivity. A DialogFragment is shown as a dialog,
 * any other fragment in the given container.
 */
public class FragmentNavigator {

    public static void show(Activity activity, int containerId, Fragment fragment) {
        FragmentManager manager = activity.getFragmentManager();
        // An already added fragment is left alone, so showing it twice does not throw.
        if (fragment.isAdded()) {
            return;
        }
        String tag = fragment.getClass().getName();
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(manager, tag);
        } else {
            manager.beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
        }
    }

    public static void remove(Activity activity, Fragment fragment) {
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        } else if (fragment.isAdded()) {
            activity.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Empties the activity's fragment_root container.
     */
    public static void clear(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        Fragment fragment = manager.findFragmentById(ResourceUtils.getId(activity, "fragment_root"));
        if (fragment != null) {
            remove(activity, fragment);
        }
    }
}
