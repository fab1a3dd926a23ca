/*
 * Holds one observation's reply fields in ResultsBean, with its creator, photos and observed
 * children as nested beans. Every field is read through a getter. Only the children's select flag
 * can be changed after the object is filled, so a list screen can mark children as chosen. Each
 * nested class also implements Serializable, because Java serialization of a ResultsBean needs
 * every non-transient field it reaches to be serializable, including the elements of its lists.
 */
package com.draralia.teacher.model.observation;

import java.io.Serializable;
import java.util.List;

/**
 * Observations as the approval list and the moment feeds read them: content, photos, the children
 * observed and who made and viewed it. Kept inside MonentItem, so Serializable.
 */
public class ObservationRsp implements Serializable {

    /**
     * One observation. Nothing in this class assigns its fields, so they hold only what
     * deserialization put there.
     */
    public static class ResultsBean implements Serializable {
        private String address;
        private String comment;
        private CreatorInfoBean creator_info;
        private int id;
        private int klass_id;
        private int photo_batch;
        /**
         * The getters return the stored lists themselves, not copies, so any change a caller makes
         * to a returned list shows up in this object.
         */
        private List<PhotosBean> photos;
        private String record_date;
        private String record_time;
        private int status;
        private List<StudentsBean> students;
        private String type_display;
        private String viewer;

        public String getAddress() {
            return address;
        }

        public String getComment() {
            return comment;
        }

        public CreatorInfoBean getCreator_info() {
            return creator_info;
        }

        public int getId() {
            return id;
        }

        public int getKlass_id() {
            return klass_id;
        }

        public int getPhoto_batch() {
            return photo_batch;
        }

        public List<PhotosBean> getPhotos() {
            return photos;
        }

        public String getRecord_date() {
            return record_date;
        }

        public String getRecord_time() {
            return record_time;
        }

        public int getStatus() {
            return status;
        }

        public List<StudentsBean> getStudents() {
            return students;
        }

        public String getType_display() {
            return type_display;
        }

        public String getViewer() {
            return viewer;
        }

        public static class CreatorInfoBean implements Serializable {
            private int creator_id;

            public int getCreator_id() {
                return creator_id;
            }
        }

        public static class StudentsBean implements Serializable {
            /**
             * The only field with a setter. It starts false unless the reply carries it, and
             * setSelect changes it for one child without touching the others.
             */
            private boolean select;
            private String student_avatar;
            private int student_id;
            private String student_name;

            public String getStudent_avatar() {
                return student_avatar;
            }

            public int getStudent_id() {
                return student_id;
            }

            public String getStudent_name() {
                return student_name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }

        public static class PhotosBean implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
