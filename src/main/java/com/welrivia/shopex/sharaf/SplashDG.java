/*
 * Full-screen promotional splash: it shows an image loaded by SplashLoader for a configurable
 * time, then opens either the country and language picker or WebHomeActivity. The delay, read from
 * the promo config, is posted on a main-looper Handler, so proceedToMainApp runs on the UI thread.
 * onDestroy clears that Handler.
 */
package com.welrivia.shopex.sharaf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.Utils.SplashLoader;
import com.welrivia.shopex.sharaf.country_select.CountryAndLanguageHomeActivity;
import com.welrivia.shopex.sharaf.home.WebHomeActivity;

import org.json.JSONObject;

public class SplashDG extends AppCompatActivity {
    private ImageView splashImageView;
    /**
     * Display time in ms; onCreate replaces it with "splash_display_time_ms" from the promo config
     * when present.
     */
    long splash_display_time_ms = 3000;
    Intent introIntent, dashBoardIntent;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        introIntent = new Intent(SplashDG.this, CountryAndLanguageHomeActivity.class);
        dashBoardIntent = new Intent(SplashDG.this, WebHomeActivity.class);
        // Configure ImageView
        splashImageView = new ImageView(this);
        // MATCH_PARENT with CENTER_CROP fills the screen, cropping the image edges rather than
        // leaving bars.
        splashImageView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        splashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(splashImageView);

        // Load splash image
        JSONObject jsonPromoConfig = Common.getInstance().getInAppPromoConfig();
        // A missing config value keeps the 3000 ms default.
        splash_display_time_ms = jsonPromoConfig.optLong("splash_display_time_ms", splash_display_time_ms);
        SplashLoader.loadSplashImage(this, splashImageView);

        // Preload other important assets
        SplashLoader.preloadSplashAssets();

        // Proceed after preset time
        handler.postDelayed(() -> proceedToMainApp(), splash_display_time_ms);
    }

    private void proceedToMainApp() {
        String prevCountryUrl = Common.getInstance().getBaseCountryUrl();
        String locale = Common.getInstance().getPrefAppLocale();
        // Same rule as Splash: an empty base country URL or empty locale opens the picker,
        // otherwise WebHomeActivity opens. finish() then removes this screen.
        if (prevCountryUrl.equals("") || locale.equals("")) {
            startActivity(introIntent);
        } else {
            startActivity(dashBoardIntent);
        }
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left before the delay ends opens nothing.
        handler.removeCallbacksAndMessages(null);
    }
}
