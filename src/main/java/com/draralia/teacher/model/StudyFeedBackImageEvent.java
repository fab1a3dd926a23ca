/*
 * A mutable message that an uploader fills through the setters and then posts, from which
 * subscribers read back the batch id, storage key, file name and success flag. failed, refresh,
 * type and uuid can be set but have no getter in this class.
 */
package com.draralia.teacher.model;

/**
 * Posted on the event bus while the images of a feedback, principal message or survey upload: which
 * file, its key once stored, and whether it worked.
 */
public class StudyFeedBackImageEvent {
    /**
     * Carries the batch id so a subscriber can match each event to the upload batch it belongs to.
     */
    private long batchId;
    /**
     * Independent of ok, so setting one never changes the other, and a poster sets each flag it
     * needs.
     */
    private boolean failed;
    private String key;
    private String name;
    private boolean ok;
    private boolean refresh;
    private int type;
    private String uuid;

    public long getBatchId() {
        return batchId;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public boolean isOk() {
        return ok;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
