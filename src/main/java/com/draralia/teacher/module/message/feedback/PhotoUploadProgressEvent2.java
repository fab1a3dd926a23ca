/*
 * Holds a uuid, a percent and three flags, with no constructor arguments, setters or getters, so
 * every field keeps its default value.
 */
package com.draralia.teacher.module.message.feedback;

public class PhotoUploadProgressEvent2 {
    private String uuid;
    private int percent;
    private boolean ok;
    private boolean failed;
    private boolean refresh;

    /**
     * The text form covers every field this class declares.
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
