/*
 * Holds one course's details for the child rows under a MyHomeWorkHeadBean. It carries the course
 * fields plus that course's lessons as MyNewHomeWorkBean.ResultBean.LesssonsBean entries, and its
 * fields are the same ones ResultBean declares.
 */
package com.draralia.teacher.model.teacherdevelop;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MyHomeworkDetailBean implements MultiItemEntity {

    private String course_name;
    private int course_id;
    private int kind;
    private boolean is_task;
    /**
     * Null until setLesssons is called. The setter stores the list reference as given, without
     * copying, so changes made through another holder of that list show up here.
     */
    private List<MyNewHomeWorkBean.ResultBean.LesssonsBean> lesssons;

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public int getKind() {
        return kind;
    }

    public List<MyNewHomeWorkBean.ResultBean.LesssonsBean> getLesssons() {
        return lesssons;
    }

    public boolean isIs_task() {
        return is_task;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setIs_task(boolean is_task) {
        this.is_task = is_task;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setLesssons(List<MyNewHomeWorkBean.ResultBean.LesssonsBean> lesssons) {
        this.lesssons = lesssons;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
