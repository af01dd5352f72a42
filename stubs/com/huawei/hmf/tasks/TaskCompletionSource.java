// Stand-in for the Huawei HMF tasks library (not served): the producer side of a Task.
// setResult/setException complete the task once; later calls are ignored.
package com.huawei.hmf.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TaskCompletionSource<TResult> {

    private final TaskImpl<TResult> task = new TaskImpl<TResult>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.complete(result, null);
    }

    public void setException(Exception e) {
        task.complete(null, e == null ? new Exception("task failed") : e);
    }

    /** Completes the task from the next turn of the main looper, as an answer arriving later. */
    public void setResultLater(final TResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setResult(result);
            }
        });
    }

    /** Fails the task from the next turn of the main looper. */
    public void setExceptionLater(final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setException(e);
            }
        });
    }

    private static final class TaskImpl<TResult> extends Task<TResult> {
        private final Object lock = new Object();
        private boolean complete;
        private TResult result;
        private Exception exception;
        private final List<Runnable> pending = new ArrayList<Runnable>();

        void complete(TResult value, Exception error) {
            List<Runnable> toRun;
            synchronized (lock) {
                if (complete) {
                    return;
                }
                complete = true;
                result = value;
                exception = error;
                toRun = new ArrayList<Runnable>(pending);
                pending.clear();
            }
            Handler main = new Handler(Looper.getMainLooper());
            for (Runnable r : toRun) {
                main.post(r);
            }
        }

        private Task<TResult> add(final Activity activity, final Runnable body) {
            Runnable guarded = new Runnable() {
                @Override
                public void run() {
                    if (activity != null && activity.isDestroyed()) {
                        return;
                    }
                    body.run();
                }
            };
            boolean runNow;
            synchronized (lock) {
                runNow = complete;
                if (!runNow) {
                    pending.add(guarded);
                }
            }
            if (runNow) {
                guarded.run();
            }
            return this;
        }

        @Override
        public boolean isSuccessful() {
            synchronized (lock) {
                return complete && exception == null;
            }
        }

        @Override
        public TResult getResult() {
            synchronized (lock) {
                if (!complete) {
                    throw new IllegalStateException("Task is not yet complete");
                }
                if (exception != null) {
                    throw new RuntimeException(exception);
                }
                return result;
            }
        }

        @Override
        public Exception getException() {
            synchronized (lock) {
                return exception;
            }
        }

        @Override
        public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
            final Task<TResult> self = this;
            return add(activity, new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(self);
                }
            });
        }

        @Override
        public Task<TResult> addOnSuccessListener(final OnSuccessListener<TResult> listener) {
            return add(null, new Runnable() {
                @Override
                public void run() {
                    if (isSuccessful()) {
                        listener.onSuccess(getResult());
                    }
                }
            });
        }

        @Override
        public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
            return add(null, new Runnable() {
                @Override
                public void run() {
                    Exception e = getException();
                    if (e != null) {
                        listener.onFailure(e);
                    }
                }
            });
        }
    }
}
