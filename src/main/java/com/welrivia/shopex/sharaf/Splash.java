/*
 * Launch screen that picks its look from theme and country settings and then decides where the
 * user goes. onCreate reads the promo config and splash style, colours the screen, greys it for
 * countries flagged that way, and passes the launch extras to Ixlera. onStart starts a Branch
 * session, and the session callback drives navigation onward. That callback picks a link from the
 * referral data and calls proceedWithLink, which sends a link through openLink and otherwise runs
 * init. Both routes choose between the country and language picker and WebHomeActivity from the
 * stored base country URL and locale; init may first show the SplashDG promo screen.
 */
package com.welrivia.shopex.sharaf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.Utils.SplashLoader;
import com.welrivia.shopex.sharaf.country_select.CountryAndLanguageHomeActivity;
import com.welrivia.shopex.sharaf.home.WebHomeActivity;
import com.welrivia.shopex.sharaf.model.ConfigItem;
import com.welrivia.shopex.sharaf.model.CountryThemeConfigItem;
import com.ixlera.sdk.injector.Injector;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {

    /**
     * Delay in milliseconds before init's routing runnable runs.
     */
    private final int SPLASH_DISPLAY_LENGTH = 50;
    /**
     * Built once in onCreate and started from init, so init must not run before onCreate.
     */
    Intent introIntent, dashBoardIntent;
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    public static final String FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION =
            "com.welrivia.shopex.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION";
    /**
     * Holds the link chosen from the Branch referral data in the session callback; empty until
     * that callback runs.
     */
    String branchUrl = "";
    String insiderUrl = "";
    LinearLayout loading_container;
    /**
     * Set from the promo config's "show_splashscreen" flag in onCreate and read later by init to
     * decide whether SplashLoader may show the SplashDG promo.
     */
    boolean show_splashscreen = false;


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        JSONObject jsonPromoConfig = Common.getInstance().getInAppPromoConfig();
        String promoIcon = Common.getInstance().getStringJson(jsonPromoConfig, "promo_icon");
        boolean isEnable = Common.getInstance().getBooleanJson(jsonPromoConfig, "enable");
        String expiry = Common.getInstance().getStringJson(jsonPromoConfig, "expiry");
        show_splashscreen = Common.getInstance().getBooleanJson(jsonPromoConfig, "show_splashscreen");

        CountryThemeConfigItem themeConfigItem = Common.getInstance().getAppThemeConfig();

        // "v1" is the default when no theme config exists. "v1" gives the yellow background with
        // the _y image, and any other version gives the blue background with the other image.
        String splashScreenVer = "v1";
        if (themeConfigItem != null) {
            splashScreenVer = themeConfigItem.getSplashScreenVer();
        }

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_splash_layout_new);

        introIntent = new Intent(Splash.this, CountryAndLanguageHomeActivity.class);
        dashBoardIntent = new Intent(Splash.this, WebHomeActivity.class);
        LinearLayout mySplashLayout = findViewById(R.id.splash_container);
        ImageView splashImg = findViewById(R.id.splash_img_container);
        if (splashScreenVer.equals("v1")) {
            mySplashLayout
                    .setBackgroundColor(Common.getColorWrapper(Common.getInstance().getApplicationContext(),
                            R.color.yellow_new));
            splashImg.setImageResource(R.drawable.splash_img_new_v2_y);
        } else {
            splashImg.setImageResource(R.drawable.splash_img_new_v2);
            mySplashLayout
                    .setBackgroundColor(Common.getColorWrapper(Common.getInstance().getApplicationContext(),
                            R.color.blue_two_v2));
        }
        String currentCountryCode = Common.getInstance().getPrefCountryCode();
        if (currentCountryCode != null && !currentCountryCode.equals("")) {
            try {
                ConfigItem configByCountryCode = Common.getInstance().getConfigByCountryCode(currentCountryCode);
                // The grey splash applies only when a stored country code exists and its config
                // sets the grey flag. Saturation 0 turns the image greyscale and the background
                // becomes the disable_v2 colour. Any exception leaves the coloured splash as it
                // is.
                if (configByCountryCode != null && configByCountryCode.isGrey_splash()) {
                    ColorMatrix colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(0);

                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                    splashImg.setColorFilter(filter);
                    try {
                        mySplashLayout.setBackgroundColor(getResources().getColor(R.color.disable_v2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    Common.getInstance().setSplash(true);

        // Passes the launch intent's extras to Ixlera. Exceptions are swallowed so the splash
        // continues.
        handleIxleraPush();
    }

    public  void handleIxleraPush () {
        try {
            Bundle extras = getIntent().getExtras();
            Injector.handlePushPayload(extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showToast(String txt) {
        Toast.makeText(Splash.this, txt, Toast.LENGTH_SHORT).show();
    }

    public String getInsiderUrl() {
        return "";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the one in onStart, see this intent
        // instead of the launch one.
        this.setIntent(intent);
        // handle deep link
        try {
            Bundle extras = intent.getExtras();
            Injector.handlePushPayload(extras);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A Branch session is re-initialised with the same callback only when the extra is present
        // and true; a missing extra defaults to false.
        if (intent != null && intent.hasExtra("branch_force_new_session") &&
                intent.getBooleanExtra("branch_force_new_session", false)) {
            Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void initApp(boolean openPush, String link) {
        // The empty insiderUrl from getInsiderUrl falls through to init().
        if (link != null && link != "") {
            openLink(link);
        } else {
            init();
        }
    }

    /**
     * After SPLASH_DISPLAY_LENGTH ms, the posted runnable starts FCM, sets Common's
     * fetch-cart-count flag, then routes. With the promo flag on, SplashLoader decides whether
     * SplashDG is shown. Otherwise, or when it declines, an empty base country URL or empty locale
     * opens the picker and anything else opens WebHomeActivity. For example, a stored base URL
     * with locale "" still opens the picker. finish() runs on each path.
     */
    public void init() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Common.getInstance().initFCM();
                    Common.getInstance().setFetchCartCount(true);
                    // Show the promotional splash when enabled
                    if (show_splashscreen) {
                        // show show_splash promo
                        boolean shouldShowSplash = SplashLoader.shouldShowPromoSplash(Splash.this);
                        if (shouldShowSplash) {
                            startActivity(new Intent(Splash.this, SplashDG.class));
                        } else {
                            // When the promo is not shown this time, its assets are still
                            // preloaded before the normal routing.
                            SplashLoader.preloadSplashAssets();
                            String prevCountryUrl = Common.getInstance().getBaseCountryUrl();
                            String locale = Common.getInstance().getPrefAppLocale();
                            if (prevCountryUrl.equals("") || locale.equals("")) {
                                startActivity(introIntent);
                            } else {
                                startActivity(dashBoardIntent);
                            }
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        }
                    } else {
                        String prevCountryUrl = Common.getInstance().getBaseCountryUrl();
                        String locale = Common.getInstance().getPrefAppLocale();
                        if (prevCountryUrl.equals("") || locale.equals("")) {
                            startActivity(introIntent);
                        } else {
                            startActivity(dashBoardIntent);
                        }
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    }

                    finish();

                }
            }, SPLASH_DISPLAY_LENGTH);
        } catch (Exception e) {
            // If posting the delayed task throws, the same picker-or-home routing runs at once on
            // the UI thread, without the promo check or the cart-count flag.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {

                    Common.getInstance().initFCM();

                    String prevCountryUrl = Common.getInstance().getBaseCountryUrl();
                    String locale = Common.getInstance().getPrefAppLocale();
                    if (prevCountryUrl.equals("") || locale.equals("")) {
                        startActivity(introIntent);
                    } else {
                        startActivity(dashBoardIntent);
                    }
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                    finish();
                }
            });

        }


    }

    /**
     * True only when both fine and coarse location permissions are granted.
     */
    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

    }

    private void startLocationPermissionRequest() {
        // Request code 34 tags the result of this location request.
        ActivityCompat.requestPermissions(Splash.this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    private void requestPermissions() {
        ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Common.getInstance().showLog("Requesting permission");
        startLocationPermissionRequest();
    }

    /**
     * Same routing as SharafApp.openUrl, except that a selected or stored country opens the link
     * through openUrl in WebHomeActivity. A null link does nothing, and a malformed link leaves
     * host as "" for selectCountry.
     */
    public void openLink(String data) {
        if (data != null) {
            String countryCode = Locale.getDefault().getCountry();
            String languageCode = Locale.getDefault().getLanguage();
            String code = languageCode + "_" + countryCode;
            Common.getInstance().showLog("== code : " + code);
            String host = "";
            try {
                URL url = new URL(data);
                host = url.getHost();
                Common.getInstance().showLog("== Host : " + host);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String prevCountryUrl = Common.getInstance().getBaseCountryUrl();
            if (prevCountryUrl == null || prevCountryUrl.equals("")) {
                boolean isCountrySet = Common.getInstance().selectCountry(host, countryCode);
                if (!isCountrySet) {
                    // open country and lang select
                    Intent intent = new Intent(Common.getInstance().getApplicationContext(),
                            CountryAndLanguageHomeActivity.class);
                    intent.putExtra("url", data);
                    // The picker is started from the application context, so NEW_TASK is required;
                    // the link travels in the "url" extra.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Common.getInstance().getApplicationContext().startActivity(intent);
                } else {
                    openUrl(data);
                }
            } else {
                openUrl(data);
            }
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing WebHomeActivity in this task to the front instead of
     * creating another. finish() removes the splash; the log line after it still runs because
     * finish only schedules destruction.
     */
    public void openUrl(String url) {
        Intent intent = new Intent(Splash.this, WebHomeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("addHistory", true);
        intent.putExtra("goHome", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
        Common.getInstance().showLog("====Opening Branch Url: " + url);
    }

    private Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            // Any Branch error, or an exception while reading the referral data, falls back to
            // proceedWithLink with insiderUrl.
            if (error == null) {
                Common.getInstance().showLogError("BranchConfigTest: deep link data: "
                        + referringParams.toString());
                try {
                    // Tries "url", then "$android_deeplink_path", then "$og_url"; a missing key
                    // reads as "".
                    branchUrl = referringParams.optString("url");
                    if (branchUrl == null || branchUrl.trim().equals("")) {
                        branchUrl = referringParams.optString("$android_deeplink_path");
                        if (branchUrl == null || branchUrl.trim().equals("")) {
                            branchUrl =
                                    referringParams.optString("$og_url");
                            if (branchUrl == null || branchUrl.trim().equals("")) {

                            }
                        }
                    }
                    // With no usable link, the empty insiderUrl leads to the normal init() routing.
                    if (branchUrl == null || branchUrl.trim().equals("")) {
                        proceedWithLink(insiderUrl);
                    } else {
                        proceedWithLink(branchUrl);
                    }

                } catch (Exception e) {
                    proceedWithLink(insiderUrl);
                }

            } else {
                Common.getInstance().showDebugToast("error on init branch " + error.getMessage());
                Common.getInstance().showLogError("BranchConfigTest: error on init branch " + error.getMessage());
                proceedWithLink(insiderUrl);
            }
        }
    };

    /**
     * Always passes false as openPush; the link decides between openLink and init.
     */
    public void proceedWithLink(String url)
    {
        initApp(false, url);
    }

    @Override
    protected void onStart() {
        // Runs on every start, so returning to the splash calls Branch init again. withData passes
        // the intent's data URI, or null when there is no intent.
        super.onStart();
        Common.getInstance().getHashKey();
        // The session callback drives all of Splash's navigation. insiderUrl is assigned after this
        // call, but the field's initial value and getInsiderUrl are both "", so the fallback is the
        // same either way.
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).withData(this.getIntent() != null ? this.getIntent().getData() : null).init();
        insiderUrl = getInsiderUrl();

    }
}
