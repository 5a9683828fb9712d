/*
 * Shared view helpers for the launcher screens. show() fills the nox_dialog_message layout inside
 * a ScreenFragment. find() and text() resolve views and strings by resource name through
 * ResourceUtils, so every caller names ids and strings as text.
 */
package com.telvovex.sdk.user.ui.launcher;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.ResourceUtils;

/**
 * The title, text and buttons page (layout nox_dialog_message) of the exit, notice, upgrade and
 * anti-indulgence screens. A null cancel action hides the cancel button.
 */
public class MessagePage {

    public static ScreenFragment show(final NoxActivity activity, final CharSequence title,
                                      final CharSequence message, final View.OnClickListener ok,
                                      final View.OnClickListener cancel) {
        return ScreenFragment.show(activity, "nox_dialog_message", new ScreenFragment.Binder() {
            @Override
            public void bind(View view) {
                ((TextView) find(activity, view, "tv_title")).setText(title);
                ((TextView) find(activity, view, "tv_message")).setText(message);
                // The ok listener is set as given; a null one leaves the button visible with no
                // click action.
                find(activity, view, "btn_ok").setOnClickListener(ok);
                Button cancelButton = (Button) find(activity, view, "btn_cancel");
                // Only cancel decides visibility: without a cancel action the button is removed
                // from the layout with GONE.
                if (cancel == null) {
                    cancelButton.setVisibility(View.GONE);
                } else {
                    cancelButton.setOnClickListener(cancel);
                }
            }
        });
    }

    public static View find(NoxActivity activity, View view, String id) {
        // An id name missing from the package resolves to 0, and findViewById then returns null to
        // the caller.
        return view.findViewById(ResourceUtils.getId(activity, id));
    }

    public static String text(NoxActivity activity, String name, Object... args) {
        // args fill the string's format placeholders; for example, AutoLoginLauncher passes the
        // user name for nox_auto_login.
        return activity.getString(ResourceUtils.getStringId(activity, name), args);
    }
}
