/*
 * Immutable span holding a start time, an end time and a finished flag. All three are set once by
 * the constructor and exposed through getters.
 */
package com.draralia.teacher.event;

public class TimeRange {
    private long startTime;
    private long endTime;
    private boolean finished;

    public TimeRange(long id,long startTime, long endTime, boolean finished) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.finished = finished;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isFinished() {
        return finished;
    }
}
