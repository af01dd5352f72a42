/*
 * Wraps a task's callable and, once the future completes, hands the outcome back to the owning
 * task. Results go to deliverResult and an interruption is logged. A failure in doInBackground is
 * rethrown as a RuntimeException, and any other exception delivers null.
 */
package com.freshchat.consumer.sdk.util.async;

import com.freshchat.consumer.sdk.util.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFuture<T> extends FutureTask<T> {
    final BackgroundTask owner;

    TaskFuture(BackgroundTask owner, Callable<T> callable) {
        super(callable);
        this.owner = owner;
    }

    @Override
    protected void done() {
        try {
            owner.deliverResult(get());
        } catch (InterruptedException e) {
            Logger.log("AsyncTask", "", e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()",
                    e.getCause());
        } catch (Exception e) {
            owner.deliverResult(null);
        }
    }
}
