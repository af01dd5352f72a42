package com.welrivia.shopex.sharaf.Utils;

import android.content.Context;
import android.graphics.Point;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welrivia.shopex.sharaf.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Loads in-app promo splash images from locally extracted ZIP files.
 * <p>
 * ZIP files are expected to be downloaded and extracted by {@link ZipUtils}.
 * If no local assets are found, a fallback default splash screen is displayed.
 */
public class SplashLoader {

    /**
     * Starts a background download and extraction of in-app promo timed splash images.
     * <p>
     * The download is skipped when {@link ZipUtils} reports the local splash assets as fresh.
     */
    public static void preloadSplashAssets() {
        Context context = Common.getInstance().getApplicationContext();
        JSONObject promoConfig = Common.getInstance().getInAppPromoConfig();
        String downloadUrl = Common.getInstance().getStringJson(promoConfig, "android_resource_url");
        String countryCode = Common.getInstance().getPrefCountryCode();

        // Both values are needed, because the country code names the extraction folder and the URL
        // is the download source.
        if (countryCode == null || countryCode.isEmpty() || downloadUrl == null || downloadUrl.isEmpty()) {
            Common.getInstance().showLog("No country code or resource URL found. Skipping splash preload.");
            return;
        }

        // ZipUtils alone decides freshness. A fresh result skips the network entirely.
        if (!ZipUtils.shouldRedownloadSplash(context, countryCode, downloadUrl)) {
            Common.getInstance().showLog("Splash is fresh. Skipping download.");
            return;
        }
        // Download and extraction run off the calling thread. Failures are only printed, so
        // loading the splash falls back to the bundled image until an extraction succeeds.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                ZipUtils.downloadAndExtractZip(context, downloadUrl, countryCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The worker ends once the task is done.
        executor.shutdown();

    }

    /**
     * Loads the correct splash image into the provided ImageView.
     * Attempts to load the localized splash image from extracted assets using Glide.
     * If not found, loads a default/fallback image.
     *
     * @param context   Context used to access files and configure Glide.
     * @param imageView ImageView to display the splash.
     */

    public static void loadSplashImage(Context context, ImageView imageView) {
        String countryCode = Common.getInstance().getPrefCountryCode();
        String locale = Common.getInstance().getPrefAppLocale();
        // Without a country code there is no asset folder, so the bundled fallback is used.
        if (countryCode != null && !countryCode.isEmpty()) {
            if (locale == null || locale.isEmpty()) {
                locale = "en";
            }
            // Layout is filesDir/splash_assets/<country>/android. It must match where ZipUtils
            // extracts.
            File baseDir = new File(context.getFilesDir(), "splash_assets/" + countryCode + "/android");
            // Each name tries <prefix>_<locale>.png first, then <prefix>.png, and gives null if
            // neither exists.
            File defaultSplash = getLocalizedFile(baseDir, "splash_810_1440", locale);
            File portraitSplash = getLocalizedFile(baseDir, "splash_1500_2667", locale);
            File landscapeSplash = getLocalizedFile(baseDir, "splash_1500_2667", locale);
            File splashToLoad = determineBestSplash(defaultSplash, portraitSplash, landscapeSplash);
            if (splashToLoad != null && splashToLoad.exists()) {
                Common.getInstance().showLog("Loading splash from: " + splashToLoad.getAbsolutePath());
                Point size = Common.getInstance().getScreenSize(context);
                int screenWidth = size.x;
                int screenHeight = size.y;
                // Both Glide caches are skipped, so a file re-extracted under the same path is
                // always read fresh instead of an older decoded copy. The override sizes decoding
                // to the screen.
                Glide.with(context)
                        .load(splashToLoad)
                        .override(screenWidth, screenHeight)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .into(imageView);

            } else {
                loadFallbackSplash(context, imageView);
            }

        } else {
            loadFallbackSplash(context, imageView);
        }

    }

    /**
     * Loads the fallback default splash from drawable resources.
     */
    private static void loadFallbackSplash(Context context, ImageView imageView) {
        Glide.with(context)
                .load(R.drawable.splash_img_new_v2_y) // fallback splash image
                .centerCrop()
                .into(imageView);
    }

    /**
     * Returns the best available splash image file based on device orientation and screen type.
     *
     * @param defaultSplash   Default splash image file.
     * @param portraitSplash  Portrait-oriented splash image file.
     * @param landscapeSplash Landscape-oriented splash image file.
     * @return The most suitable splash image file, or null if none exist.
     */
    @Nullable
    private static File determineBestSplash(@Nullable File defaultSplash,
                                            @Nullable File portraitSplash,
                                            @Nullable File landscapeSplash) {

        // Uses the application context rather than the caller's context to read form factor and
        // orientation.
        boolean isTablet = Common.getInstance().isTablet(Common.getInstance().getApplicationContext());
        boolean isPortrait = Common.getInstance().isPortrait(Common.getInstance().getApplicationContext());

        // Only tablets get the orientation-specific file first. Phones go straight to the ordered
        // fallbacks below.
        if (isTablet) {
            if (isPortrait && portraitSplash != null && portraitSplash.exists()) {
                return portraitSplash;
            } else if (!isPortrait && landscapeSplash != null && landscapeSplash.exists()) {
                return landscapeSplash;
            }
        }

        // Fallbacks in order of preference
        if (defaultSplash != null && defaultSplash.exists()) return defaultSplash;
        if (portraitSplash != null && portraitSplash.exists()) return portraitSplash;
        if (landscapeSplash != null && landscapeSplash.exists()) return landscapeSplash;

        return null;
    }

    /**
     * Constructs a File reference to check for locale-specific splash image.
     *
     * @param baseDir Base folder where splash assets are stored.
     * @param prefix  Prefix for splash file name (e.g., "splash_810_1440").
     * @param locale  Locale code (e.g., "en", "ar").
     * @return File object pointing to localized splash image, or null if none.
     */
    @Nullable
    private static File getLocalizedFile(File baseDir, String prefix, String locale) {
        // A file is returned only if it exists, so callers' exists() checks are a second guard.
        File localized = new File(baseDir, prefix + "_" + locale + ".png");
        if (localized.exists()) return localized;

        File fallback = new File(baseDir, prefix + ".png");
        if (fallback.exists()) return fallback;

        return null;
    }

    /**
     * Checks if any usable splash image file exists for the current country.
     *
     * @param context Context used to access the file system.
     * @return true if a splash image exists, false otherwise.
     */
    public static boolean isSplashExist(Context context) {
        String countryCode = Common.getInstance().getPrefCountryCode();
        // Unlike loadSplashImage(), the locale is not defaulted to "en" here. An empty locale
        // looks for, for example, splash_810_1440_.png before the generic file.
        String locale = Common.getInstance().getPrefAppLocale();

        if (countryCode == null || countryCode.isEmpty()) {
            return false;
        }

        File baseDir = new File(context.getFilesDir(), "splash_assets/" + countryCode + "/android");

        File localizedPrimary = getLocalizedFile(baseDir, "splash_810_1440", locale);
        File localizedSecondary = getLocalizedFile(baseDir, "splash_1500_2667", locale);
        File localizedFallback = getLocalizedFile(baseDir, "splash_1500_2667", locale);

        File bestSplash = determineBestSplash(localizedPrimary, localizedSecondary, localizedFallback);
        return bestSplash != null && bestSplash.exists();
    }

    /**
     * Checks if a promo is still valid based on its expiry date.
     *
     * @param expiryDateStr Promo expiry date in "dd-MM-yyyy" format.
     * @return true if the promo is still valid (not expired), false otherwise.
     */
    public static boolean isPromoValid(@Nullable String expiryDateStr) {
        // A missing expiry counts as expired, so no promo is shown.
        if (expiryDateStr == null || expiryDateStr.isEmpty()) {
            return false;
        }

        try {
            // Parsing gives local midnight at the start of the expiry day, so a promo stops being
            // valid as that day begins. SimpleDateFormat is lenient by default, so an out-of-range
            // day rolls into the next month instead of failing.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Date expiryDate = sdf.parse(expiryDateStr);
            Date currentDate = new Date();
            return expiryDate != null && currentDate.before(expiryDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Combines splash existence and promo expiry check to determine whether a splash should be shown.
     *
     * @param context Context used to access the file system.
     * @return true if a splash exists and the promo is valid, false otherwise.
     */
    public static boolean shouldShowPromoSplash(Context context) {
        // The file check comes first, so the promo config is read only when a splash is on disk.
        if (!isSplashExist(context)) {
            return false;
        }

        JSONObject promoConfig = Common.getInstance().getInAppPromoConfig();
        String expiryDate = Common.getInstance().getStringJson(promoConfig, "expiry");
        return isPromoValid(expiryDate);
    }
}
