// Stand-in for Play Core in-app review (com.google.android.play.core.review; see ReviewManager.java):
// the token of one review flow, answered by requestReviewFlow when the Play Store is installed.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
