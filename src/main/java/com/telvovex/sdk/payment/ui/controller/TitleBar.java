/*
 * Wraps NoxActivity's toolbar for list screens. create makes the toolbar visible and finds or adds
 * icon_right; setActionBar and hide then switch between the action bar with the right icon and the
 * plain title. onRightClick tells the action bar before opening the ticket rules page. All views
 * are looked up by resource name on every call.
 */
package com.telvovex.sdk.payment.ui.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvovex.sdk.payment.ui.view.ActionBar;
import com.telvovex.sdk.share.ui.webpage.WebPageController;
import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.ResourceUtils;

/**
 * NoxActivity's toolbar as the voucher list uses it: back, the title (the extra view, which an
 * action bar replaces), and a right icon (icon_right, added once) that opens the rules page.
 */
public class TitleBar {
    private NoxActivity activity;
    private RelativeLayout toolbar;
    private ImageView rightIcon;

    public static TitleBar create(NoxActivity activity) {
        TitleBar bar = new TitleBar();
        bar.activity = activity;
        bar.toolbar = activity.getToolbar();
        bar.toolbar.setVisibility(View.VISIBLE);
        int id = ResourceUtils.getId(activity, "icon_right");
        bar.rightIcon = (ImageView) bar.toolbar.findViewById(id);
        // Looked up first, so a second create on the same activity reuses the icon instead of
        // adding another.
        if (bar.rightIcon == null) {
            bar.rightIcon = new ImageView(activity);
            bar.rightIcon.setId(id);
            // A square as tall as the toolbar's layout height, placed to the left of the close
            // icon.
            int size = bar.toolbar.getLayoutParams().height;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(RelativeLayout.LEFT_OF, ResourceUtils.getId(activity, "icon_close"));
            bar.toolbar.addView(bar.rightIcon, params);
        }
        return bar;
    }

    public Context getContext() {
        return activity;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public View getExtraView() {
        return toolbar.findViewById(ResourceUtils.getId(activity, "title"));
    }

    public View getBackView() {
        return toolbar.findViewById(ResourceUtils.getId(activity, "icon_back"));
    }

    /** Shows the given action bar again in place of the title. */
    public void setActionBar(ActionBar actionBar) {
        actionBar.commit();
        getExtraView().setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);
    }

    /** Hides the action bar and the right icon; the plain title shows again. */
    public void hide() {
        View bar = toolbar.findViewById(ResourceUtils.getId(activity, "ll_action_bar"));
        // A toolbar with no ll_action_bar yet skips this step; the title and the icon still
        // change.
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
        rightIcon.setVisibility(View.GONE);
        getExtraView().setVisibility(View.VISIBLE);
    }

    /** The help icon: tells the action bar's listener, then opens the rules page. */
    public void onRightClick() {
        View bar = toolbar.findViewById(ResourceUtils.getId(activity, "ll_action_bar"));
        // The action bar's view carries its ActionBar as its tag; the rules page opens even when
        // no bar is found.
        if (bar != null) {
            ((ActionBar) bar.getTag()).help();
        }
        WebPageController.create(activity).showTicketRules();
    }
}
