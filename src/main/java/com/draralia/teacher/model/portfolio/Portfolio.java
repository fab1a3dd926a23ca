/*
 * A Gson-mapped, Serializable portfolio for a student, holding owner details in the nested
 * OwnerEntity along with the title, year, term, status, share status, last update text and a list
 * of photo path strings. @SerializedName binds each field to its JSON key, so a Java name can
 * differ from its key: student_name fills studentName. getPhotosList is the one accessor with
 * behaviour, because it sorts the stored list in place before returning it.
 */
package com.draralia.teacher.model.portfolio;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 幼儿作品集
 */

public class Portfolio implements Serializable {

    @SerializedName("owner")
    private OwnerEntity owner;
    @SerializedName("student_name")
    private String studentName;
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    /**
     * Holds the integer from the student key, kept apart from the display name in studentName.
     */
    @SerializedName("student")
    private int student;
    @SerializedName("last_update")
    private String lastUpdate;
    @SerializedName("share_status")
    private int shareStatus;
    @SerializedName("year")
    private String year;
    @SerializedName("status")
    private String status;
    @SerializedName("term")
    private String term;
    @SerializedName("photos_list")
    private List<String> photosList;

    public int getId() {
        return id;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public OwnerEntity getOwner() {
        return owner;
    }

    public List<String> getPhotosList() {
        // Sorts photosList in place by the text after the last '/'. For x/10.jpg and y/2.jpg the
        // keys are "10.jpg" and "2.jpg", and since the comparison is character by character,
        // 10.jpg comes first. A path with no '/' is compared whole, because lastIndexOf gives -1
        // and substring(0) keeps the full string. The list is the same object that was stored, so
        // whoever holds it sees the new order.
        try {
            // sort by the file name after the last '/'
            Collections.sort(photosList, new Comparator<String>() {
                @Override
                public int compare(String jiaoYanBean, String jiaoYanBean2) {
                    return jiaoYanBean.substring(jiaoYanBean.lastIndexOf("/") + 1)
                            .compareTo(jiaoYanBean2.substring(jiaoYanBean2.lastIndexOf("/") + 1));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return photosList;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public String getStatus() {
        return status;
    }

    public int getStudent() {
        return student;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getTerm() {
        return term;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setOwner(OwnerEntity owner) {
        this.owner = owner;
    }

    public void setPhotosList(List<String> photosList) {
        this.photosList = photosList;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudent(int student) {
        this.student = student;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Serializable as well, because Portfolio's default serialization writes this object as a
     * field and would throw NotSerializableException otherwise.
     */
    public static class OwnerEntity implements Serializable {
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
