/*
 * Pairs a select flag with an int position; both are mutable, starting at false and zero.
 */
package com.draralia.teacher.module.teacherdevelop.d;

public class SelectableState {

    private boolean select;
    private int position;

    public int getPosition() {
        return position;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
