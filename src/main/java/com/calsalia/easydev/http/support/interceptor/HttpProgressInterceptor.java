/*
 * OkHttp interceptor that, when the request URL has registered listeners in the shared map, swaps
 * the response body for one whose source counts bytes on each read. It reports the running total
 * to every listener still reachable. Progress is reported only as the caller reads the returned
 * body.
 */
package com.calsalia.easydev.http.support.interceptor;

import android.support.v4.util.SimpleArrayMap;

import com.calsalia.easydev.http.support.body.ProgressListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 为登记了ProgressListener的url报告响应体的读取进度
 */
public class HttpProgressInterceptor implements Interceptor {
    private final SimpleArrayMap<String, List<WeakReference<ProgressListener>>> listeners;

    public HttpProgressInterceptor(SimpleArrayMap<String, List<WeakReference<ProgressListener>>> listeners) {
        this.listeners = listeners;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Looked up by the full URL string, query included, so a listener must be registered under
        // exactly that text.
        final List<WeakReference<ProgressListener>> list = listeners.get(chain.request().url().toString());
        final ResponseBody body = response.body();
        if (list == null || body == null) {
            return response;
        }
        BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            private long bytesRead;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing. For example, reads of 8192 and
                // 1808 bytes report 8192 and then 10000, and the final -1 reports 10000 with done
                // true.
                bytesRead += n == -1 ? 0 : n;
                for (WeakReference<ProgressListener> ref : list) {
                    ProgressListener listener = ref.get();
                    if (listener != null) {
                        listener.onProgress(bytesRead, body.contentLength(), n == -1);
                    }
                }
                return n;
            }
        });
        return response.newBuilder().body(ResponseBody.create(body.contentType(), body.contentLength(), source)).build();
    }
}
