package com.valvinix.colexiu.util;

import android.os.Handler;
import android.os.Looper;

import com.valvinix.colexiu.base.BaseObserver;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Multipart file parts for uploads, optionally reporting the bytes sent to an observer.
 */
public class RequestBodyUtil {

    public static MultipartBody.Part filesToMultipartBodyParts(File file, String partName) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = RequestBody.create(file, MediaType.parse(type != null ? type : "application/octet-stream"));
        return MultipartBody.Part.createFormData(partName, file.getName(), body);
    }

    /**
     * As above with the given MIME type; while the file is written, observer.onProgress(total,
     * sent) is called on the main thread each time the percentage changes.
     */
    public static MultipartBody.Part filesToMultipartBodyParts(File file, String partName, String mimeType, BaseObserver observer) {
        RequestBody body = new ProgressRequestBody(RequestBody.create(file, MediaType.parse(mimeType)), observer);
        return MultipartBody.Part.createFormData(partName, file.getName(), body);
    }

    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final BaseObserver observer;
        private final Handler handler = new Handler(Looper.getMainLooper());

        ProgressRequestBody(RequestBody delegate, BaseObserver observer) {
            this.delegate = delegate;
            this.observer = observer;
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
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    int percent = total > 0 ? (int) (written * 100 / total) : 100;
                    if (percent != lastPercent && observer != null) {
                        lastPercent = percent;
                        final long sent = written;
                        handler.post(() -> observer.onProgress(total, sent));
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
