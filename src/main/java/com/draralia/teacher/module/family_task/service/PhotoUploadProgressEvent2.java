/*
 * Mutable event that reports the upload progress of one photo, identified by its list position and
 * uuid, with a percent value and ok, failed and refresh flags. Only position, uuid and ok can be
 * read back, and toString prints every field except position.
 */
package com.draralia.teacher.module.family_task.service;

public class PhotoUploadProgressEvent2 {

    private int position;
    private String uuid;
    private int percent;
    private boolean ok;
    private boolean failed;
    private boolean refresh;//是否需要刷新

    public int getPosition() {
        return position;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isOk() {
        return ok;
    }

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

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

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
}
