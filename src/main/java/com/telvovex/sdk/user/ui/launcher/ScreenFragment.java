/*
 * Hosts one launcher screen at a time in the activity's fragment_root container. show() creates
 * the fragment with a layout name and a Binder and hands it to FragmentNavigator. onCreateView
 * later inflates that layout and passes the view to the Binder, which sets text and listeners. The
 * layout name and Binder live only in fields of the instance that show() created.
 */
package com.telvovex.sdk.user.ui.launcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvovex.sdk.common.ui.navigation.FragmentNavigator;
import com.telvovex.sdk.common.ui.view.CommonFragment;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.ResourceUtils;

/**
 * A launcher's page in NoxActivity's fragment_root: inflates the named layout and lets the
 * launcher bind its views. Back finishes the activity unless the page forbids it.
 */
public class ScreenFragment extends CommonFragment {
    /**
     * Called once with the freshly inflated view; implementations look their views up by name
     * through MessagePage.find.
     */
    public interface Binder {
        void bind(View view);
    }

    private String layoutName;
    private Binder binder;
    /**
     * Defaults to true, so Back ends the whole activity; setBackFinishes(false) leaves Back to
     * CommonFragment's own handling.
     */
    private boolean backFinishes = true;

    public static ScreenFragment show(NoxActivity activity, String layoutName, Binder binder) {
        ScreenFragment fragment = new ScreenFragment();
        fragment.layoutName = layoutName;
        fragment.binder = binder;
        // The layout name and Binder are set on fields rather than fragment arguments, so a fresh
        // instance created by the system has neither.
        FragmentNavigator.show(activity, ResourceUtils.getId(activity, "fragment_root"), fragment);
        return fragment;
    }

    public void setBackFinishes(boolean backFinishes) {
        this.backFinishes = backFinishes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (binder == null) {
            // restored by the system without the launcher that made it
            activity.finish();
            // Returning null gives the fragment no view, so the missing Binder is never called.
            return null;
        }
        // attachToRoot is false because the container attaches the returned view itself; the
        // Binder runs after bindTouchListener.
        contentView = inflater.inflate(ResourceUtils.getLayoutId(activity, layoutName), container, false);
        bindTouchListener();
        binder.bind(contentView);
        return contentView;
    }

    @Override
    public void onBackPressed() {
        // CommonFragment's handling always runs first; the finish, when allowed, comes after it.
        super.onBackPressed();
        if (backFinishes) {
            activity.finish();
        }
    }
}
