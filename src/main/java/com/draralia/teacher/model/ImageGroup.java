/*
 * Plain mutable holder for one image folder: its name, how many images it holds and the path of
 * one image from it, with no checks on any value.
 */
package com.draralia.teacher.model;

/**
 * 图片分组
 */

public class ImageGroup {

    /**
     * Reads 0 until set; nothing here counts the folder contents to keep it right.
     */
    private int imageCounts;
    private String folderName;
    private String topImagePath;

    public String getFolderName() {
        return folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }
}
