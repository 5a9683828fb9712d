/*
 * Base WebViewFragment that animates a ProgressBar towards each reported progress value and
 * returns animators set by callers for fragment open and close transitions. setProgress cancels
 * any running animation and starts a 200 ms linear one; once the value reaches 100, the bar is
 * hidden 300 ms after the animation ends. onAttach casts the activity to NoxActivity and keeps it
 * both as activity and as context.
 */
package com.telvovex.sdk.share.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebViewFragment;
import android.widget.ProgressBar;

import com.telvovex.sdk.ui.common.activity.NoxActivity;
import com.telvovex.sdk.utils.Logger;

public class BaseWebViewFragment extends WebViewFragment {

    private static final String TAG = BaseWebViewFragment.class.getName();

    public ObjectAnimator enterAnimator;
    public ObjectAnimator exitAnimator;
    public ObjectAnimator popEnterAnimator;
    public ObjectAnimator popExitAnimator;

    protected NoxActivity activity;
    protected Context context;

    protected ObjectAnimator progressAnimator;
    private int progress;

    /**
     * ofInt with a single value animates from the bar's current progress. Example: a call with 40
     * and then one with 100 cancel the first animation and move on to 100; when that ends and the
     * bar's progress is above zero, the bar goes GONE 300 ms later.
     */
    public void setProgress(final ProgressBar progressBar, int progress) {
        Logger.d(TAG, "setProgress progress=" + progress);

        this.progress = progress;

        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", this.progress);
        progressAnimator.setDuration(200);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // The field is cleared on cancel as well as on end, so the next call does not
                // cancel a finished animator.
                progressAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (BaseWebViewFragment.this.progress >= 100 && progressBar.getProgress() > 0) {
                    progressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d(TAG, "reset 0");
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 300);
                }

                progressAnimator = null;
            }
        });

        progressAnimator.start();
    }


    /**
     * After this, onCreateAnimator returns null for every transition.
     */
    public void clearAnimators() {
        enterAnimator = null;
        exitAnimator = null;
        popEnterAnimator = null;
        popExitAnimator = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (NoxActivity) activity;
        this.context = activity;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter) {
                return enterAnimator;
            }
            else {
                return exitAnimator;
            }
        }
        else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            if (enter) {
                return popEnterAnimator;
            }
            else {
                return popExitAnimator;
            }
        }
        return null;
    }

}
