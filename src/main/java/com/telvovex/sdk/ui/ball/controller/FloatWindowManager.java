/*
 * A process-wide singleton holding one overlay view. FloatWindowService calls attach with itself,
 * then onOpen to build and add the hidden ball, then updateUI to show or hide it; detach removes
 * the view and drops the context. onOpen and updateUI do nothing until the call before them has
 * happened, and every window call reads context, so attach must come first.
 */
package com.telvovex.sdk.ui.ball.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvovex.sdk.common.ui.launcher.NoxUiManager;
import com.telvovex.sdk.utils.ResourceUtils;

/**
 * The float ball: a small view over the game, added to the WindowManager of FloatWindowService.
 * updateUI(1) shows it, updateUI(12) hides it; a tap opens the user center.
 */
public class FloatWindowManager {
    private static FloatWindowManager instance;
    private Context context;
    private View ball;

    /**
     * Created lazily under the class lock, so concurrent first callers share one instance.
     */
    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    public void attach(Context context) {
        this.context = context;
    }

    /**
     * Adds the ball to the window (hidden) the first time.
     */
    public void onOpen() {
        // A second onOpen is a no-op, so the view is added to the window only once; without attach
        // nothing is built.
        if (ball != null || context == null) {
            return;
        }
        TextView view = new TextView(context);
        view.setText(ResourceUtils.getStringId(context, "nox_ball"));
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundResource(ResourceUtils.getDrawableId(context, "nox_shape_ball"));
        view.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoxUiManager.getInstance().openUserCenter(context);
            }
        });
        // 48 dp in pixels, truncated: a density of 2.0 gives 96 px, and 2.75 gives 132 px.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        // Not focusable, so key events and input focus stay with the game window underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        windowManager().addView(view, params);
        ball = view;
    }

    public void updateUI(int status) {
        // Updates before onOpen are ignored, and statuses other than 1 and 12 leave visibility
        // unchanged.
        if (ball == null) {
            return;
        }
        if (status == 1) {
            ball.setVisibility(View.VISIBLE);
        } else if (status == 12) {
            ball.setVisibility(View.GONE);
        }
    }


    /**
     * The service stops: the ball leaves the window.
     */
    public void detach() {
        if (ball != null) {
            // The view is removed while context is still set, because windowManager() reads it.
            windowManager().removeView(ball);
            ball = null;
        }
        context = null;
    }

    private WindowManager windowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
