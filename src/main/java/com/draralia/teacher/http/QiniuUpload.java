package com.draralia.teacher.http;

import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

/**
 * Where files sent to Qiniu cloud storage go. On a device nothing is set and the SDK finds
 * Qiniu's upload hosts itself. When the app is pointed at another backend (the teacher.baseUrl
 * property, as in the tests and the start), uploads go to that backend's Qiniu form-upload
 * endpoint, baseUrl + "/qiniu/upload", unless the teacher.qiniuUpUrl property names another url.
 */
public final class QiniuUpload {

    public static final String UP_URL_PROPERTY = "teacher.qiniuUpUrl";
    private static final String QINIU_FORM_URL = "http://upload.qiniu.com";

    private QiniuUpload() {
    }

    /** The upload url to use instead of Qiniu's hosts, or null to use Qiniu's. */
    public static String upUrl() {
        String url = System.getProperty(UP_URL_PROPERTY);
        String baseUrl = System.getProperty("teacher.baseUrl");
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(baseUrl)) {
            // the same setting AppPaths.baseUrl is read from
            url = baseUrl + "/qiniu/upload";
        }
        return TextUtils.isEmpty(url) ? null : url;
    }

    /**
     * Settings for UploadManager. With an upload url set, every file goes there in one form post
     * (no resumable blocks), over http or https as the url says.
     */
    public static Configuration configuration() {
        Configuration.Builder builder = new Configuration.Builder();
        String url = upUrl();
        if (url != null) {
            boolean https = url.startsWith("https://");
            String host = url.replaceFirst("^https?://", "");
            builder.zone(new FixedZone(new String[]{host}))
                    .useHttps(https)
                    .putThreshhold(Integer.MAX_VALUE);
        }
        return builder.build();
    }

    /** The url of a direct form post to Qiniu (fields token, key and file). */
    public static String formUrl() {
        String url = upUrl();
        return url != null ? url : QINIU_FORM_URL;
    }
}
