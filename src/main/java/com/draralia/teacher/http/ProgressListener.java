package com.draralia.teacher.http;

/**
 * Progress of a request body being written, reported by {@link ProgressRequestBody} on the thread
 * that sends the request (not the main thread).
 */
public interface ProgressListener {

    /**
     * @param bytesWritten  bytes of the body written so far
     * @param contentLength the body's length, or -1 when unknown
     * @param done          true once, after the last byte is written
     */
    void onProgress(long bytesWritten, long contentLength, boolean done);
}
