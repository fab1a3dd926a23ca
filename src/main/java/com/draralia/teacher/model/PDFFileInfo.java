/*
 * Plain holder filled through setters by whatever lists PDFs; select holds the row's chosen state
 * and can be flipped at any time through setSelect.
 */
package com.draralia.teacher.model;

/**
 * A PDF file found on the device, as the choose-PDF list shows it. time is the last-modified time
 * as "yyyy-MM-dd HH:mm", so it sorts as text.
 */
public class PDFFileInfo {
    private String fileName;
    private String filePath;
    /**
     * Kept as a long, so values beyond the int range still fit.
     */
    private long fileSize;
    private boolean select;
    /**
     * Text timestamp; comparing two values as strings orders them by time only while every value
     * keeps the same zero-padded pattern.
     */
    private String time;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getTime() {
        return time;
    }

    public boolean isSelect() {
        return select;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
