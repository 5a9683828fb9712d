/*
 * Dialog base that can't be cancelled, has no title, uses the nox_shape_dialog background and
 * takes its width from nox_dialog_width. Subclasses can have a touch on their content view hide
 * the keyboard.
 */
package com.telvovex.sdk.common.ui.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telvovex.sdk.common.ui.helper.WebHelper;
import com.telvovex.sdk.utils.Logger;
import com.telvovex.sdk.utils.ResourceUtils;

public class CommonDialog extends BaseDialog {
    protected View contentView;

    public CommonDialog() {
        // Set in the constructor, so back presses and outside touches do not dismiss the dialog
        // unless a subclass turns cancelling back on.
        setCancelable(false);
    }

    /**
     * Subclasses call this after assigning contentView; while it is null nothing is bound. Whether
     * the keyboard was hidden also decides whether the touch is consumed.
     */
    protected void bindTouchListener() {
        if (this.contentView != null) {
            this.contentView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    Logger.log(CommonDialog.this.tag, "onTouch");
                    return WebHelper.hideKeyboard(v);
                }
            });
        }
    }

    /**
     * setStyle only takes effect before DialogFragment creates its dialog, which happens after
     * onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is non-null here because DialogFragment builds the dialog before it calls
        // onCreateView.
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtils.getDrawableId(context, "nox_shape_dialog"));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        // The window is sized in onResume, after it exists: a fixed width from nox_dialog_width
        // and WRAP_CONTENT for height.
        getDialog().getWindow().setLayout(getResources().getDimensionPixelSize(ResourceUtils.getDimenId(context, "nox_dialog_width")), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
