/*
 * Builds the app's storage layout as constants under one root inside the app-specific external
 * files directory, and takes the server base address from a system property, with a built-in
 * default.
 */
package com.draralia.teacher;

import com.draralia.teacher.module.base.App;
import com.draralia.teacher.util.PreferenceFacade;

/**
 * app 配置文件
 */
public final class AppPaths {

    /**
     * Resolved when the class first loads, so App must already have an instance by then. Every
     * directory below is appended to it and ends in a slash, so file names can be added directly.
     */
    public static final String rootDir = App.getInstance().getExternalFilesDir("").getAbsolutePath() + "/diilight/";

    /**
     * Declared without a value here and assigned in the static block, which runs after all the
     * field initializers above it.
     */
    public static final String baseUrl;

    /**
     * The meeting vendor's API base, scheme included; like baseUrl, a system property may replace it.
     */
    public static final String meetingApiUrl = System.getProperty("teacher.meetingApiUrl", "https://api.zoom.us/v2");

    //pdf路径
    public static final String pdfDir = rootDir + "pdf/";
    public static final String imagesDir = rootDir + "images/";
    //压缩图片路径
    public static final String imagesCompressDir = rootDir + "images/compress/";
    public static final String screenshotDir = rootDir + "screenshot/";
    public static final String photoDir = rootDir + "photo/";
    //filter图片路径
    public static final String filterImageDir = rootDir + "filter_image/";

    public static final String downloadDir = rootDir + "download/";

    public static final String templateDir = rootDir + "template/";
    public static final String cacheDir = rootDir + "cache/";
    public static final String compressDir = rootDir + "compress/";

    public static final String audioRecDir = rootDir + "audio_rec/";
    public static final String videoRecDir = rootDir + "video_rec/";

    //图片缓存路径
    public static final String imageCacheDir = imagesDir + "imageCache/";

    static {
        // 读取调试地址，但始终使用正式地址
        PreferenceFacade.getString("debugUrlKey", "");
        baseUrl = System.getProperty("teacher.baseUrl", "https://v2.api.example");
    }

}
