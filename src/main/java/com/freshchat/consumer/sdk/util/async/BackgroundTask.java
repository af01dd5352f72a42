/*
 * Runs work on a background executor and delivers its result back through a shared handler.
 * executeOnExecutor moves a task from PENDING to RUNNING, calls onPreExecute on the calling
 * thread, then submits a FutureTask. That FutureTask's callable runs doInBackground on an executor
 * thread and posts the result to the static handler. The handler calls onPostExecute, or
 * onCancelled when the cancelled flag is set, and then marks the task FINISHED. Each instance can
 * run only once, while the executors and the handler are shared by all tasks.
 */
package com.freshchat.consumer.sdk.util.async;

import android.os.Handler;
import android.os.Message;

import com.freshchat.consumer.sdk.util.CompatUtils;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<Params, Progress, Result> {
    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;
    private static final ThreadFactory threadFactory;
    private static final BlockingQueue<Runnable> poolWorkQueue;
    public static final Executor threadPoolExecutor;
    public static final Executor serialExecutor;
    public static final Executor fixedThreadPoolExecutor;
    private static final ResultHandler internalHandler;
    private static volatile Executor defaultExecutor;
    /**
     * Written by executeOnExecutor on the caller's thread and by finish on the handler's thread;
     * volatile makes each write visible to the other thread.
     */
    private volatile Status status;
    private final AtomicBoolean cancelled;
    /**
     * Set as soon as the callable starts, and read by deliverResult so that a task whose callable
     * ran is not posted a second time.
     */
    final AtomicBoolean taskInvoked;
    private final WorkerCallable<Params, Result> worker;
    private final FutureTask<Result> future;

    static {
        threadFactory = new TaskThreadFactory();
        poolWorkQueue = new LinkedBlockingQueue(10);
        // With 5 core threads and a queue of 10, a sixth thread starts only when 5 threads are
        // busy and 10 tasks are waiting; once there are 128 threads and the queue is full, the
        // oldest queued task is dropped to make room.
        threadPoolExecutor = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, poolWorkQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
        // Which executor backs serial execution depends on CompatUtils.isApiSupported(), but
        // either choice runs submitted tasks one at a time.
        serialExecutor = (CompatUtils.isApiSupported() ? new SerialExecutor() : Executors.newSingleThreadExecutor(threadFactory));
        fixedThreadPoolExecutor = Executors.newFixedThreadPool(2, threadFactory);
        // Handler() binds to the looper of the thread running this static initializer, so result
        // and progress callbacks run on that thread.
        internalHandler = new ResultHandler();
        // execute() submits here, so by default tasks run one after another in submission order.
        defaultExecutor = serialExecutor;
    }

    // Runs queued tasks one at a time on the shared thread pool.
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks;
        /**
         * Holds the wrapped task that is running now, or null when none is, which is how execute
         * knows it must start the chain itself.
         */
        Runnable active;

        SerialExecutor() {
            tasks = new ArrayDeque();
        }

        @Override
        public synchronized void execute(final Runnable command) {
            // The wrapper calls scheduleNext in finally, so the next queued task still starts when
            // this one throws.
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        command.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (active == null) {
                scheduleNext();
            }
        }

        /**
         * Both methods lock this executor, so a finishing task and a new submission cannot both
         * start a task at the same moment.
         */
        protected synchronized void scheduleNext() {
            active = tasks.poll();
            if (active != null) {
                threadPoolExecutor.execute(active);
            }
        }
    }

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    private static abstract class WorkerCallable<Params, Result>
            implements Callable<Result>{
        Params[] params;

        WorkerCallable() {
        }
    }

    private static class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            MessageResult result = (MessageResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // A result message carries a single value at data[0], while a progress message
                    // hands its whole array on.
                    result.owner.finish(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.owner.onProgressUpdate(result.data);
                    break;
            }
        }
    }

    private static class MessageResult<Data> {
        final BackgroundTask owner;
        final Data[] data;

        MessageResult(BackgroundTask owner, Data... data) {
            this.owner = owner;
            this.data = data;
        }
    }

    public BackgroundTask() {
        status = Status.PENDING;
        cancelled = new AtomicBoolean();
        taskInvoked = new AtomicBoolean();
        worker = new WorkerCallable<Params, Result>() {
            public Result call() throws Exception {
                taskInvoked.set(true);
                Result result = null;
                try {
                    // When doInBackground throws, the task counts as cancelled, its null result
                    // goes to onCancelled and the exception is reported through the future.
                    result = doInBackground(params);
                } catch (Throwable t) {
                    cancelled.set(true);
                    throw t;
                } finally {
                    postResult(result);
                }
                return result;
            }
        };
        future = new TaskFuture(this, worker);
    }

    /**
     * Posts only if call() never started; when it did start, its finally block has already posted,
     * and this check prevents a second finish pass.
     */
    void deliverResult(Result result) {
        if (!taskInvoked.get()) {
            postResult(result);
        }
    }

    final Result postResult(Result result) {
        internalHandler.obtainMessage(MESSAGE_POST_RESULT, new MessageResult(this, result))
                .sendToTarget();
        return result;
    }

    /**
     * Runs on the handler's thread, and status becomes FINISHED only after the callback returns.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        status = Status.FINISHED;
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onProgressUpdate(Progress... values) {
    }

    protected abstract void onPostExecute(Result result);

    protected void onPostCancelled() {
    }

    protected void onCancelled(Result result) {
        onPostCancelled();
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(defaultExecutor, params);
    }

    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // A task runs once: a second call throws whether the first run is still going or already
        // done.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:" + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }
        status = Status.RUNNING;
        // onPreExecute runs on the caller's thread before the work is queued, and params are
        // stored before submission so that call() can read them.
        onPreExecute();
        worker.params = params;
        exec.execute(future);
        return this;
    }
}
