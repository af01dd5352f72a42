// Stand-in for Play Core in-app review (com.google.android.play.core.review; see ReviewManager.java).
package com.google.android.play.core.review;

import android.content.Context;

import androidx.annotation.NonNull;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    @NonNull
    public static ReviewManager create(@NonNull Context context) {
        return new ReviewManager(context);
    }
}
