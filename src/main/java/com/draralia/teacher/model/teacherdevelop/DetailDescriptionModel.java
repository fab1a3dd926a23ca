/*
 * One row of a multi-type list whose layout is chosen by itemType, which is set at construction
 * and can be changed later; ONE and TWO are the type values the class offers. content starts as an
 * empty string and img as null.
 */
package com.draralia.teacher.model.teacherdevelop;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DetailDescriptionModel implements MultiItemEntity {
    public static final int ONE = 1;
    public static final int TWO = 2;
    private String content = "";
    private String img;
    private int itemType;

    public DetailDescriptionModel(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
