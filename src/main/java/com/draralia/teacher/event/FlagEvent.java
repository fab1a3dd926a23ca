/*
 * Immutable event carrying one boolean flag, fixed at construction.
 */
package com.draralia.teacher.event;

public class FlagEvent {
    private boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
