// Stand-in for Google Play services Tasks (com.google.android.gms.tasks, not on the class path here).
// A Task is the pending or finished result of some work. Semantics kept from the callers' view:
// - a listener runs on the main looper, posted when the task finishes, or when it is added to a
//   task that has already finished (never at once on the caller's thread);
// - listeners run in the order they were added; the Activity-scoped variant skips delivery when
//   that activity has been destroyed by then.
// Tasks are made and finished through TaskCompletionSource (or Tasks.forResult/forException).
package com.google.android.gms.tasks;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /** The result; throws IllegalStateException while running, RuntimeExecutionException if failed. */
    public abstract TResult getResult();

    @Nullable
    public abstract Exception getException();

    @NonNull
    public abstract Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener);

    @NonNull
    public abstract Task<TResult> addOnCompleteListener(@NonNull Activity activity, @NonNull OnCompleteListener<TResult> listener);

    @NonNull
    public abstract Task<TResult> addOnSuccessListener(@NonNull OnSuccessListener<? super TResult> listener);

    @NonNull
    public abstract Task<TResult> addOnFailureListener(@NonNull OnFailureListener listener);
}
