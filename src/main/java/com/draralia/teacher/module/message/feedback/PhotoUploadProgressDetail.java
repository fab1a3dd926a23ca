/*
 * Mutable record of one upload's progress: a position index, a percent value, ok and failed flags,
 * and a path, each written separately through its own setter. Only path, percent and index have
 * getters, so the flags are visible only through toString.
 */
package com.draralia.teacher.module.message.feedback;

public class PhotoUploadProgressDetail {

    private int index;
    private String uuid;
    private int percent;
    private boolean ok;
    private boolean failed;
    private boolean refresh;
    private String path;

    public String getPath() {
        return path;
    }

    public int getPercent() {
        return percent;
    }

    public int getIndex() {
        return index;
    }
    
    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The text lists uuid, percent and the three flags under a fixed prefix, and leaves out index
     * and path, so two details that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        return "PhotoUploadProgressEvent{" +
                "uuid='" + uuid + '\'' +
                ", percent=" + percent +
                ", ok=" + ok +
                ", failed=" + failed +
                ", refresh=" + refresh +
                '}';
    }

    public void ping(String s) {
    }
}
