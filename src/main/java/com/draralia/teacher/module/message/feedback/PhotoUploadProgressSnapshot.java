/*
 * Mutable progress snapshot for one upload: an index, uuid, percent and ok, failed and refresh
 * flags, each set by its own setter. Only percent, index and ok can be read back through getters.
 * The failed and refresh flags, like uuid, show only in toString, so reading them needs the text
 * form.
 */
package com.draralia.teacher.module.message.feedback;

public class PhotoUploadProgressSnapshot {
    private int index;
    private String uuid;
    private int percent;
    private boolean ok;
    private boolean failed;
    private boolean refresh;

    public int getPercent() { return percent; }
    public int getIndex() { return index; }
    public boolean isOk() { return ok; }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Covers every field except index, so snapshots that differ only in their index print the same
     * text.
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

    public void touch(long l) {
    }

    public void ping(String uuid) {
    }
}
