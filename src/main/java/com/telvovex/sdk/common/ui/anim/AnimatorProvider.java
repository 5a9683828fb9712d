/*
 * Builds 300 ms translationY animators that slide a view between just below the screen and its
 * place. Each call returns a new animator with no target, so the caller sets one before starting
 * it.
 */
package com.telvovex.sdk.common.ui.anim;

import android.animation.ObjectAnimator;

import com.telvovex.sdk.ui.common.activity.NoxActivity;

/**
 * The slide of NoxActivity's root view when a full screen (web page, consume, user center) opens
 * and closes. The caller sets the target.
 */
public class AnimatorProvider {
    private static final long DURATION = 300;
    private final float distance;

    private AnimatorProvider(NoxActivity activity) {
        // The full screen height in pixels, so at this offset the view sits just below the visible
        // screen.
        distance = activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static AnimatorProvider create(NoxActivity activity) {
        return new AnimatorProvider(activity);
    }

    public ObjectAnimator getEnterAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "translationY", distance, 0f);
        animator.setDuration(DURATION);
        return animator;
    }

    public ObjectAnimator getExitAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "translationY", 0f, distance);
        animator.setDuration(DURATION);
        return animator;
    }
}
