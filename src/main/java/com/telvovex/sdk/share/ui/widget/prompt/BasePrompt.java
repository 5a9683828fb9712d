/*
 * parentContext is null until onAttach; the lifecycle calls onAttach before onCreate, so
 * subclasses can already use it there.
 */
package com.telvovex.sdk.share.ui.widget.prompt;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;

/**
 * Base of the prompts: a DialogFragment that keeps the activity it is attached to, for resource
 * lookups in onCreate and onCreateView.
 */
public class BasePrompt extends DialogFragment {
    protected Context parentContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parentContext = activity;
    }
}
