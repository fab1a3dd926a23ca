/*
 * Mutable holder pairing a display name with an int image resource and an optional int tag. It is
 * built through one of two constructors and can be changed later through setters.
 */
package com.draralia.teacher.model;

/**
 * 更多里面的列表
 */
public class MoreItem {
    private int tag;
    private String name;
    private int imageRes;

    /**
     * Leaves tag at its default of 0, so items built here cannot be told apart by tag from items
     * explicitly given tag 0.
     */
    public MoreItem(String name, int imageRes) {
        this.name = name;
        this.imageRes = imageRes;
    }

    public MoreItem(int tag, String name, int imageRes) {
        this.tag = tag;
        this.name = name;
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
