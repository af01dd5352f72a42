// Stand-in for Google Play services Tasks (com.google.android.gms.tasks, not on the class path here):
// the producer side of a Task. setResult/setException finish the task once (a second call throws
// IllegalStateException).
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public class TaskCompletionSource<TResult> {
    private final CompletableTask<TResult> task = new CompletableTask<>();

    @NonNull
    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        if (!task.trySetResult(result)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(@NonNull Exception e) {
        if (!task.trySetException(e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }
}
