// Stand-in for Fast Android Networking (not served): one HTTP request, run with OkHttp (the
// client given to the builder, else the one from AndroidNetworking.initialize) on a worker pool
// that takes higher priorities first. Results arrive on the main looper: the AnalyticsListener
// first (time taken, bytes of request body sent, bytes of response body received, whether the
// answer came from the OkHttp cache), then onResponse with the body of a 2xx answer, or onError
// with responseFromServerError (HTTP code and body), connectionError (code 0) or, after
// AndroidNetworking.cancel(tag), requestCancelledError (code 0).
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest implements Comparable<ANRequest> {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final String url;
    private final Map<String, String> headers;
    private final Object tag;
    private final Priority priority;
    private final OkHttpClient client;
    private final long sequence = SEQUENCE.incrementAndGet();
    private AnalyticsListener analyticsListener;
    private StringRequestListener stringListener;
    private volatile boolean cancelled;
    private volatile Call call;

    ANRequest(GetRequestBuilder b) {
        this.url = b.url;
        this.headers = new LinkedHashMap<String, String>(b.headers);
        this.tag = b.tag;
        this.priority = b.priority;
        this.client = b.client;
    }

    public ANRequest setAnalyticsListener(AnalyticsListener listener) {
        this.analyticsListener = listener;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    /** Runs the request off the main thread; the listener is called on the main looper. */
    public void getAsString(StringRequestListener listener) {
        this.stringListener = listener;
        AndroidNetworking.enqueue(this);
    }

    /** Stops the request; its listener gets requestCancelledError if it has not had an answer. */
    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    @Override
    public int compareTo(ANRequest other) {
        int byPriority = other.priority.ordinal() - priority.ordinal();
        if (byPriority != 0) {
            return byPriority;
        }
        return Long.compare(sequence, other.sequence);
    }

    /** Called on a worker thread by AndroidNetworking. */
    public void run() {
        long start = System.currentTimeMillis();
        if (cancelled) {
            deliverError(new ANError(0, null, ANError.REQUEST_CANCELLED_ERROR, null), start, 0, false);
            return;
        }
        Request request;
        try {
            HttpUrl parsed = HttpUrl.get(url);
            Request.Builder rb = new Request.Builder().url(parsed).get();
            for (Map.Entry<String, String> h : headers.entrySet()) {
                rb.addHeader(h.getKey(), h.getValue());
            }
            if (tag != null) {
                rb.tag(tag);
            }
            request = rb.build();
        } catch (IllegalArgumentException e) {
            deliverError(new ANError(0, null, ANError.CONNECTION_ERROR, e), start, 0, false);
            return;
        }
        OkHttpClient c = client != null ? client : AndroidNetworking.getDefaultClient();
        Call newCall = c.newCall(request);
        call = newCall;
        if (cancelled) {
            newCall.cancel();
        }
        Response response = null;
        try {
            response = newCall.execute();
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            long received = text.getBytes("UTF-8").length;
            boolean fromCache = response.cacheResponse() != null && response.networkResponse() == null;
            if (cancelled) {
                deliverError(new ANError(0, null, ANError.REQUEST_CANCELLED_ERROR, null), start, received, fromCache);
            } else if (response.isSuccessful()) {
                deliverResponse(text, start, received, fromCache);
            } else {
                deliverError(new ANError(response.code(), text, ANError.RESPONSE_FROM_SERVER_ERROR, null), start, received, fromCache);
            }
        } catch (IOException e) {
            String detail = cancelled || newCall.isCanceled() ? ANError.REQUEST_CANCELLED_ERROR : ANError.CONNECTION_ERROR;
            deliverError(new ANError(0, null, detail, e), start, 0, false);
        } finally {
            if (response != null) {
                response.close();
            }
            AndroidNetworking.finished(this);
        }
    }

    private void deliverResponse(final String text, long start, long received, boolean fromCache) {
        final long taken = System.currentTimeMillis() - start;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (analyticsListener != null) {
                    analyticsListener.onReceived(taken, 0, received, fromCache);
                }
                if (stringListener != null) {
                    stringListener.onResponse(text);
                }
            }
        });
    }

    private void deliverError(final ANError error, long start, long received, boolean fromCache) {
        final long taken = System.currentTimeMillis() - start;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (analyticsListener != null) {
                    analyticsListener.onReceived(taken, 0, received, fromCache);
                }
                if (stringListener != null) {
                    stringListener.onError(error);
                }
            }
        });
    }

    /** Made by AndroidNetworking.get(url). */
    public static class GetRequestBuilder {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<String, String>();
        private Object tag;
        private Priority priority = Priority.MEDIUM;
        private OkHttpClient client;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder setOkHttpClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public GetRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public GetRequestBuilder addHeaders(String key, String value) {
            if (key != null && value != null) {
                headers.put(key, value);
            }
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            if (priority != null) {
                this.priority = priority;
            }
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
