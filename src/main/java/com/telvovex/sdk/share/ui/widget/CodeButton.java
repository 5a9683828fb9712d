/*
 * A button that counts down after a code is sent and then offers to resend it. setState drives
 * everything: each call first stops any pending tick and resets the counter to the configured
 * total, then sets the text and enabled state for the chosen state. START also posts a single
 * cached Runnable. That Runnable fires once a second, decrements the counter and redraws the text
 * until the counter reaches one, then moves the button to RESUME.
 */
package com.telvovex.sdk.share.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

import com.telvovex.sdk.common.ui.handler.WeakHandler;
import com.telvovex.sdk.utils.Logger;
import com.telvovex.sdk.utils.ResourceUtils;

public class CodeButton extends Button {
    private static final String TAG = CodeButton.class.getName();
    /**
     * These are the seconds still shown in the countdown, and every stopTimer call resets them to
     * totalSeconds.
     */
    private int secondsRemain;
    private WeakHandler<CodeButton> handler;
    private Runnable runnable;
    private int totalSeconds;
    private CodeButtonState state;

    public CodeButton(Context context) {
        super(context);
        init(context);
    }

    public CodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CodeButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private Runnable getRunnable() {
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    Logger.log(TAG, "Runnable");
                    // The countdown continues only while the button is still disabled, so if
                    // something re-enables it, the next tick switches to RESUME. With totalSeconds
                    // 60, START shows 60 and the ticks show 59 down to 1. The tick after 1 moves
                    // to RESUME, about 60 seconds after START.
                    if (!isEnabled() && secondsRemain > 1) {
                        secondsRemain -= 1;
                        String format = getResources().getString(ResourceUtils.getStringId(getContext(), "nox_sended_seconds"));
                        String timerText = String.format(format, secondsRemain);
                        setText(timerText);
                        // Re-posting the same Runnable instance means one removeCallbacks in
                        // stopTimer cancels the whole chain.
                        getTimerHandler().postDelayed(getRunnable(), 1000);
                    } else {
                        setState(CodeButtonState.RESUME);
                    }
                }
            };
        }
        return runnable;
    }

    private WeakHandler getTimerHandler() {
        if (handler == null) {
            handler = new WeakHandler<>(this);
        }
        return handler;
    }

    private void init(Context context) {
        // The total comes from an integer resource resolved by name when the button is
        // constructed.
        totalSeconds = context.getResources().getInteger(ResourceUtils.getIntegerId(context, "nox_code_button_timeout"));
        secondsRemain = totalSeconds;
        // The width is fixed at seven ems, so the label changing between states does not resize
        // the button.
        setEms(7);
        setState(CodeButtonState.READY);
    }

    public void setState(CodeButtonState s) {
        state = s;
        // Stopping first means a repeated START restarts from totalSeconds instead of adding a
        // second tick chain.
        stopTimer();
        switch (s) {
            case READY:
                setText(getResources().getText(ResourceUtils.getStringId(getContext(), "nox_send_code")));
                setEnabled(true);
                break;
            case START:
                String format = getResources().getString(ResourceUtils.getStringId(getContext(), "nox_sended_seconds"));
                String timerText = String.format(format, secondsRemain);
                setText(timerText);
                setEnabled(false);
                getTimerHandler().postDelayed(getRunnable(), 1000);
                break;
            case RESUME:
                setEnabled(true);
                setText(getResources().getString(ResourceUtils.getStringId(getContext(), "nox_resend_code")));
                break;
            case FORBIDDEN:
                setEnabled(false);
                setText(getResources().getString(ResourceUtils.getStringId(getContext(), "nox_send_code")));
                break;
            default:
                break;
        }
    }

    public void stopTimer() {
        // handler is null until START first calls getTimerHandler, so before then there is nothing
        // to remove.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        secondsRemain = totalSeconds;
    }

    public enum CodeButtonState {
        READY,
        START,
        RESUME,
        FORBIDDEN;
    }
}
