package com.draralia.teacher.util;

import com.draralia.teacher.model.PDFFileInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件信息
 */
public class FileInfoUtils {

    /**
     * Name, path, size in bytes and last-modified time ("yyyy-MM-dd HH:mm") of a file.
     */
    public static PDFFileInfo getPdfFileInfo(File file) {
        PDFFileInfo info = new PDFFileInfo();
        info.setFileName(file.getName());
        info.setFilePath(file.getAbsolutePath());
        info.setFileSize(file.length());
        info.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(file.lastModified())));
        return info;
    }

    /**
     * Bytes as "512B", "1.5KB", "2.25MB" or "1.02GB" (1024 based).
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
