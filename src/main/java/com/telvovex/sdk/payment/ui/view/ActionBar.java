/*
 * Builds the title pair for NoxActivity's toolbar: create inflates the view and finds its two text
 * views, and commit puts it on screen. Because the root is inflated unattached and commit adds it
 * only while it has no parent, commit can run on every show without adding the view twice. Help
 * clicks reach the outside only through help, which forwards to the listener when one is set.
 */
package com.telvovex.sdk.payment.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.ResourceUtils;

/**
 * The two titles (vouchers, coupons) with the unread dot, shown in NoxActivity's toolbar in place
 * of its title. The root carries this object as its tag, so the TitleBar can reach its listener.
 */
public class ActionBar {
    private RelativeLayout toolbar;
    private View root;
    private TextView first;
    private TextView second;
    private ActionListener listener;

    public static ActionBar create(NoxActivity activity) {
        ActionBar bar = new ActionBar();
        bar.toolbar = activity.getToolbar();
        // Inflated with the toolbar as parent for layout params but not attached. commit attaches
        // it.
        bar.root = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "nox_view_action_bar"), bar.toolbar, false);
        bar.root.setTag(bar);
        bar.first = (TextView) bar.root.findViewById(ResourceUtils.getId(activity, "tv_action_1"));
        bar.second = (TextView) bar.root.findViewById(ResourceUtils.getId(activity, "tv_action_2"));
        return bar;
    }

    public void clear() {
        // Null titles leave both text views empty.
        setTitles(null, null);
    }

    public void setTitles(String firstTitle, String secondTitle) {
        first.setText(firstTitle);
        second.setText(secondTitle);
    }

    /** Puts the bar into the toolbar (once) and shows it. */
    public void commit() {
        if (root.getParent() == null) {
            toolbar.addView(root);
        }
        root.setVisibility(View.VISIBLE);
    }

    public View getRoot() {
        return root;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void help() {
        // With no listener set, help does nothing.
        if (listener != null) {
            listener.onHelpClick();
        }
    }

    public interface ActionListener {
        void onCloseClick();

        void onHelpClick();
    }
}
