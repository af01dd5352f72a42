/*
 * Shows a country-specific splash image from the app's files dir and decides whether a promo
 * splash should appear. preloadSplashAssets reads a ZIP URL from the promo config held by the
 * Common singleton and hands it to ZipUtils on a background thread. loadSplashImage and
 * isSplashExist build the same three candidate paths from the stored country code and pass them to
 * determineBestSplash. shouldShowPromoSplash returns true only when such a file exists and the
 * config's expiry date is still ahead.
 */
package com.welrivia.shopex.sharaf.Utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welrivia.shopex.sharaf.R;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class SplashLoader_bk {

    public static void preloadSplashAssets() {

        Context context = Common.getInstance().getApplicationContext();

        JSONObject config = Common.getInstance().getInAppPromoConfig();

        String zipUrl = Common.getInstance().getStringJson(config, "android_resource_url");

        // ⬇️ Do it in background
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The download and unzip run on one new worker thread, so this method returns at once and
        // nothing reports completion; callers can't assume the files exist when it returns.
        executor.execute(() -> {
            try {
                ZipUtils.downloadAndExtractZip(context, zipUrl, "");
            } catch (IOException e) {
                // A failed download or extraction is only printed and not retried.
                e.printStackTrace();
            }

        });
        // The worker ends once the task is done.
        executor.shutdown();

    }

    /**
     * With stored code "AE" the first candidate is files/splash_assets/splash_810_1440_ae.png;
     * lowercasing means the stored code's case doesn't matter. With no code stored, every
     * candidate stays null and the bundled drawable is shown.
     */
    public static void loadSplashImage(Context context, ImageView imageView) {

        File splash810 = null;
        File splash1500_2667_Y = null;
        File splash1500_2667_P = null;
        String iso2 = Common.getInstance().getPrefCountryCode();
        if (iso2 != null && !iso2.isEmpty()) {
            File splashAssetsDir = new File(context.getFilesDir(), "splash_assets");
            splash810 = new File(splashAssetsDir, "splash_810_1440_" + iso2.toLowerCase() + ".png");
            splash1500_2667_Y = new File(splashAssetsDir, "splash_1500_2667_" + iso2.toLowerCase() + ".png");
            splash1500_2667_P = new File(splashAssetsDir, "splash_1500_2667_" + iso2.toLowerCase() + ".png");

            // Missing files are nulled so determineBestSplash can skip them with a null check.
            if (!splash810.exists()) splash810 = null;
            if (!splash1500_2667_Y.exists()) splash1500_2667_Y = null;
            if (!splash1500_2667_P.exists()) splash1500_2667_P = null;
        }

        // Priority: 810x1440 → 1500x2667
        File bestSplash = determineBestSplash(splash810, splash1500_2667_Y, splash1500_2667_P);
        // Show or fallback
        if (bestSplash != null && bestSplash.exists()) {
            Common.getInstance().showLog("Loading splash from: " + bestSplash.getAbsolutePath());
            // Both Glide caches are off, so each call decodes the file from disk and a newer file
            // written to the same path is shown rather than a cached copy.
            Glide.with(context)
                    .load(bestSplash)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .centerCrop()
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(R.drawable.splash_img_new_v2_y)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * Returns the first argument that is non-null and still on disk, in argument order; null tells
     * callers to use the fallback or that no splash exists.
     */
    private static File determineBestSplash(File splash810, File splash1500_2667_Y, File splash1500_2667_P) {
        if (splash810 != null && splash810.exists()) return splash810;
        else if (splash1500_2667_Y != null && splash1500_2667_Y.exists()) return splash1500_2667_Y;
        else if (splash1500_2667_P != null && splash1500_2667_P.exists()) return splash1500_2667_P;
        return null;
    }

    /**
     * Repeats loadSplashImage's path lookup, so the two agree on whether a downloaded splash
     * exists; a file-name change in one must be made in the other.
     */
    public static boolean isSplashExist(Context context) {
        File splash810 = null;
        File splash1500_2667_Y = null;
        File splash1500_2667_P = null;
        String iso2 = Common.getInstance().getPrefCountryCode();
        if (iso2 != null && !iso2.isEmpty()) {
            File splashAssetsDir = new File(context.getFilesDir(), "splash_assets");
            splash810 = new File(splashAssetsDir, "splash_810_1440_" + iso2.toLowerCase() + ".png");
            splash1500_2667_Y = new File(splashAssetsDir, "splash_1500_2667_" + iso2.toLowerCase() + ".png");
            splash1500_2667_P = new File(splashAssetsDir, "splash_1500_2667_" + iso2.toLowerCase() + ".png");

            if (!splash810.exists()) splash810 = null;
            if (!splash1500_2667_Y.exists()) splash1500_2667_Y = null;
            if (!splash1500_2667_P.exists()) splash1500_2667_P = null;
        }
        File bestSplash = determineBestSplash(splash810, splash1500_2667_Y, splash1500_2667_P);
        return bestSplash != null && bestSplash.exists();
    }

    /**
     * True only while now is before midnight starting the given dd-MM-yyyy day in the device's
     * time zone: for "15-03-2030" it holds through 14 March and is false from 00:00 on the 15th.
     * Null, empty or unparsable text gives false.
     */
    public static boolean isPromoValid(String expiryDateStr) {

        if (expiryDateStr == null || expiryDateStr.isEmpty()) {
            return false;
        }

        try {
            // SimpleDateFormat is lenient by default, so "32-01-2030" rolls over to 1 February
            // instead of failing.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Date expiryDate = sdf.parse(expiryDateStr);
            Date currentDate = new Date();

            // Valid if current date is before expiry
            return expiryDate != null && currentDate.before(expiryDate);

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The local file is checked first, so the config is read only when there is a splash to show.
     */
    public static boolean shouldShowPromoSplash(Context context) {

        // 1️⃣ Check if splash exists locally
        boolean splashExists = isSplashExist(context);

        if (!splashExists) {
            return false;
        }

        // 2️⃣ Fetch promo config
        Common.getInstance().getApplicationContext();
        JSONObject config = Common.getInstance().getInAppPromoConfig();

        String expiryDate = Common.getInstance().getStringJson(config, "expiry");

        // 3️⃣ Validate expiry date
        return isPromoValid(expiryDate);
    }

}
