// Stand-in for Play Core in-app review (com.google.android.play.core.review). The served library
// (com.google.android.play:review) depends on the real play-services-tasks/basement, whose
// com.google.android.gms.common package collides with the GoogleApiAvailability stand-in, so this is
// a stand-in. The review flow belongs to the Play Store app:
// - when "com.android.vending" is not installed on the device (the usual case here),
//   requestReviewFlow() completes with failure: an IllegalStateException saying the Play Store is
//   not installed;
// - when it is installed, requestReviewFlow() answers a ReviewInfo and launchReviewFlow(activity,
//   info) completes successfully (as the real one does whether or not a review dialog was shown).
// Tasks are complete when the methods return.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    private static final String TAG = "ReviewManager";

    private final Context context;

    ReviewManager(@NonNull Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @NonNull
    public Task<ReviewInfo> requestReviewFlow() {
        if (!PlayStore.isInstalled(context)) {
            return Tasks.forException(PlayStore.notInstalled());
        }
        return Tasks.forResult(new ReviewInfo());
    }

    @NonNull
    public Task<Void> launchReviewFlow(@NonNull Activity activity, @NonNull ReviewInfo reviewInfo) {
        if (reviewInfo == null) {
            return Tasks.forException(new IllegalArgumentException("reviewInfo must not be null"));
        }
        if (!PlayStore.isInstalled(context)) {
            return Tasks.forException(PlayStore.notInstalled());
        }
        Log.i(TAG, "review flow launched for " + activity.getClass().getName());
        return Tasks.forResult(null);
    }
}
