/*
 * Sends one named event through Tracker.post as kind "event"; before init it is dropped like any
 * other record.
 */
package com.telvovex.sdk.event;

import com.telvovex.sdk.analytics.Tracker;

/** Named SDK events (e.g. "entry_ball", "exit_login"), posted like every tracker's. */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(String event) {
        Tracker.post("event", event);
    }
}
