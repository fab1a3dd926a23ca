/*
 * Pairs a reply status with a DataBean holding the dialog's name, text, image and on_off switch.
 */
package com.draralia.teacher.model.teacherdevelop;

/**
 * Reply telling whether the home prompt dialog is shown, with its content.
 */
public class TeacherIsShowDialogBean {
    /**
     * Not created here, so it is null when the reply has no data; check it before reading.
     */
    private DataBean data;
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {
        private String content;
        private int id;
        private String image;
        private String name;
        /**
         * The switch for showing the dialog, read through isOn_off.
         */
        private boolean on_off;

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public boolean isOn_off() {
            return on_off;
        }
    }
}
