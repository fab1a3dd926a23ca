/*
 * Downloads a URL over HTTP GET into a named file under a directory and hands the finished file to
 * an optional callback. Three static methods share the same steps: create the directories,
 * connect, and proceed only on a 200 response. Each then deletes any old file, copies the body in
 * 1024-byte chunks and closes the streams before calling back. They differ only in progress
 * reporting: a ProgressDialog counted in b/k/m units, a percentage bar, or none. Each method runs
 * the network call on the calling thread and returns the file, or null when the status is not 200.
 */
package com.draralia.teacher.util;

import android.app.ProgressDialog;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stateless holder of static download methods; every call opens and closes its own connection.
 */
public class FileDownloader {

    /**
     * Used for handling the result of download files
     */
    public interface DownloadCallback {
        /**
         * @param file 下载后的文件
         */
        void onFileDownloaded(File file);
    }

    /**
     * Progress is reported in whole units of the chosen size, so the dialog's max and current
     * values stay within int range. A status other than 200 returns null and skips the callback.
     */
    public static File downloadFile(String url, String path, String fileName, ProgressDialog progressDialog,
                                    DownloadCallback callback) throws IOException {
        File file = null;
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        URL my_url = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) my_url.openConnection();
        // Asks the server for an uncompressed body, so the content length matches the number of
        // bytes that will be read and counted.
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestMethod("GET");
        // Only connecting is limited to five seconds; the response-code call below is what
        // actually sends the request.
        conn.setConnectTimeout(5000);
        int code = conn.getResponseCode();
        if (code == 200) {
            String unit = "b";
            int onceDivide = 1;
            // Picks a display unit from the byte count. For example, 2,500,000 bytes becomes 2.5
            // with unit "m" and divisor 1,000,000, and the second check is skipped because 2.5 <
            // 1000. 5,000 bytes becomes 5.0 with "k" and divisor 1000.
            double fileLen = (double) conn.getContentLength();
            //文件大小
            if (fileLen >= 1000 * 1000) {
                fileLen = (fileLen / (double) (1000 * 1000));
                onceDivide = 1000 * 1000;
                unit = "m";
            }
            if (fileLen >= 1000) {
                fileLen = (fileLen / (double) (1000));
                onceDivide = 1000;
                unit = "k";
            }
            if (progressDialog != null) {
                progressDialog.setProgressNumberFormat("%1d " + unit + "/%2d " + unit);
                // The cast truncates, so 2.5 MB gives a max of 2 while the bytes read divided by
                // the divisor also end at 2.
                progressDialog.setMax((int) fileLen);
            }

            InputStream is = conn.getInputStream();
            file = new File(pathFile, fileName);

            File parentFile = file.getParentFile().getAbsoluteFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // Removes any earlier download with the same name before the new stream writes it.
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fos = new FileOutputStream(file);
            // The inner finally closes the output before the catch deletes a partial file, and the
            // outer finally always releases the input stream and the connection. The IOException
            // is rethrown, so callers still see the failure.
            try {
                try {
                    byte[] bs = new byte[1024];
                    int size = 0;
                    int readLen = 0;
                    while ((readLen = is.read(bs)) != -1) {
                        fos.write(bs, 0, readLen);
                        size += readLen;
                        if (progressDialog != null) {
                            // Integer division keeps progress in the same unit as the max:
                            // 1,234,567 bytes read with divisor 1,000,000 shows 1.
                            progressDialog.setProgress(size / onceDivide);
                        }
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                file.delete();
                throw e;
            } finally {
                is.close();
                conn.disconnect();
            }
            // Runs only after both streams are closed, so the callback receives a complete file.
            if (callback != null) {
                callback.onFileDownloaded(file);
            }
        }
        return file;
    }

    /**
     * Same flow as downloadFile, but progress is a 0–100 percentage on a BGAProgressBar. An
     * IOException here propagates after the streams are closed, without the partial file being
     * deleted.
     */
    public static File downloadFileWithBar(String url, String path, String fileName, BGAProgressBar barProgress,
                                           DownloadCallback callback) throws IOException {
        File file = null;
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        URL my_url = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) my_url.openConnection();
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(5000);
        int code = conn.getResponseCode();
        if (code == 200) {
            int fileLen = conn.getContentLength();

            InputStream is = conn.getInputStream();
            file = new File(pathFile, fileName);

            File parentFile = file.getParentFile().getAbsoluteFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fos = new FileOutputStream(file);
            try {
                try {
                    byte[] bs = new byte[1024];
                    int size = 0;
                    int readLen = 0;
                    int nProgress = 0;
                    while ((readLen = is.read(bs)) != -1) {
                        fos.write(bs, 0, readLen);
                        size += readLen;
                        if (barProgress != null) {
                            // long arithmetic so large files do not overflow the percentage
                            int percent = (int) (size * 100L / fileLen);
                            // Only rising percentages reach the bar, so chunks that do not move
                            // the whole percent cause no redundant updates.
                            if (nProgress < percent) {
                                nProgress = percent;
                                barProgress.setProgress(nProgress);
                            }
                        }
                    }
                    // Steps the bar through every remaining value up to and including 100: ending
                    // at 97 sets 97, 98, 99 and 100. This covers a body shorter than the reported
                    // length.
                    if (barProgress != null && nProgress < 100) {
                        for (int j = nProgress; j < 100 + 1; j++) {
                            barProgress.setProgress(j);
                        }
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
                conn.disconnect();
            }
            if (callback != null) {
                callback.onFileDownloaded(file);
            }
        }
        return file;
    }


    /**
     * Same download steps with no progress reporting; suitable where only the finished file and
     * the callback matter.
     */
    public static File downloadFileNoProgress(String url, String path, String fileName, DownloadCallback callback)
            throws IOException {
        File file = null;
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        URL my_url = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) my_url.openConnection();
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(5000);
        int code = conn.getResponseCode();
        if (code == 200) {
            double fileLen = (double) conn.getContentLength();
            //文件大小
            if (fileLen >= 1000 * 1000) {
                fileLen = (fileLen / (double) (1000 * 1000));
            }
            if (fileLen >= 1000) {
                fileLen = fileLen / (double) (1000);
            }

            InputStream is = conn.getInputStream();
            file = new File(pathFile, fileName);

            File parentFile = file.getParentFile().getAbsoluteFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fos = new FileOutputStream(file);
            try {
                try {
                    byte[] bs = new byte[1024];
                    int readLen = 0;
                    while ((readLen = is.read(bs)) != -1) {
                        fos.write(bs, 0, readLen);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
                conn.disconnect();
            }
            if (callback != null) {
                callback.onFileDownloaded(file);
            }
        }
        return file;
    }

}
