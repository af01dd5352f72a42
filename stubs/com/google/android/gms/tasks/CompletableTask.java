// Stand-in for Google Play services Tasks (com.google.android.gms.tasks, not on the class path here):
// the one Task implementation, finished through TaskCompletionSource. See Task.java for the rules
// on when and where listeners run.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

final class CompletableTask<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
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
                throw new RuntimeExecutionException(exception);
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

    @NonNull
    @Override
    public Task<TResult> addOnCompleteListener(@NonNull final OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(null, listener);
    }

    @NonNull
    @Override
    public Task<TResult> addOnCompleteListener(final Activity activity, @NonNull final OnCompleteListener<TResult> listener) {
        whenDone(new Runnable() {
            @Override
            public void run() {
                // The Play services Tasks library removes an Activity-scoped listener when that
                // activity stops; this stub keeps the listener and skips the call only if the
                // activity is already destroyed when it runs, so a stopped activity that is still
                // alive is still called.
                if (activity != null && activity.isDestroyed()) {
                    return;
                }
                listener.onComplete(CompletableTask.this);
            }
        });
        return this;
    }

    @NonNull
    @Override
    public Task<TResult> addOnSuccessListener(@NonNull final OnSuccessListener<? super TResult> listener) {
        whenDone(new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) {
                    listener.onSuccess(getResult());
                }
            }
        });
        return this;
    }

    @NonNull
    @Override
    public Task<TResult> addOnFailureListener(@NonNull final OnFailureListener listener) {
        whenDone(new Runnable() {
            @Override
            public void run() {
                Exception e = getException();
                if (e != null) {
                    listener.onFailure(e);
                }
            }
        });
        return this;
    }

    private void whenDone(Runnable call) {
        synchronized (lock) {
            pending.add(call);
            if (!complete) {
                return;
            }
        }
        flush();
    }

    boolean trySetResult(TResult value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
        }
        flush();
        return true;
    }

    boolean trySetException(@NonNull Exception e) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            exception = e;
        }
        flush();
        return true;
    }

    private void flush() {
        final List<Runnable> calls;
        synchronized (lock) {
            if (pending.isEmpty()) {
                return;
            }
            calls = new ArrayList<>(pending);
            pending.clear();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Runnable call : calls) {
                    call.run();
                }
            }
        });
    }
}
