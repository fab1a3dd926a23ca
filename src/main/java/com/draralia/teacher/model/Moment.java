/*
 * Carries one moment as a Serializable view object: an owner with avatar, a batch id, a publish
 * time, free text, and lists of photos and comments. It comes either from JSON through the no-arg
 * constructor and setters, or from a stored MomentBean through the copying constructor. That
 * constructor turns each MomentPhotoBean into a Photo and each CommentBean into a Comment. Both
 * humanized time strings are set only through setters or deserialization; the MomentBean
 * constructor leaves them null.
 */
package com.draralia.teacher.model;

import com.draralia.teacher.model.orm.bean.CommentBean;
import com.draralia.teacher.model.orm.bean.MomentBean;
import com.draralia.teacher.model.orm.bean.MomentPhotoBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Moment implements Serializable {
    /**
     * Fixed so that serialized Moments stay readable while the fields stay compatible. Java
     * serialization also writes every Photo and Comment in the lists, so those types must be
     * serializable as well.
     */
    private static final long serialVersionUID = 1L;
    private String ownerName;

    private String avatar;

    private long batchId;

    private String publishAt;

    private ArrayList<Photo> pList;
    private ArrayList<Comment> cList;

    private String comAndObse;

    private String humanizeZh;

    /**
     * Gson reads this field from the publish_at_humanize_en key; the other fields, humanizeZh
     * included, use their own names as keys.
     */
    @SerializedName("publish_at_humanize_en")
    private String humanizeEn;

    public Moment() {
    }

    public String getAvatar() {
        return avatar;
    }

    public long getBatchId() {
        return batchId;
    }

    public String getComAndObse() {
        return comAndObse;
    }

    public String getHumanizeEn() {
        return humanizeEn;
    }

    public String getHumanizeZh() {
        return humanizeZh;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getPublishAt() {
        return publishAt;
    }

    public ArrayList<Comment> getcList() {
        return cList;
    }

    public ArrayList<Photo> getpList() {
        return pList;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBatchId(long batchId) {
        this.batchId = batchId;
    }

    public void setComAndObse(String comAndObse) {
        this.comAndObse = comAndObse;
    }

    public void setHumanizeEn(String humanizeEn) {
        this.humanizeEn = humanizeEn;
    }

    public void setHumanizeZh(String humanizeZh) {
        this.humanizeZh = humanizeZh;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPublishAt(String publishAt) {
        this.publishAt = publishAt;
    }

    public void setcList(ArrayList<Comment> cList) {
        this.cList = cList;
    }

    public void setpList(ArrayList<Photo> pList) {
        this.pList = pList;
    }

    /**
     * Includes both lists, so the output depends on the toString of Photo and Comment.
     */
    @Override
    public String toString() {
        return "Moment{" +
                "ownerName='" + ownerName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", batchId=" + batchId +
                ", publishAt='" + publishAt + '\'' +
                ", pList=" + pList +
                ", cList=" + cList +
                ", comAndObse='" + comAndObse + '\'' +
                ", humanizeZh='" + humanizeZh + '\'' +
                ", humanizeEn='" + humanizeEn + '\'' +
                '}';
    }

    /**
     * Copies the scalar fields directly, with the bean's comment text going into comAndObse.
     * Unlike the no-arg constructor, this one always leaves pList and cList non-null: each starts
     * empty and stays empty when the bean's list is null.
     */
    public Moment(MomentBean bean){
        ownerName = bean.getOwnerName();
        avatar = bean.getAvatar();
        batchId = bean.getBatchId();
        publishAt = bean.getPublishAt();
        comAndObse = bean.getComment();

        pList = new ArrayList<>();
        if(bean.getPhotos() != null){
            for(MomentPhotoBean photoBean: bean.getPhotos()){
                Photo tmp = new Photo();
                tmp.setCaption(photoBean.getCaption());
                tmp.setComments(photoBean.getComments());
                tmp.setLocation(photoBean.getLocation());
                tmp.setPhoto(photoBean.getPhoto());
                tmp.setPhotoId(photoBean.getPhotoId());
                tmp.setTakendate(photoBean.getTakeDate());
                tmp.setThumb(photoBean.getThumb());
                pList.add(tmp);
            }
        }

        cList = new ArrayList<>();
        if(bean.getComments() != null){
            for(CommentBean commentBean: bean.getComments()){
                Comment tmp = new Comment();
                tmp.setById(commentBean.getById());
                tmp.setByName(commentBean.getByName());
                tmp.setcDate(commentBean.getDate());
                tmp.setCommentid(commentBean.getCommentId());
                tmp.setcText(commentBean.getText());
                tmp.setFrom(commentBean.getFrom());
                cList.add(tmp);
            }
        }
    }

}
