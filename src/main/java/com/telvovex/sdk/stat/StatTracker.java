/*
 * A single eagerly built instance serves all callers, and getInstance ignores its context. track
 * forwards its four fields to Tracker.post under the tag "stat", in the order given.
 */
package com.telvovex.sdk.stat;

import android.content.Context;

import com.telvovex.sdk.analytics.Tracker;

/** Statistics records (id, category, screen, control), posted like every tracker's. */
public class StatTracker {
    private static final StatTracker instance = new StatTracker();

    public static StatTracker getInstance(Context context) {
        return instance;
    }

    public void track(String id, String category, String screen, String control) {
        Tracker.post("stat", id, category, screen, control);
    }
}
