// Stand-in for Fast Android Networking (not served): an OkHttp interceptor that writes requests
// and responses to android.util.Log (tag "HttpLogging"): NONE nothing, BODY the request and status
// lines, the headers and the text bodies.
package com.androidnetworking.interceptors;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "HttpLogging";
    /**
     * Bodies are cut at 64 KB in this stub; the library's BODY level logs whole bodies.
     */
    private static final long MAX_BODY = 64 * 1024;

    /**
     * Only NONE and BODY exist here; the library's Level also has BASIC and HEADERS.
     */
    public enum Level {
        NONE,
        BODY
    }

    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("level == null");
        }
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level lvl = level;
        Request request = chain.request();
        if (lvl == Level.NONE) {
            return chain.proceed(request);
        }
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        logHeaders(request.headers());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Log.d(TAG, buffer.readUtf8(Math.min(buffer.size(), MAX_BODY)));
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Log.d(TAG, "<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + ms + "ms)");
        logHeaders(response.headers());
        if (response.body() != null) {
            Log.d(TAG, response.peekBody(MAX_BODY).string());
        }
        return response;
    }

    private static void logHeaders(Headers h) {
        for (int i = 0; i < h.size(); i++) {
            Log.d(TAG, h.name(i) + ": " + h.value(i));
        }
    }
}
