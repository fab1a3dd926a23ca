/*
 * Holds assessment subjects and classes with their students as lists. The outer RecordTheme is a
 * simple holder that is not itself Parcelable, while each nested Parcelable bean defines its own
 * write and read order. AssessmentSubjectsBean carries dates and labels as strings, codes as ints,
 * a selection marker and a list of class ids. ClassesBean nests StudentsBean entries, so
 * parcelling a class writes its students inside it. In each bean the write and read methods must
 * list the same values in the same order, and a subject's CoverBean is not among them.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RecordTheme {

    private List<AssessmentSubjectsBean> assessment_subjects;
    private List<ClassesBean> classes;

    public List<AssessmentSubjectsBean> getAssessment_subjects() {
        return assessment_subjects;
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public void setAssessment_subjects(List<AssessmentSubjectsBean> assessment_subjects) {
        this.assessment_subjects = assessment_subjects;
    }

    public void setClasses(List<ClassesBean> classes) {
        this.classes = classes;
    }

    /**
     * The Parcel constructor is the only one declared, so there is no no-argument constructor. New
     * instances come through CREATOR or that protected constructor.
     */
    public static class AssessmentSubjectsBean implements Parcelable {

        private int id;
        private int year;
        private int term;
        private String name;
        private String date_from;
        private String date_to;
        private int status;
        private String tell_to_guardian;
        private String status_str;
        /**
         * Not written by writeToParcel, so a bean read back from a Parcel has cover null whatever
         * it held before.
         */
        private CoverBean cover;
        private int no_of_photo;
        /**
         * Starts as an empty list. setClasses_ids stores the given reference, so a null passed in
         * is kept as null.
         */
        private List<Integer> classes_ids = new ArrayList<>();
        private int selected;//0表示未选中，1表示选中

        public List<Integer> getClasses_ids() {
            return classes_ids;
        }

        public int getSelected() {
            return selected;
        }

        public void setClasses_ids(List<Integer> classes_ids) {
            this.classes_ids = classes_ids;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public int getId() {
            return id;
        }

        public int getYear() {
            return year;
        }

        public int getTerm() {
            return term;
        }

        public String getName() {
            return name;
        }

        public String getDate_from() {
            return date_from;
        }

        public String getDate_to() {
            return date_to;
        }

        public int getStatus() {
            return status;
        }

        public String getTell_to_guardian() {
            return tell_to_guardian;
        }

        public String getStatus_str() {
            return status_str;
        }

        public CoverBean getCover() {
            return cover;
        }

        public int getNo_of_photo() {
            return no_of_photo;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public void setTerm(int term) {
            this.term = term;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDate_from(String date_from) {
            this.date_from = date_from;
        }

        public void setDate_to(String date_to) {
            this.date_to = date_to;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTell_to_guardian(String tell_to_guardian) {
            this.tell_to_guardian = tell_to_guardian;
        }

        public void setStatus_str(String status_str) {
            this.status_str = status_str;
        }

        public void setCover(CoverBean cover) {
            this.cover = cover;
        }

        public void setNo_of_photo(int no_of_photo) {
            this.no_of_photo = no_of_photo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Twelve values go out in this order, which differs from the field declarations:
            // no_of_photo and selected come before classes_ids, and cover is skipped. The Parcel
            // constructor must read in exactly this order.
            dest.writeInt(this.id);
            dest.writeInt(this.year);
            dest.writeInt(this.term);
            dest.writeString(this.name);
            dest.writeString(this.date_from);
            dest.writeString(this.date_to);
            dest.writeInt(this.status);
            dest.writeString(this.tell_to_guardian);
            dest.writeString(this.status_str);
            dest.writeInt(this.no_of_photo);
            dest.writeInt(this.selected);
            // Each Integer is written through Parcel.writeValue with a type tag. It is read back
            // by readList with the class loader given in the Parcel constructor.
            dest.writeList(this.classes_ids);
        }


        protected AssessmentSubjectsBean(Parcel in) {
            // Mirrors writeToParcel value for value. Reordering either side moves every later
            // field onto the wrong one.
            this.id = in.readInt();
            this.year = in.readInt();
            this.term = in.readInt();
            this.name = in.readString();
            this.date_from = in.readString();
            this.date_to = in.readString();
            this.status = in.readInt();
            this.tell_to_guardian = in.readString();
            this.status_str = in.readString();
            this.no_of_photo = in.readInt();
            this.selected = in.readInt();
            // readList adds into the list passed in, so a new list is created first rather than
            // reusing the field's initial one.
            this.classes_ids = new ArrayList<Integer>();
            in.readList(this.classes_ids, Integer.class.getClassLoader());
        }

        public static final Creator<AssessmentSubjectsBean> CREATOR = new Creator<AssessmentSubjectsBean>() {
            @Override
            public AssessmentSubjectsBean createFromParcel(Parcel source) {
                return new AssessmentSubjectsBean(source);
            }

            @Override
            public AssessmentSubjectsBean[] newArray(int size) {
                return new AssessmentSubjectsBean[size];
            }
        };

        /**
         * Not Parcelable, and the enclosing bean's Parcel format leaves it out.
         */
        public static class CoverBean {

            private String photo;
            private String thumbnail;

            public String getPhoto() {
                return photo;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }
        }
    }

    /**
     * Like AssessmentSubjectsBean, its only declared constructor takes a Parcel, so it has no
     * no-argument constructor.
     */
    public static class ClassesBean implements Parcelable {

        private int id;
        private String name;
        /**
         * Not initialised, so it is null until set. The Parcel constructor always replaces it with
         * a new list.
         */
        private List<StudentsBean> students;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<StudentsBean> getStudents() {
            return students;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStudents(List<StudentsBean> students) {
            this.students = students;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            // Writes each StudentsBean through writeValue, which records the element's class name
            // before its own data. Reading it back therefore needs a class loader that can find
            // StudentsBean.
            dest.writeList(this.students);
        }

        protected ClassesBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.students = new ArrayList<StudentsBean>();
            // The StudentsBean class loader lets Parcel resolve the class name written with each
            // element and call that class's CREATOR.
            in.readList(this.students, StudentsBean.class.getClassLoader());
        }

        public static final Creator<ClassesBean> CREATOR = new Creator<ClassesBean>() {
            @Override
            public ClassesBean createFromParcel(Parcel source) {
                return new ClassesBean(source);
            }

            @Override
            public ClassesBean[] newArray(int size) {
                return new ClassesBean[size];
            }
        };

        public static class StudentsBean implements Parcelable {

            private String fullname;
            private int id;

            public String getFullname() {
                return fullname;
            }

            public int getId() {
                return id;
            }

            public void setFullname(String fullname) {
                this.fullname = fullname;
            }

            public void setId(int id) {
                this.id = id;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // fullname then id; the Parcel constructor below reads them in that same order.
                dest.writeString(this.fullname);
                dest.writeInt(this.id);
            }

            protected StudentsBean(Parcel in) {
                this.fullname = in.readString();
                this.id = in.readInt();
            }

            /**
             * Found by name when StudentsBean entries are read back inside a ClassesBean's list,
             * so it must stay public static final CREATOR.
             */
            public static final Creator<StudentsBean> CREATOR = new Creator<StudentsBean>() {
                @Override
                public StudentsBean createFromParcel(Parcel source) {
                    return new StudentsBean(source);
                }

                @Override
                public StudentsBean[] newArray(int size) {
                    return new StudentsBean[size];
                }
            };
        }
    }
}
