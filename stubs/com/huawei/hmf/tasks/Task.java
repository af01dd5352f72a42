// Stand-in for the Huawei HMF tasks library (not served): the result of an asynchronous call.
// A listener added to a task that is already complete runs at once, on the calling thread.
// Listeners added before completion are posted to the main looper when the task completes.
// Listeners tied to an Activity are skipped when that Activity is destroyed by then.
package com.huawei.hmf.tasks;

import android.app.Activity;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    /** The result of a successful task. Throws when the task is not complete or failed. */
    public abstract TResult getResult();

    /** The failure, or null when the task succeeded or is still running. */
    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
