// Stand-in for Fast Android Networking (not served): entry point. initialize makes the default
// OkHttp client; get starts a GET request builder; cancel(tag) cancels every
// queued or running request whose tag equals the given one. Requests run on three worker threads,
// higher priority first.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

public final class AndroidNetworking {
    private static OkHttpClient defaultClient;
    private static final List<ANRequest> active = new ArrayList<ANRequest>();
    private static ThreadPoolExecutor executor;

    private AndroidNetworking() {
    }

    /**
     * Here ctx is ignored and the client is a plain OkHttpClient with no cache; the library's
     * initialize builds its client with a disk cache under the context's cache directory.
     */
    public static synchronized void initialize(Context ctx) {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient();
        }
    }

    public static synchronized OkHttpClient getDefaultClient() {
        if (defaultClient == null) {
            defaultClient = new OkHttpClient();
        }
        return defaultClient;
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static void cancel(Object tag) {
        List<ANRequest> toCancel = new ArrayList<ANRequest>();
        synchronized (active) {
            for (ANRequest r : active) {
                if (tag == null ? r.getTag() == null : tag.equals(r.getTag())) {
                    toCancel.add(r);
                }
            }
        }
        for (ANRequest r : toCancel) {
            r.cancel();
        }
    }

    /** Called by ANRequest.getAsString. */
    public static void enqueue(final ANRequest request) {
        synchronized (active) {
            active.add(request);
        }
        executor().execute(new Job(request));
    }

    /** Called by ANRequest when it has finished. */
    public static void finished(ANRequest request) {
        synchronized (active) {
            active.remove(request);
        }
    }

    private static synchronized ThreadPoolExecutor executor() {
        if (executor == null) {
            final AtomicInteger n = new AtomicInteger();
            executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "AndroidNetworking-" + n.incrementAndGet());
                            t.setDaemon(true);
                            return t;
                        }
                    });
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    private static final class Job implements Runnable, Comparable<Job> {
        final ANRequest request;

        Job(ANRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            request.run();
        }

        @Override
        public int compareTo(Job other) {
            return request.compareTo(other.request);
        }
    }
}
