/*
 * Groups per-child moment counts under one class, identified by classId and className. Each
 * MomentCountChildVo carries a child's name, id and avatar, its praise and photo counts, and a
 * weekly-update flag.
 */
package com.draralia.teacher.model;

import java.util.ArrayList;

public class MomentCount {
    private String className;
    private long classId;

    /**
     * Creates the list on first read, so callers can add to the result without a null check. After
     * setChildVos(null), the next read installs a fresh empty list.
     */
    public ArrayList<MomentCountChildVo> getChildVos() {
        if(childVos == null) childVos = new ArrayList<>();
        return childVos;
    }

    private ArrayList<MomentCountChildVo> childVos;

    public long getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public void setChildVos(ArrayList<MomentCountChildVo> childVos) {
        this.childVos = childVos;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public static class MomentCountChildVo{

        private String avatar;
        private String childName;
        private long childId;
        private int praiseCount;
        private int photoCount;
        /**
         * The field keeps the is prefix, so its accessors are isUpdateByWeek and setUpdateByWeek;
         * it reads false until set.
         */
        private boolean isUpdateByWeek;

        public boolean isUpdateByWeek() {
            return isUpdateByWeek;
        }

        public void setUpdateByWeek(boolean updateByWeek) {
            isUpdateByWeek = updateByWeek;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getChildName() {
            return childName;
        }

        public void setChildName(String childName) {
            this.childName = childName;
        }

        public long getChildId() {
            return childId;
        }

        public void setChildId(long childId) {
            this.childId = childId;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getPhotoCount() {
            return photoCount;
        }

        public void setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
        }


    }

}
