package com.zallenex.musicoff.events;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The one bus that the service, the widgets and the screens share. It takes posts from any thread:
 * MONotification posts from the service's own thread, and the subscribers move their view work to
 * the UI thread themselves.
 */
public class MOBus {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    public static Bus getInstance() {
        return BUS;
    }
}
