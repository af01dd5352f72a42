/*
 * Static helpers that each either construct one new Android platform object (ad-services builders,
 * a notification media style, a CompletableFuture) or assign one field of a BitmapFactory.Options;
 * the class keeps no state, so the calls may be made in any order.
 */
package androidx.tracing;

import android.adservices.common.AdData;
import android.adservices.customaudience.CustomAudience;
import android.adservices.customaudience.JoinCustomAudienceRequest;
import android.adservices.customaudience.TrustedBiddingData;
import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

import java.util.concurrent.CompletableFuture;

public final /* synthetic */ class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Every builder returned here is fresh and unconfigured, so the caller sets its fields before
     * building.
     */
    public static /* synthetic */ AdData.Builder m() {
        return new AdData.Builder();
    }

    public static /* synthetic */ CustomAudience.Builder m_3() {
        return new CustomAudience.Builder();
    }

    public static /* synthetic */ JoinCustomAudienceRequest.Builder m_4() {
        return new JoinCustomAudienceRequest.Builder();
    }

    public static /* synthetic */ TrustedBiddingData.Builder m_5() {
        return new TrustedBiddingData.Builder();
    }

    public static /* synthetic */ Notification.DecoratedMediaCustomViewStyle m_6() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    /**
     * The future starts incomplete and finishes only when some caller completes it.
     */
    public static /* synthetic */ CompletableFuture m_7() {
        return new CompletableFuture();
    }

    public static /* synthetic */ void m_8() {
    }

    /**
     * The options object is changed in place; outConfig is a field that decoding itself normally
     * writes.
     */
    public static /* synthetic */ void m(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }

    public static /* synthetic */ void m(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static /* synthetic */ void m$1() {
    }

    /**
     * Like outConfig, outColorSpace is a decode result field, so a later decode with these options
     * can replace this value.
     */
    public static /* synthetic */ void m$1(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }

    public static /* synthetic */ void m$2() {
    }

    public static /* synthetic */ void m$3() {
    }

    public static /* synthetic */ void m$4() {
    }
}
