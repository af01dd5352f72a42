/*
 * Refreshes remote config from a WorkManager thread, blocking on a latch until the HMS or Firebase
 * callback finishes. It returns success only when the values were applied or activated, and retry
 * otherwise. It depends on RemoteConfigHelper.initConfig having created the client, and it saves
 * the sync time through Common, so fetchFBSync's fifteen-minute window also counts from these
 * runs.
 */
package com.welrivia.shopex.sharaf.services;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.huawei.agconnect.remoteconfig.ConfigValues;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.Utils.RemoteConfigHelper;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * WorkManager job that refreshes remote config in the background. Unlike syncConfig, it never sets
 * firstFetched.
 */
public class FirebaseSyncWorker extends Worker {
    public FirebaseSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        // The work ends when the fetch has finished; a failed fetch is retried.
        final CountDownLatch fetchDone = new CountDownLatch(1);
        // Set on the callback thread and read after await returns. It stays false on failure,
        // which turns the result into retry.
        final AtomicBoolean fetched = new AtomicBoolean();
        if (Common.isHms()){
            try {
                // fetch() with no argument uses the default interval, not the zero interval used
                // by syncConfig.
                RemoteConfigHelper.INSTANCE.getmHMSRemoteConfig()
                .fetch()
                .addOnSuccessListener(new OnSuccessListener<ConfigValues>() {
                    @Override
                    public void onSuccess(ConfigValues configValues) {
                        // Values are applied and the flag is set before the latch is released, so
                        // doWork sees both once it resumes.
                        RemoteConfigHelper.INSTANCE.getmHMSRemoteConfig().apply(configValues);
                        fetched.set(true);
                        fetchDone.countDown();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Common.getInstance().showLogError("error while fetching HMS remote config");
                        // A failure releases the latch without setting the flag, so the worker
                        // asks for a retry.
                        fetchDone.countDown();
                    }
                });
                // This runs right after the listeners are registered, before the fetch finishes,
                // so the saved time marks an attempt, not a success.
                Calendar currentCalender = Calendar.getInstance();
                Common.getInstance().saveSyncTime(currentCalender.getTimeInMillis());
            }catch (Exception e){
                e.printStackTrace();
                // Releasing the latch here matters when starting the fetch throws, for example on
                // a null HMS client. Otherwise await would never return.
                fetchDone.countDown();
            }
        }else {
            Common.getInstance().showLogError("== FirebaseSyncWorker Task===");
            // This branch has no try block, so an exception while starting the fetch leaves doWork
            // before the latch is awaited.
            RemoteConfigHelper.INSTANCE.getmFirebaseRemoteConfig().fetch(0)
                    .addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                            e.printStackTrace();
                            Common.getInstance().showLogError("error while fetching remote config");
                            Calendar currentCalender = Calendar.getInstance();
                            // onComplete also runs for a failed fetch and saves the time again.
                            // The latch is released only there.
                            Common.getInstance().saveSyncTime(currentCalender.getTimeInMillis());

                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                Common.getInstance().showLog("-Fetch Succeeded");
                                RemoteConfigHelper.INSTANCE.getmFirebaseRemoteConfig().activate();
                                Common.getInstance().insertNotification();
                                // The flag reflects fetch success. The outcome of activate, which
                                // runs asynchronously, is not awaited.
                                fetched.set(true);
                            } else {
                                Common.getInstance().showLog("-Fetch failed");
                            }
                            Calendar currentCalender = Calendar.getInstance();
                            Common.getInstance().saveSyncTime(currentCalender.getTimeInMillis());
                            fetchDone.countDown();
                        }
                    });
        }
        try {
            // The wait has no timeout. Task listeners registered without an executor run on the
            // main thread, so blocking this worker thread does not stop them from firing.
            fetchDone.await();
        } catch (InterruptedException e) {
            // An interrupted wait, for example when the work is stopped, is reported as retry.
            return Result.retry();
        }
        Common.getInstance().showLogError("-Fetch task Completed");
        // Success requires a fetched value set. Any failure path leads to retry, so WorkManager
        // reschedules the job.
        return fetched.get() ? Result.success() : Result.retry();
    }
}
