/*
 * Plain holder for a list of banner entries together with a status code and a time value. It has
 * no parcel or database mapping, and each entry is a flat set of ids, texts, links and counters
 * exposed through matching getters and setters.
 */
package com.draralia.teacher.model.teacherdevelop;

import java.util.List;

public class TeacherBannerBean {

    private int status;
    private int time;
    /**
     * Entry list as given to setResult; the same reference is returned, so changes made through
     * getResult affect this bean.
     */
    private List<ResultBean> result;

    public int getStatus() {
        return status;
    }

    public int getTime() {
        return time;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

  /**
   * One banner entry; it carries url, image_url and qiniu_url side by side, and none of them is
   * checked or normalised here, so each holds whatever was set, including null.
   */
  public static class ResultBean {

    private int id;
    private String name;
    private String url;
    private String image_url;
    /**
     * index, kind and jump_to are raw ints with no range check; this class attaches no meaning to
     * their values.
     */
    private int index;
    private int kind;
    private int jump_to;
    private String qiniu_url;
    private String course_type2;
    /**
     * learner_num and has_lesson default to 0 when never set.
     */
    private int learner_num;
    private int has_lesson;

    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public String getUrl() {
      return url;
    }

    public String getImage_url() {
      return image_url;
    }

    public int getIndex() {
      return index;
    }

    public int getKind() {
      return kind;
    }

    public int getJump_to() {
      return jump_to;
    }

    public String getQiniu_url() {
      return qiniu_url;
    }

    public String getCourse_type2() {
      return course_type2;
    }

    public int getLearner_num() {
      return learner_num;
    }

    public int getHas_lesson() {
      return has_lesson;
    }

    public void setId(int id) {
      this.id = id;
    }

    public void setName(String name) {
      this.name = name;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public void setImage_url(String image_url) {
      this.image_url = image_url;
    }

    public void setIndex(int index) {
      this.index = index;
    }

    public void setKind(int kind) {
      this.kind = kind;
    }

    public void setJump_to(int jump_to) {
      this.jump_to = jump_to;
    }

    public void setQiniu_url(String qiniu_url) {
      this.qiniu_url = qiniu_url;
    }

    public void setCourse_type2(String course_type2) {
      this.course_type2 = course_type2;
    }

    public void setLearner_num(int learner_num) {
      this.learner_num = learner_num;
    }

    public void setHas_lesson(int has_lesson) {
      this.has_lesson = has_lesson;
    }
  }
}
