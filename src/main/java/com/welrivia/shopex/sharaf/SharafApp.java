/*
 * Sets up process-wide services when the app starts and turns injected links into screens.
 * onCreate runs in a fixed order. The application context goes to the Common singleton before any
 * other Common call. Firebase, remote config, Facebook, networking, Fresco, Ixlera, analytics and
 * the local database follow, so later Common calls find those objects already set. Common is the
 * shared state: it receives the context, the remote config instance and the DbDataHelper here, and
 * both onCreate and openUrl read its stored base country URL. A static context slot lets other
 * code publish the current task's context, with the application context as the fallback.
 */
package com.welrivia.shopex.sharaf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.androidnetworking.AndroidNetworking;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.LinkHandler;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.Utils.RemoteConfigHelper;
import com.welrivia.shopex.sharaf.analytics.AnalyticsHelper;
import com.welrivia.shopex.sharaf.country_select.CountryAndLanguageHomeActivity;
import com.welrivia.shopex.sharaf.db.DbDataHelper;
import com.welrivia.shopex.sharaf.home.WebHomeActivity;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.injector.callback.InjectorSource;
import com.ixlera.sdk.injector.callback.OnInjectorListener;

import io.branch.referral.Branch;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Application entry point. It starts the SDKs in onCreate, opens the local database, and receives
 * Ixlera injector callbacks. Those callbacks route URLs either to the country picker or to
 * Common.openActByUrl.
 */
public class SharafApp extends Application implements OnInjectorListener {
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created once in onCreate with the package's databases directory. The same instance is given
     * to Common, so both refer to one helper.
     */
    public DbDataHelper dbHelper;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    public static Context currentTaskContext; // add context when current task executed

    /**
     * MultiDex.install runs here because attachBaseContext is called before onCreate, so classes
     * in secondary dex files are reachable before any SDK setup touches them.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    // this will return application context if current task context not found.
    public Context getCurrentTaskContextIfAvailable() {
        if (currentTaskContext == null) {
            return this.getApplicationContext();
        }
        return currentTaskContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        Branch.getAutoInstance(this);
        // Set before every other Common call in this method, so each of them can already see the
        // application context.
        Common.getInstance().setApplicationContext(getApplicationContext());
        // A failure here is only logged; the Firebase getInstance calls that follow still run.
        try {
            FirebaseApp.initializeApp(this);
            Common.getInstance().showLog("FirebaseApp initialized successfully");
        } catch (Exception e) {
            e.printStackTrace();
            Common.getInstance().showLogError("Error initializing FirebaseApp: " + e.getMessage());
        }
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Defaults from the XML resource are registered before RemoteConfigHelper and the Common
        // sync calls. Values read before a fetch is activated therefore come from that file.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.firebase_default);
        Common.getInstance().setmFirebaseRemoteConfig(mFirebaseRemoteConfig);
        RemoteConfigHelper.INSTANCE.initConfig();
        Common.getInstance().updateFirebaseSyncConfig();
        Common.getInstance().fetchFBSync();

        // facebook releated
        try {
            // Facebook setup errors are swallowed so the remaining services still start.
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Network services
        AndroidNetworking.initialize(getApplicationContext());

        //Initialize Fresco
        Fresco.initialize(this);
        initIxlera();
        // Initialize analytics
        AnalyticsHelper.INSTANCE.initAnalytics();
        Common.getInstance().createNewLogFile();
        // The package name is fixed here rather than read from the context. The result is
        // "/data/data/com.welrivia.shopex.sharaf/databases/".
        String path = Environment.getDataDirectory() + "/data/" + "com.welrivia.shopex.sharaf" + "/databases/"; // it should be "data/data/pkg-name/db/"
        dbHelper = new DbDataHelper(getApplicationContext(), path);
        Common.getInstance().setDbHelper(dbHelper);

        // createDataBase
        try {
            // An IOException here is only printed, and openDataBase below is still attempted, so a
            // failed creation does not stop startup.
            dbHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Any failure opening the database, SQLException or otherwise, is printed and startup
            // continues.
            dbHelper.openDataBase();
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only logs the database version; any exception is logged with a SecurityException
            // prefix, whatever its actual type.
            Common.getInstance().showLog("opening database: " + DbDataHelper.getDatabaseVersion());
        } catch (Exception se) {
            Common.getInstance().showLog("SecurityException: " + se);
            se.printStackTrace();
        }

        // Insider SDK
        initInsiderSDK();
        String baseCountryUrl = Common.getInstance().getBaseCountryUrl();
        // Freshchat is initialised through Common only when a non-empty base country URL is
        // stored, while the link handler below is set either way.
        if (baseCountryUrl != null && !baseCountryUrl.equals("")) {
            Common.getInstance().initFreshChat();
        }

        // custom link handler init:
        try {
            // The linkHandler field is assigned when the object is constructed, before onCreate
            // runs, so a non-null handler is passed here. Reading it back only decides which log
            // message is written.
            Freshchat.getInstance(getApplicationContext()).setCustomLinkHandler(linkHandler);
            if (Freshchat.getInstance(getApplicationContext()).getCustomLinkHandler() == null) {
                Common.getInstance().showLogError("=== link handler not attached");
            } else {
                Common.getInstance().showLogError("=== link handler successfully attached");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void initIxlera() {
        try {
            String ixleraApiKey = Common.getInstance().getIxleraApiKey();
            Common.getInstance().showLog("=== Sharaf App : IxleraClientApiKey loaded");
            String appName = getString(R.string.app_name);
            // These settings are assigned before build() so the client is created with them. Any
            // failure, including the key lookup, is caught and startup continues without Ixlera.
            Ixlera.settings.tracker.autoTracking.enabled = false;
            Ixlera.settings.injector.automatic = true;
            Ixlera.Builder.with(this, ixleraApiKey, appName).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the raw link to openUrl unchanged and returns true for every source except
     * WALKTHROUGH, whatever openUrl did.
     */
    @Override
    public boolean onOpenUrl(InjectorSource source, String deeplink) {
        Common.getInstance().showLog("open url called: " + deeplink);
        openUrl(deeplink);
        return source != InjectorSource.WALKTHROUGH; // For walkthroughs show native UI
    }

    @Override
    public boolean onDeepLink(InjectorSource source, String deeplink) {
        Common.getInstance().showLog("deeplink url called: " + deeplink);
        Uri url = Uri.parse(deeplink);
        String open_url = Common.getInstance().getUrlFromDeepLink(deeplink);
        openUrl(open_url);
        return source != InjectorSource.WALKTHROUGH; // For walkthroughs show native UI

    }
    public void openUrl(String url) {
        try {
            // A null URL is ignored. A malformed URL leaves host as "", which is then passed to
            // selectCountry.
            if (url != null) {
                Common.getInstance().showLog("data: " + url);
                // Only the locale's country reaches selectCountry; the combined code is just
                // logged. For a device locale of English in the United Arab Emirates, languageCode
                // is "en", countryCode is "AE" and code is "en_AE". selectCountry then receives
                // the URL host and "AE".
                String countryCode = Locale.getDefault().getCountry();
                String languageCode = Locale.getDefault().getLanguage();
                String code = languageCode + "_" + countryCode;
                Common.getInstance().showLog("== code : " + code);
                String host = "";
                String baseCountryUrl = Common.getInstance().getBaseCountryUrl();
                try {
                    URL parsedUrl = new URL(url);
                    host = parsedUrl.getHost();
                    Common.getInstance().showLog("== Host : " + host);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Country selection is attempted only when no base country URL is stored; with one
                // stored, the URL goes straight to openActByUrl.
                if (baseCountryUrl == null || baseCountryUrl.equals("")) {
                    boolean isCountrySet = Common.getInstance().selectCountry(host, countryCode);
                    if (!isCountrySet) {
                        // open country and lang select
                        Intent intent = new Intent(SharafApp.this, CountryAndLanguageHomeActivity.class);
                        intent.putExtra("url", url);
                        // NEW_TASK is required because this starts an activity from the
                        // application context rather than from an activity. CLEAR_TASK then
                        // empties that task so the picker starts fresh, carrying the URL in the
                        // "url" extra.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        SharafApp.this.startActivity(intent);
                    } else {
                        Common.getInstance().openActByUrl(url);
                    }
                } else {
                    Common.getInstance().openActByUrl(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initInsiderSDK() {
    }

    /**
     * Accepts only http or https links whose host's second-to-last dot-separated label, compared
     * in lower case, is "sharafdg". A host whose labels are "www", "sharafdg", "com" returns true.
     * A single-label host fails the length check, and a null link, scheme or host returns false.
     */
    private static boolean isSharafLink(String link) {
        if (link == null) {
            return false;
        }
        Uri uri = Uri.parse(link);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
            return false;
        }
        String[] labels = host.toLowerCase(Locale.ROOT).split("\\.");
        return labels.length >= 2 && labels[labels.length - 2].equals("sharafdg");
    }

    // For setting a single LinkHandler
    private LinkHandler linkHandler = new LinkHandler() {
        // Returns true after opening a matching link in WebHomeActivity, and false for every other
        // link, which this handler leaves unopened.
        @Override
        public boolean handleLink(String link, Bundle bundle) {
            // Handle link here.
            if (isSharafLink(link)) {
                Intent intentWeb = new Intent(getApplicationContext(), WebHomeActivity.class);
                intentWeb.putExtra("url", link);
                intentWeb.putExtra("addHistory", true);
                intentWeb.putExtra("goHome", true);
                // startActivity here is the application's, so NEW_TASK is needed. The "url",
                // "addHistory" and "goHome" extras match the ones Splash.openUrl sends.
                intentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intentWeb);
                return true;
            }
            return false;
        }
    };

}
