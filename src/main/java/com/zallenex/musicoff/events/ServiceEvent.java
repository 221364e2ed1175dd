package com.zallenex.musicoff.events;

import com.zallenex.musicoff.services.STATE;

/**
 * A phase of the service and the time left in it, as MONotification sends it.
 */
public class ServiceEvent {
    private final STATE state;
    private final long leftTime;

    public ServiceEvent(STATE state, long leftTime) {
        this.state = state;
        this.leftTime = leftTime;
    }

    public STATE getState() {
        return state;
    }

    public long getLeftTime() {
        return leftTime;
    }
}
