/*
 * Decorates another request body: type and length pass straight through, and writeTo slips a
 * counting sink between the wrapped body and OkHttp's sink so each chunk written reports a running
 * total to the listener.
 */
package com.draralia.teacher.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body (usually a file part of a multipart upload) and reports each chunk written
 * to a {@link ProgressListener}.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once up front, so all reports of one write share the same length.
        final long contentLength = contentLength();
        Sink counting = new ForwardingSink(sink) {
            long bytesWritten = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                if (progressListener != null) {
                    // done turns true on the write that brings the count to the length, e.g. the
                    // last chunk of a 1000-byte body; with a length of -1 it never does here.
                    progressListener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }
        };
        BufferedSink bufferedSink = Okio.buffer(counting);
        requestBody.writeTo(bufferedSink);
        // Needed so bytes still held in the buffer pass through the counting sink before writeTo
        // returns.
        bufferedSink.flush();
        // an empty body writes nothing, so "done" is reported here
        if (contentLength == 0 && progressListener != null) {
            progressListener.onProgress(0, 0, true);
        }
    }
}
