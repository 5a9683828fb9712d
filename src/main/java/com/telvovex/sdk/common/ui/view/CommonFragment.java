/*
 * Fragment base that adds a shared double-click guard, per-instance transition animators, keyboard
 * hiding when the content view is touched, and pan mode for the soft keyboard. onBackPressed
 * records the click time that isDoubleClick reads. onCreateAnimator hands the framework whichever
 * animator fields are set for open and close transitions.
 */
package com.telvovex.sdk.common.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telvovex.sdk.common.ui.helper.WebHelper;
import com.telvovex.sdk.utils.Logger;

public class CommonFragment extends BaseFragment {
    /**
     * Static, so the 500 ms window is shared by every CommonFragment instance.
     */
    private static long lastClickTime;
    public ObjectAnimator enterAnimator;
    public ObjectAnimator exitAnimator;
    public ObjectAnimator popEnterAnimator;
    public ObjectAnimator popExitAnimator;
    protected View contentView;

    public static boolean isDoubleClick() {
        // Below API 21 the guard is off and every click passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        // Example: recordClickTime at t=1000 ms and a check at t=1400 give 400 < 500, so true; a
        // check at t=1500 gives false.
        return System.currentTimeMillis() - lastClickTime < 500L;
    }

    public static void recordClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Only records the time and logs, so an isDoubleClick check within 500 ms afterwards returns
     * true.
     */
    public void onBackPressed() {
        recordClickTime();
        Logger.log(this.tag, "onBackPressed");
    }

    protected void bindTouchListener() {
        if (this.contentView != null) {
            this.contentView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return WebHelper.hideKeyboard(v);
                }
            });
        }
    }

    /**
     * Null fields make onCreateAnimator return null for the matching direction.
     */
    public void clearAnimators() {
        this.enterAnimator = null;
        this.exitAnimator = null;
        this.popEnterAnimator = null;
        this.popExitAnimator = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(this.tag, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Transits other than open or close return null, and so do unset fields, which leaves that
     * change without an animator.
     */
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Logger.log(this.tag, "transit=" + transit + ",enter=" + enter + ",nextAnim=" + nextAnim);
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter) {
                return this.enterAnimator;
            }
            return this.exitAnimator;
        }
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            if (enter) {
                return this.popEnterAnimator;
            }
            return this.popExitAnimator;
        }
        return null;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This changes the host activity's window, so the pan mode stays for other content after
        // this fragment leaves.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
