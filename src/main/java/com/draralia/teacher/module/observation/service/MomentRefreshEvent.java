/*
 * Event that carries a single refresh flag. The flag is fixed when the event is built and read
 * through getRefresh or shown by toString.
 */
package com.draralia.teacher.module.observation.service;

public class MomentRefreshEvent {
    private boolean refresh;

    public MomentRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean getRefresh() {
        return refresh;
    }

    @Override
    public String toString() {
        return "MonmentRefreshEvent{" +
                "refresh=" + refresh +
                '}';
    }
}
