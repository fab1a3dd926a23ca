/*
 * Mutable result of one upload with the same progress fields as the snapshot, plus a path and a
 * url. Every field has a setter. Only path, url, percent, index and ok have getters, so failed,
 * refresh and uuid can't be read back except through toString. Object fields start null and flags
 * start false until their setters are called.
 */
package com.draralia.teacher.module.message.feedback;

public class PhotoUploadResult {
    private int index;
    private String uuid;
    private int percent;
    private boolean ok;
    private boolean failed;
    private boolean refresh;
    private String path;
    private String url;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public int getPercent() {
        return percent;
    }

    public int getIndex() {
        return index;
    }

    public boolean isOk() {
        return ok;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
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
     * Leaves out index, path and url, so the text shows progress state but not where the upload
     * ended up.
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

    
}
