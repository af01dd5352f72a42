/*
 * Tests the promo splash from end to end. SplashLoader downloads a zip from a local ShopServer
 * into files/splash_assets/<country>/android. Splash then opens SplashDG, which shows the image
 * for the current language and goes home after a fixed time. Separate checks cover the expiry-date
 * rule, the lookup of the country block with its fallback to the default block, and ZipUtils'
 * re-download rule, driven by the last_url_<country> and last_download_<country> prefs. Country ae
 * and English are saved before each test, and ServedConfig is cleared after it.
 */
package com.welrivia.shopex.sharaf.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrivia.shopex.sharaf.Splash;
import com.welrivia.shopex.sharaf.SplashDG;
import com.welrivia.shopex.sharaf.home.WebHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PromoSplashTest {
    private Application app;
    private File image;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Common.getInstance().setPrefCountryCode("ae");
        Common.getInstance().setPrefAppLocale("en");
        // The file the promo checks look for under the saved country ae.
        image = new File(app.getFilesDir(), "splash_assets/ae/android/splash_810_1440.png");
    }

    @After
    public void tearDown() {
        ServedConfig.clear();
    }

    /**
     * Formats today plus the offset as dd-MM-yyyy; Locale.US keeps the digits ASCII.
     */
    private static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime());
    }

    @Test
    public void startAfterTheDownloadShowsTheLanguagesImageForTheDefaultTimeThenGoesHome() throws Exception {
        // Serves files from the stubs folder; root() is the base URL the config points at.
        ShopServer server = ShopServer.start(new File("stubs/shop/data"));
        try {
            ServedConfig.sync("{\"promo_config_app\":{\"default\":{\"show_splashscreen\":true,\"expiry\":\"" + day(30)
                    + "\",\"android_resource_url\":\"" + server.root() + "/promo/spring_sale.zip\"}}}");
            // The download runs in the background. The loop waits up to 200 × 50 ms = 10 s, until
            // last_download_ae is stamped.
            SplashLoader.preloadSplashAssets();
            for (int i = 0; i < 200 && Common.getInstance().getPrefLong("last_download_ae") == 0; i++) Thread.sleep(50);
        } finally {
            // Stopped in finally so the server is shut down even if the sync or the wait throws.
            server.stop();
        }
        assertTrue(image.isFile());

        Robolectric.buildActivity(Splash.class).setup();
        // 100 ms of looper time is enough for Splash to start SplashDG.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent promo = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashDG.class.getName(), promo.getComponent().getClassName());

        SplashDG dg = Robolectric.buildActivity(SplashDG.class, promo).setup().get();
        ImageView iv = (ImageView) ((ViewGroup) dg.findViewById(android.R.id.content)).getChildAt(0);
        // The image loads off the main thread. The loop sleeps up to 200 × 25 ms = 5 s of real
        // time, idling the looper each round so the result is delivered.
        for (int i = 0; i < 200 && iv.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // splash_810_1440_en.png of the archive is this blue; _ar is green, the generic one grey.
        assertEquals(Color.rgb(30, 90, 200), ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(0, 0));
        // Looper time only moves in idleFor. At 2900 ms no start has happened; at 3000 ms SplashDG
        // has moved on to WebHomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(WebHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promoShowsOnlyWithAnImageOnDiskBeforeItsExpiryDay() throws Exception {
        // Valid only when the expiry is strictly after today: today, a past day, empty, null and
        // unparseable text all give false.
        assertTrue(SplashLoader.isPromoValid(day(1)));
        assertFalse(SplashLoader.isPromoValid(day(0)));
        assertFalse(SplashLoader.isPromoValid(day(-1)));
        assertFalse(SplashLoader.isPromoValid(""));
        assertFalse(SplashLoader.isPromoValid(null));
        assertFalse(SplashLoader.isPromoValid("soon"));

        // The ae block expires tomorrow and the default block expired yesterday.
        ServedConfig.sync("{\"promo_config_app\":{\"ae\":{\"expiry\":\"" + day(1) + "\"},\"default\":{\"expiry\":\"" + day(-1) + "\"}}}");
        // A valid promo still needs its image on disk.
        assertFalse(SplashLoader.shouldShowPromoSplash(app));
        image.getParentFile().mkdirs();
        image.createNewFile();
        Common.getInstance().setPrefAppLocale("ar"); // no _ar file: the generic one serves
        assertTrue(SplashLoader.shouldShowPromoSplash(app));
        Common.getInstance().setPrefCountryCode("bh"); // falls back to the expired default promo
        assertFalse(SplashLoader.shouldShowPromoSplash(app));
    }

    @Test
    public void archiveIsDownloadedAgainWhenMissingMovedOrOlderThanThreeHours() throws Exception {
        String url = "http://shop.test/promo/a.zip";
        // With no image and no saved record, the archive is fetched.
        assertTrue(ZipUtils.shouldRedownloadSplash(app, "ae", url));
        image.getParentFile().mkdirs();
        image.createNewFile();
        Common.getInstance().setPref_String("last_url_ae", url);
        Common.getInstance().setPrefLong("last_download_ae", System.currentTimeMillis());
        // Same URL, image present and downloaded just now: no download.
        assertFalse(ZipUtils.shouldRedownloadSplash(app, "ae", url));
        // A different URL forces a new download.
        assertTrue(ZipUtils.shouldRedownloadSplash(app, "ae", "http://shop.test/promo/b.zip"));
        // Three hours and one minute ago is past the three-hour limit, so it downloads again.
        Common.getInstance().setPrefLong("last_download_ae", System.currentTimeMillis() - 3 * 3600000L - 60000L);
        assertTrue(ZipUtils.shouldRedownloadSplash(app, "ae", url));
    }
}
