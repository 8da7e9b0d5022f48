/*
 * Wraps an OkHttp request body. The content type and length come from the wrapped body, and
 * writing goes through a counting sink that posts each running total to the main thread. The
 * listener is looked up again when the posted task runs, so clearing it in between stops the
 * callback.
 */
package com.draratro.store.china.biz.acafe.file;

import android.os.Handler;
import android.os.Looper;

import com.draratro.store.china.bean.acafeshare.UploadInfo;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports the bytes written so far to the upload listener of an
 * UploadInfo, on the main thread. A null UploadInfo or listener gets no reports.
 */
public class ProgressRequestBody extends RequestBody {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RequestBody delegate;
    private final UploadInfo uploadInfo;

    public ProgressRequestBody(RequestBody delegate, UploadInfo uploadInfo) {
        this.delegate = delegate;
        this.uploadInfo = uploadInfo;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once for each write. An unknown length of -1, or an empty body, makes report skip
        // every update.
        final long total = contentLength();
        // A new sink, and with it a new counter, is made on each writeTo call. A body that is
        // written twice therefore counts from zero again.
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                report(written, total);
            }
        });
        delegate.writeTo(progressSink);
        // Pushes the bytes still held in the buffered wrapper into the real sink. Without this
        // flush, the tail of the body could stay behind and the last progress would never be
        // reported.
        progressSink.flush();
    }

    private void report(final long written, final long total) {
        if (uploadInfo == null || uploadInfo.getUploadInfoChangeListener() == null || total <= 0) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                UploadInfo.UploadInfoChangeListener listener = uploadInfo.getUploadInfoChangeListener();
                if (listener != null) {
                    listener.progress(written, total);
                }
            }
        });
    }
}
