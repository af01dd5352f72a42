/*
 * Checks the two ways remote config values become active. Common's foreground fetch activates only
 * when the saved sync time is more than twenty minutes old. The FirebaseSyncWorker scheduled by
 * RemoteConfigHelper activates the values, saves the time, and is retried when its fetch fails.
 * Values are served as JSON through ServedConfig, and because fetch results arrive on the main
 * looper, each step drains it. tearDown removes the served settings and clears the WorkManager
 * delegate, so a later test can initialize WorkManager again.
 */
package com.welrivia.shopex.sharaf.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.welrivia.shopex.sharaf.services.FirebaseSyncWorker;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigSyncTest {

    @After
    public void tearDown() {
        ServedConfig.clear();
        WorkManagerImpl.setDelegate(null);
    }

    /**
     * getString returns the activated value, not the last fetched one, so this tells whether a
     * fetch was activated.
     */
    private static String active() {
        return Common.getInstance().getmFirebaseRemoteConfig().getString("ApiBaseUrl");
    }

    @Test
    public void startSyncActivatesTheSettingsOnlyWhenTheLastSyncIsOlderThanTwentyMinutes() throws Exception {
        long before = System.currentTimeMillis();
        // Twenty-one minutes back (before minus 1,260,000 ms) is past the twenty-minute limit, so
        // this fetch must activate.
        Common.getInstance().saveSyncTime(before - 21 * 60000L);
        ServedConfig.serve("{\"ApiBaseUrl\":\"http://shop.test/one/\"}");
        Common.getInstance().fetchFBSync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://shop.test/one/", active());
        // The sync time is saved only after activation, so it cannot be earlier than the moment
        // the test began.
        assertTrue(Common.getInstance().checkLastSyncTime() >= before);

        // The sync just saved a time less than a minute old, so this fetch must leave "one" active
        // even though "two" is served.
        ServedConfig.serve("{\"ApiBaseUrl\":\"http://shop.test/two/\"}");
        Common.getInstance().fetchFBSync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://shop.test/one/", active());
    }

    @Test
    public void periodicWorkerStartedWithTheHelperActivatesFetchedValuesAndSavesTheTime() throws Exception {
        Executor background = Executors.newSingleThreadExecutor();
        // Work runs on a real background thread, so the test below has to poll rather than idle
        // once.
        WorkManager.initialize(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(background).setTaskExecutor(Executors.newSingleThreadExecutor()).build());
        ServedConfig.serve("{\"ApiBaseUrl\":\"http://shop.test/worker/\"}");
        shadowOf(Looper.getMainLooper()).idle(); // the start's own sync ends first
        long before = System.currentTimeMillis();
        RemoteConfigHelper.INSTANCE.initConfig();
        // Polls every 50 ms for up to 200 rounds, about ten seconds, until the worker saves a
        // newer time, draining the main looper each round because the fetch result is posted
        // there.
        for (int i = 0; i < 200 && Common.getInstance().checkLastSyncTime() < before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("http://shop.test/worker/", active());
        // The helper reads the same activated value as Common.
        assertEquals("http://shop.test/worker/", RemoteConfigHelper.INSTANCE.getString("ApiBaseUrl"));
        assertTrue(Common.getInstance().checkLastSyncTime() >= before);

        ServedConfig.clear(); // no settings file: the worker's fetch fails and the work is retried
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        OneTimeWorkRequest request = OneTimeWorkRequest.from(FirebaseSyncWorker.class);
        work.enqueue(request);
        WorkInfo info = work.getWorkInfoById(request.getId()).get();
        // Waits while the work is running or has not run yet; a failed fetch returns it to
        // ENQUEUED with one attempt, and WorkManager's default retry backoff keeps a second
        // attempt from starting within the wait.
        for (int i = 0; i < 200 && (info.getState() == WorkInfo.State.RUNNING || info.getRunAttemptCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            info = work.getWorkInfoById(request.getId()).get();
        }
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        assertEquals(1, info.getRunAttemptCount());
    }
}
