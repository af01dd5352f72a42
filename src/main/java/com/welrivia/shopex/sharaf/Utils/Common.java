/*
 * Keeps app-wide state and helper logic in one lazily created singleton that callers and its own
 * methods reach through getInstance(). Settings are read on demand from the remote config object
 * given to setmFirebaseRemoteConfig, chiefly the country_config list matched against the country
 * code held in SharedPreferences. The application context given to setApplicationContext backs
 * preferences, intents, notifications and files, so both must be set before these helpers run.
 * Deep links are routed into WebHomeActivity or other screens, user changes are pushed to
 * analytics, crash reporting and the chat and push SDKs, and remote config is refetched once the
 * saved sync time is over twenty minutes old.
 */
package com.welrivia.shopex.sharaf.Utils;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.bluelinelabs.logansquare.LoganSquare;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatNotificationConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.StoreLocator.StoreLocatorActivity;
import com.welrivia.shopex.sharaf.analytics.AnalyticsHelper;
import com.welrivia.shopex.sharaf.db.DbDataHelper;
import com.welrivia.shopex.sharaf.deeplink.DeepLinkService;
import com.welrivia.shopex.sharaf.home.WebHomeActivity;
import com.welrivia.shopex.sharaf.home.drawerv2.model.DrawerItemV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemOptionsV2;
import com.welrivia.shopex.sharaf.model.ConfigItem;
import com.welrivia.shopex.sharaf.model.CountryThemeConfigItem;
import com.welrivia.shopex.sharaf.model.LanguageConfig;
import com.welrivia.shopex.sharaf.model.MenuItemCountry;
import com.welrivia.shopex.sharaf.model.User;
import com.welrivia.shopex.sharaf.notification.model.NotificationAlertItem;
import com.welrivia.shopex.sharaf.services.FirebaseSyncWorker;
import com.welrivia.shopex.sharaf.view.BadgeDrawable;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.listeners.ActionListener;
import com.ixlera.sdk.core.listeners.DataActionListener;
import com.ixlera.sdk.error.ApiError;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.IDN;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;

import org.json.JSONArray;
import org.json.JSONObject;

public class Common {

    public String Consumer_Pref_key = "SalesConsumer_Perf";

    List<MenuItemCountry> menuItems = new ArrayList<>();
    /**
     * The signed-in user, held only in memory. setCurrUser replaces it and passes the change on to
     * tags, analytics and chat, while copyUser edits this same object in place without any of
     * that.
     */
    User currUser;
    /**
     * Session cookie text in the form name=value; with a trailing semicolon, filled by
     * saveUserSessionCookie when a login cookie is seen and empty until then.
     */
    String userSession = "";
    List<String> menuItemsNoShow = new ArrayList<>();
    private DbDataHelper dbHelper;
    /**
     * Compile-time switch behind isDEBUG. While it is false, showLog, showLogError, showToast and
     * showDebugToast print nothing and httpsTohttp returns its input untouched; the log strings
     * are still built, so any call inside a log argument still runs.
     */
    private static final boolean DEBUG = false;
    private static final boolean sendAnalytics = true;
    /**
     * Gate for showLogAnalytic; while false, the event dumps in logAppFlyerEvent produce no output
     * even when DEBUG is on.
     */
    private static final boolean showAnalyticData = false;
    public static boolean isShowAnalyticData() {
        return showAnalyticData;
    }
    /**
     * Set by setApplicationContext and read through the synchronized getter. Preferences, toasts,
     * intents, notifications and the file helpers all use it, so it must be set before any of them
     * run.
     */
    private Context _applicationContext;
    private static Common instance;
    /**
     * Builds the single instance on the first call and returns that same object afterwards; every
     * getInstance() call reaches it, so fields such as currUser, userSession and the status flags
     * act as state shared across the whole process.
     */
    public static Common getInstance(){
        if(instance == null){
            instance = new Common();
        }
        return instance;
    }
    /**
     * Context.getColor exists from API 23; older releases use the single-argument
     * Resources.getColor, which resolves the color without a theme. Both throw
     * Resources.NotFoundException for an unknown id.
     */
    public static int getColorWrapper(Context context, int id){
        if(Build.VERSION.SDK_INT >= 23){
            return context.getColor(id);
        }else {
            return context.getResources().getColor(id) ;
        }
    }
    /**
     * densityDpi divided by 160 gives pixels per dp, so 16 dp on a 480 dpi screen is 16 * 3 = 48
     * px. The product is returned as a float without rounding; callers that need whole pixels must
     * round it themselves.
     */
    public static float convertDpToPixel(float dp,Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }
    /**
     * Null gives false instead of throwing; any other text must match the platform email pattern
     * in full, so leading or trailing spaces make it fail.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    /**
     * Keeps one value per parameter name, the first one getQueryParameter returns, so a query
     * a=1&a=2&b=3 yields {a=1, b=3}. Names and values come back decoded, and a URL with no query
     * gives an empty map.
     */
    public static HashMap<String, String> getQueryMap(String url) {
        Uri parsed = Uri.parse(url);
        HashMap<String,String> parameters = new HashMap<>();
        for(String key: parsed.getQueryParameterNames()) {
            if (key != null && (parsed.getQueryParameter(key) != null) ) {
                parameters.put(key,parsed.getQueryParameter(key));
            }
        }

        return parameters;
    }
    /**
     * Rebuilds the query as '?k=v&k=v' from the first value of each name, re-encoding each value
     * with Uri.encode while names are written decoded. Example: a query x=a+b&y=1 decodes x to 'a
     * b' and returns '?x=a%20b&y=1'. With no parameters the result is just '?', and an exception
     * leaves the empty string.
     */
    public static String getQueryString(String url) {
        String paramStr= "";
        try {
            Uri parsed = Uri.parse(url);
            StringBuffer sb = new StringBuffer();
            // The lines below only log; the URLEncoder and URLDecoder results serve as log text
            // and do not change paramStr.
            getInstance().showLogError("===== Query String =====");
            getInstance().showLog("Url Requested: "+url);
            getInstance().showLog("Scheme "+parsed.getScheme());
            getInstance().showLog("Host "+parsed.getHost());
            List<String> paths = parsed.getPathSegments();
            if (paths != null) {
                for (int i = 0, l = paths.size(); i < l; i++) {
                    getInstance().showLog("path: "+paths.get(i));
                }
            }
            for (String key : parsed.getQueryParameterNames()) {
                if (key != null && (parsed.getQueryParameter(key) != null)) {
                    sb.append(key+"="+Uri.encode(parsed.getQueryParameter(key)));
                    sb.append("&");
                }
            }
            // Removes the '&' written after the last pair; skipped when no pair was written, so an
            // empty query stays empty.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            paramStr = "?"+sb.toString();
            getInstance().showLog("paramStr "+paramStr);
            getInstance().showLog("Encode paramStr "+URLEncoder.encode(paramStr, "UTF-8"));
            getInstance().showLog("Decode paramStr "+URLDecoder.decode(paramStr, "UTF-8"));
        }catch (Exception e){
            e.printStackTrace();
        }
        return paramStr;
    }
    List<DrawerItemV2> catalogItems = new ArrayList<>();
    /**
     * Recreates an empty list when setCatalogItems was given null, so callers can iterate without
     * a null check.
     */
    public List<DrawerItemV2> getCatalogItems() {
        if(catalogItems == null){
            catalogItems = new ArrayList<>();
        }
        return catalogItems;
    }
    public void setCatalogItems(List<DrawerItemV2> items) {
        this.catalogItems = items;
    }
    boolean insiderInitialized = false;

    public boolean isInsiderInitialized() {
        return insiderInitialized;
    }
    public void setInsiderInitialized(boolean insiderInitialized) {
        this.insiderInitialized = insiderInitialized;
    }

    /**
     * Set true by syncConfig's completion listener after a fetch, successful or not, and by
     * fetchFBSync when no fetch is due, so it ends up true on both paths.
     */
    boolean firstFetched = false;
    public boolean isFirstFetched() {
        return firstFetched;
    }
    public void setFirstFetched(boolean firstFetched) {
        this.firstFetched = firstFetched;
    }

    /**
     * Cached by updateValuesPermission; keeps its last value until that runs again, so it can lag
     * behind a change made in system settings. locationStatus below is cached the same way.
     */
    boolean notificationStatus = false;
    public boolean isNotificationStatus() {
        return notificationStatus;
    }
    public void setNotificationStatus(boolean notificationStatus) {
        this.notificationStatus = notificationStatus;
    }
    boolean locationStatus = false;
    public boolean getLocationStatus() {
        return locationStatus;
    }
    public void setLocationStatus(boolean locationStatus) {
        this.locationStatus = locationStatus;
    }
    /**
     * Both fine and coarse location must be granted; a user who allowed only approximate location
     * gets false here.
     */
    public boolean checkLocationPermission(){
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Reads the app-level notification switch through NotificationManagerCompat, which also
     * reflects the user turning notifications off in settings, not only the runtime permission.
     */
    public boolean checkNotificationPermission(){
        return NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
    }
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getApplicationContext().getString(R.string.channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel id comes from the CHANNEL_ID string resource, the same id
            // createNotification builds its notification with, so both must keep using that one
            // resource.
            NotificationChannel channel = new NotificationChannel(getApplicationContext().getString(R.string.CHANNEL_ID), name, importance);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
    /**
     * Expects a JSON payload whose 'content' field is a JSON string holding a 'notification' JSON
     * string, which may in turn hold an 'action' JSON string with 'item' as the link and 'type'.
     * Each level is reparsed with new JSONObject and optString returns "" for a missing field, so
     * a missing content or notification level makes the constructor throw; the catch prints it and
     * nothing is shown.
     */
    public void createNotification(String payload){
        try {
            if (payload != null && !payload.equals("")) {
                JSONObject jsonObject = new JSONObject(payload);
                String content_type = jsonObject.optString("content-type");
                String content = jsonObject.optString("content");
                JSONObject contentJson = new JSONObject(content);
                String notification = contentJson.optString("notification");
                JSONObject notificationJson = new JSONObject(notification);
                String action = notificationJson.optString("action");
                String title = notificationJson.optString("title");
                String body = notificationJson.optString("body");
                String actionLink = "";
                String typeJsonAction = "";
                // The action level is optional: without it the link and type stay empty and a tap
                // still opens DeepLinkService, with an empty url extra.
                if(action != null && !action.equals("")){
                    JSONObject actionJson = new JSONObject(action);
                    actionLink = actionJson.optString("item");
                    typeJsonAction = actionJson.optString("type");
                }
                getInstance().showLog("===== Notificaton Payload =====");
                getInstance().showLog("Content Type: "+content_type);
                getInstance().showLog("Content: "+content);
                getInstance().showLog("action: "+action);
                getInstance().showLog("notification Type: "+notification);
                getInstance().showLog("actionLink: "+actionLink);
                getInstance().showLog("actionType: "+typeJsonAction);
                Intent intent = new Intent(getApplicationContext(), DeepLinkService.class);
                // NEW_TASK is required because the intent is started from the application context
                // rather than an activity, and CLEAR_TASK makes the tapped link start from an
                // empty task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("url", actionLink);
                // Because this is PendingIntent.getActivity, DeepLinkService has to be an
                // activity. Apps targeting Android 12 or later must pass FLAG_IMMUTABLE or
                // FLAG_MUTABLE, and this intent only needs to be launched as built.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,intent, PendingIntent.FLAG_IMMUTABLE) ;

                Notification builtNotification = new NotificationCompat.Builder(getApplicationContext(), getApplicationContext().getString(R.string.CHANNEL_ID))
                        .setSmallIcon(R.drawable.sdg_notification_icon)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(body))
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .build();


                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());

                // A fixed id means each notification posted here replaces the previous one instead
                // of stacking beside it.
                int id = 1;
                notificationManager.notify(id, builtNotification);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * ANDROID_ID is stable per device and user and, from Android 8, also per app signing key. The
     * empty-string result covers a lookup that throws, such as one made before the application
     * context is set.
     */
    public String getDeviceID() {
        try {
            return Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Build.MANUFACTURER with its first letter upper-cased by capitalize; the empty default is
     * returned only when something throws.
     */
    public String getDeviceManufacturer() {
        String android_brand = "";
        try {
            android_brand = android.os.Build.MANUFACTURER;
            android_brand = capitalize(android_brand);
            return android_brand;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return android_brand;
    }
    /**
     * Returns a fixed string written in this method; getCurrentAppBuildVersion reads the installed
     * versionName instead, and nothing here compares the two.
     */
    public String getAppVersion(){
        String appVersion;
        try {
            appVersion = "3.46.8.143";
        } catch (Exception e) {
            e.printStackTrace();
            appVersion = "";
        }
        return appVersion;
    }
    public String getDeviceModel(){
        String deviceModel = "";
        try {
            deviceModel = Build.MODEL;
            deviceModel = capitalize(deviceModel);
        }catch (Exception e){
            e.printStackTrace();
        }
        return deviceModel;
    }
    /**
     * Avoids repeating the brand when the model already starts with it, compared ignoring case:
     * manufacturer 'acme' with model 'X1' gives 'Acme X1', while model 'acme x1' gives 'Acme x1'.
     * In the joined form only the manufacturer is capitalized.
     */
    public String getDeviceName() {
        String deviceName = "";
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                return capitalize(model);
            } else {
                return capitalize(manufacturer) + " " + model;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return deviceName;
    }
    public String getDeviceOS(){
        String deviceOS = "";
        try {
            deviceOS = Build.VERSION.RELEASE;
        }catch (Exception e){
            e.printStackTrace();
        }
        return deviceOS;
    }
    /**
     * Returns the stored app locale only when the LanguageConfig list has a visible entry with a
     * non-empty name and exactly that code; otherwise "". A stored 'ar' with a visible 'ar' entry
     * returns 'ar'. A broken entry is skipped by the inner catch, while an unparsable list or a
     * missing remote config leaves the empty result.
     */
    public String getAppLanguage(){
        String app_lang = "";
        try {
            String languageConfigStr = getInstance().getmFirebaseRemoteConfig().getString("LanguageConfig");
            getInstance().showLog("language Config: "+languageConfigStr);
            List<LanguageConfig> languages = LoganSquare.parseList(languageConfigStr, LanguageConfig.class);

            for (int p = 0, len = languages.size(); p< len; p++) {
                try{
                    LanguageConfig lc = languages.get(p);
                    if(lc.isVisibility() && !lc.getName().equals("")){
                        if( lc.getCode().equals(getInstance().getPrefAppLocale())){
                            app_lang = lc.getCode();
                            showLog("app_lang: "+app_lang);
                            showLog("app_lang_code: "+lc.getCode());
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return app_lang;
    }
    /**
     * Upper-cases only the first character and leaves the rest alone: 'pixel 7' becomes 'Pixel 7',
     * and a string already starting in upper case is returned as is. Null or empty gives "".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    /**
     * Logs the Base64 form of the SHA-1 digest of each signing certificate of the fixed package
     * name, one line per certificate. Base64.DEFAULT ends each encoding with a newline, and the
     * output appears only while DEBUG is on.
     */
    public void getHashKey(){
        try {
            PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(
                    "com.welrivia.shopex.sharaf", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                getInstance().showLogError("==== Hash key: "+(new String(Base64.encode(md.digest(), Base64.DEFAULT))));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }

    }
    /**
     * Re-reads both permission states and caches them, so isNotificationStatus and
     * getLocationStatus report current values only after this has run.
     */
    public void updateValuesPermission(){
        boolean location = checkLocationPermission();
        boolean notification = checkNotificationPermission();
        getInstance().setLocationStatus(location);
        getInstance().setNotificationStatus(notification);

    }
    /**
     * versionName of the installed package, or "" when the package lookup fails. Only
     * NameNotFoundException is caught, so the application context must already be set.
     */
    public String getCurrentAppBuildVersion(){
        String version = "";
        try {
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    /**
     * Opens the URL in WebHomeActivity with addHistory and goHome set true. NEW_TASK is needed to
     * start from the application context, and REORDER_TO_FRONT brings an existing instance forward
     * instead of stacking another copy; any exception is printed and nothing opens.
     */
    public void openUrl(String _url){
        try {
            Intent intent = new Intent(getApplicationContext(), WebHomeActivity.class);
            intent.putExtra("url", _url);
            intent.putExtra("addHistory", true);
            intent.putExtra("goHome", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            getApplicationContext().startActivity(intent);
            getInstance().showLog("====Opening FreshChat inapp Url: "+_url);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Splits a Cookie header on ';' and reports true when any piece contains 'testApp' anywhere,
     * in its name or value: 'a=1; testApp=1' gives true, a null header gives false.
     */
    public boolean containsTestCookie(String cookies){
        boolean status = false;
        if( cookies != null){
            String[] splits = cookies.split(";");
            for (String item : splits) {
                if(item.trim().contains("testApp")){
                    return true;
                }
            }
        }
        return status;
    }
    /**
     * Uses the country config for the stored code, or getDefaultConfig when no code is stored, and
     * returns its API key only when that country has the SDK enabled; a disabled country, a
     * missing config or a thrown exception all give "".
     */
    public String getIxleraApiKey(){
        String apiKey = "";
        try{
            ConfigItem country;
            String countryCode = getPrefCountryCode();
            if(countryCode != null && !countryCode.equals("")){
                country = getConfigByCountryCode(countryCode);
            }else {
                country = getDefaultConfig();
            }
            if(country!= null && country.isIxleraEnable()){
                apiKey = country.getIxleraAPIKey();
            }
            showLog(" == get Ixlera  Apikey ==== ");
            showLog("countryCode: "+countryCode);
            showLog("get Ixlera: Apikey: "+apiKey);

        }catch (Exception e){
            e.printStackTrace();
        }
        return apiKey;
    }
    /**
     * A null or empty key is replaced by the default country's key. The client switches keys only
     * when the final key is non-empty and isIxleraEnabled holds for the stored country, so a
     * country with the SDK off keeps whatever key the client already had.
     */
    public void updateIxleraApiKey(String apiKey){
        try{
            if(apiKey == null || apiKey.equals("")){
                apiKey = getDefaultConfig().getIxleraAPIKey();
                showLog(" == get default Ixlera  Apikey ==== ");
                showLog("Defalut: Ixlera: Apikey: "+apiKey);
            }
            showLog("Update Ixlera: Apikey: "+apiKey);
            if(apiKey != null && !apiKey.equals("") && isIxleraEnabled()){
                Client.changeApiKey(apiKey);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Turns the SDK on or off globally through its settings object; any exception is printed and
     * ignored, so callers get no sign of failure.
     */
    public void enableIxleraSDK(boolean isVisible){
        try{
            Ixlera.settings.sdk.setSDKEnabled(isVisible);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public String getIxleraUUID(){
        String uuid = "";
        try{
            uuid = Client.getUuid();
        }catch (Exception e){
            e.printStackTrace();
        }
        return uuid;
    }
    /**
     * Matches the SDK's enabled state to the stored country's config; isIxleraEnabled returns
     * false on lookup errors, so a missing config disables the SDK.
     */
    public void enableIxleraSDK(){
        try{
            enableIxleraSDK(isIxleraEnabled());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns false whenever the lookup throws, including the NullPointerException from a null
     * config, because the catch leaves status at its initial false.
     */
    public boolean isIxleraEnabled(){
        boolean status = false;
        showLog(" == Enable Ixlera  ==== ");
        try{
            String countryCode = getPrefCountryCode();
            ConfigItem country = getConfigByCountryCode(countryCode);
            showLog("countryCode: "+countryCode);
            status = country.isIxleraEnable();
        }catch (Exception e){
            e.printStackTrace();
        }
        showLog("isIxleraEnabled: "+status);
        return status;
    }
    /**
     * Parses country_config again on every call and stops at the first entry that is visible, has
     * a non-empty name in the current app language, and whose trimmed code equals countryCode
     * ignoring case, so a configured 'AE ' matches 'ae'. A broken entry is skipped by the inner
     * catch.
     */
    public ConfigItem getConfigByCountryCode(final String countryCode){
        ConfigItem country  = null;
        try{
            String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
            getInstance().showLog("Country Config: "+countryConfigStr);
            List<ConfigItem> countries = LoganSquare.parseList(countryConfigStr, ConfigItem.class);
            for (int p = 0, len = countries.size(); p< len; p++) {
                try {
                    country = countries.get(p);
                    if(country.isVisibility() && !country.getCountryName(getInstance().getCurrentLocaleLang()).equals("")){
                        if( country.getCode().trim().equalsIgnoreCase(countryCode)){
                            break;
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return country;
    }
    /**
     * Same scan as getConfigByCountryCode with the code fixed to 'ae', so the default country is
     * whichever visible, named entry carries that code.
     */
    public ConfigItem getDefaultConfig(){
        ConfigItem country  = null;
        try{
            String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
            getInstance().showLog("Country Config: "+countryConfigStr);
            List<ConfigItem> countries = LoganSquare.parseList(countryConfigStr, ConfigItem.class);
            for (int p = 0, len = countries.size(); p< len; p++) {
                try {
                    country = countries.get(p);
                    if(country.isVisibility() && !country.getCountryName(getInstance().getCurrentLocaleLang()).equals("")){
                        if( country.getCode().trim().equalsIgnoreCase("ae")){
                            break;
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return country;
    }
    /**
     * Joins a base URL and a link without repeating the language segment or a slash. When the base
     * ends in '/en/' or '/ar/' and the link starts with the same '/en' or '/ar', that prefix is
     * cut from the link; then trailing slashes are stripped from the base. Example: base
     * 'site/en/' and link '/en/tv' give 'site/en' + '/tv' = 'site/en/tv'. The link must begin with
     * '/', since the base loses its own trailing slash.
     */
    public static String buildCleanUrl(String baseUrl, String link) {
        String[] langs = {"en", "ar"};

        for (String lang : langs) {
            String basePath = "/" + lang + "/";
            String linkPrefix = "/" + lang;

            if (baseUrl.endsWith(basePath) && link.startsWith(linkPrefix)) {
                link = link.substring(linkPrefix.length());
                break;
            }
        }

        baseUrl = baseUrl.replaceAll("/+$", "");
        return baseUrl + link;
    }
    /**
     * Reads appID, appKey and domain from this country's FreshChatSettings block. The chat SDK is
     * initialised, with camera and gallery attachments and its notification look, only when both
     * appID and appKey are non-empty; chatInitialized records the outcome, and isChatEnabled
     * requires it to be true.
     */
    public void initFreshChat(){
        try{
            JSONObject jsonObject = getInstance().getFreshChatConfig();
            String appID = getInstance().getStringJson(jsonObject,"appID");
            String appKey = getInstance().getStringJson(jsonObject,"appKey");
            String domain =  getInstance().getStringJson(jsonObject,"domain");
            getInstance().showLogError("=== init FreshChat ===");
            getInstance().showLogError("=== appID: "+appID);
            getInstance().showLogError("=== appKey: "+appKey);
            if(!appID.equals("") && !appKey.equals("")){
                FreshchatConfig freshchatConfig = new FreshchatConfig(appID, appKey);
                freshchatConfig.setDomain(domain);
                freshchatConfig.setCameraCaptureEnabled(true);
                freshchatConfig.setGallerySelectionEnabled(true);

                Freshchat.getInstance(getApplicationContext()).init(freshchatConfig);
                FreshchatNotificationConfig freshchatNotificationConfig =
                        new FreshchatNotificationConfig()
                                .setNotificationSoundEnabled(true)
                                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                                .setLargeIcon(R.drawable.ic_stat_notification_icon_big)
                                .launchActivityOnFinish(WebHomeActivity.class.getName())
                                .setPriority(NotificationCompat.PRIORITY_HIGH);
                Freshchat.getInstance(getApplicationContext()).setNotificationConfig(freshchatNotificationConfig);
                setChatInitialized(true);
            }else {
                setChatInitialized(false);
            }
        }catch (Exception e){
            e.printStackTrace();
            setChatInitialized(false);
        }
    }
    /**
     * Enables exactly the alias equal to the argument and disables the other three, so one
     * launcher icon stays active. An alias not in this list disables all four. DONT_KILL_APP keeps
     * the running process alive while the component states change.
     */
    public void switchToIcon(Context context, String alias){
        PackageManager pm = context.getPackageManager();
        String[] aliases = {
                "com.welrivia.shopex.sharaf.DefaultIcon",
                "com.welrivia.shopex.sharaf.IconPromo1",
                "com.welrivia.shopex.sharaf.IconPromo2",
                "com.welrivia.shopex.sharaf.IconPromo3"
        };

        for (String a : aliases) {
            boolean enable = a.equals(alias);
            pm.setComponentEnabledSetting(
                    new ComponentName(context, a),
                    enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
            );
        }
        Log.d("AppIcon", "Switched to alias: " + alias);
    }
    ArrayList<String> chatExclusionList = new ArrayList<>();
    /**
     * Returns the list object that updateChatExclusionList refills in place, so a caller holding
     * it sees later refreshes; a null field is replaced by an empty list.
     */
    public ArrayList<String> getCountryChatExcList() {
        if(chatExclusionList == null){
            chatExclusionList = new ArrayList<>();
        }
        return chatExclusionList;
    }
    /**
     * Clears the list and copies every string from the exclusionList array of FreshChatSettings.
     * count runs down from the array length while i runs up, so a three-item array adds indexes 0,
     * 1 and 2. getJsonArray returns an empty array when the key is missing, which leaves the list
     * empty.
     */
    public void updateChatExclusionList(){
        try{
            if(chatExclusionList != null && chatExclusionList.size() > 0){
                chatExclusionList.clear();
            }
            JSONArray excList= getChatExclusionList();
            int count = excList.length();
            int i=0;
            while (count>0){
                chatExclusionList.add(excList.getString(i));

                i++;
                count--;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    ArrayList<String> chatTagsList = new ArrayList<>();
    public ArrayList<String> getCountryChatTagsList() {
        if(chatTagsList == null){
            chatTagsList = new ArrayList<>();
        }
        return chatTagsList;
    }
    /**
     * Same refill as updateChatExclusionList, reading the tags array; the list keeps its identity,
     * so earlier getCountryChatTagsList callers see the new tags.
     */
    public void updateChatTagsList(){
        try{
            if(chatTagsList != null && chatTagsList.size() > 0){
                chatTagsList.clear();
            }
            JSONArray list= getChatTags();
            int count = list.length();
            int i=0;
            while (count>0){
                chatTagsList.add(list.getString(i));
                i++;
                count--;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Cleared by loadHome and goToHome as home opens; set only through setSplash.
     */
    boolean isSplash = false;
    public boolean isSplash() {
        return isSplash;
    }
    public void setSplash(boolean splash) {
        isSplash = splash;
    }
    boolean isFetchCartCount = false;
    public boolean isFetchCartCount() {
        return isFetchCartCount;
    }
    public void setFetchCartCount(boolean fetchCartCount) {
        isFetchCartCount = fetchCartCount;
    }
    public User getCurrUser() {
        return currUser;
    }
    /**
     * Stores the user first, then for a non-null user builds the tag object from its names, email,
     * id, phone and the stored country, and updates crash reporting, analytics properties and the
     * chat user. Null means sign-out: the personal tag keys are deleted, analytics and the insider
     * hook get null, the chat user is reset and this country's chat restore key is cleared. An
     * exception partway leaves earlier steps done and skips the rest.
     */
    public void setCurrUser(User _user) {

        this.currUser = _user;
        try{
            if(_user != null){
                JSONObject userinfo = new JSONObject();
                userinfo.put("firstName",_user.getFirstname());
                userinfo.put("lastName",_user.getLastname());
                userinfo.put("userEmail",_user.getEmail());
                final String _countryPref = getPrefCountry();
                String preCode = getPrefCountryCode();
                userinfo.put("user_id", _user.getUser_id());
                userinfo.put("Country", _countryPref);
                userinfo.put("CountryCode", preCode);
                userinfo.put("prefCountry", _countryPref);
                userinfo.put("prefCountryCode", preCode);
                userinfo.put("user_phone", _user.getUser_phone());

                sendTags(userinfo);
                logUser(_user);
                AnalyticsHelper.INSTANCE.setUserProperty("login_status", "logged in");
                AnalyticsHelper.INSTANCE.setUserProperty("language", getPrefAppLocale());
                AnalyticsHelper.INSTANCE.setUserProperty("country", getCurrentCountryAnalytics(preCode));
                AnalyticsHelper.INSTANCE.logUser(_user);
                logInsiderUser(_user);
                loginFreshdeskUser(_user);
            }else {
                List<String> emailList = new ArrayList<>();
                emailList.add("firstName");
                emailList.add("lastName");
                emailList.add("userEmail");
                emailList.add("user_id");
                emailList.add("user_phone");

                deleteTags(emailList);

                AnalyticsHelper.INSTANCE.logUser(_user);
                logInsiderUser(_user);
                Freshchat.resetUser(getApplicationContext());
                getInstance().setFreshChatUserRestoreKey("");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Maps a two-letter country code, ignoring case, to the three-letter label used for the
     * analytics country property: 'AE' gives 'uae' and 'sa' gives 'sau'. Any other code gives "",
     * and a null code throws NullPointerException from toLowerCase.
     */
    public String getCurrentCountryAnalytics(String countryCode){
        String code = "";
        switch (countryCode.toLowerCase()) {
            case "ae":
                code = "uae";
                break;
            case "sa":
                code = "sau";
                break;
            case "bh":
                code = "bhr";
                break;
            case "om":
                code = "omn";
                break;
            case "eg":
                code = "egy";
                break;
            default:
                code = "";
        }
        return code;
    }
    /**
     * Copies names, email and phone onto the SDK's current user object and saves it back.
     * identifyUser runs only for a non-empty email, with the display name as the external id and a
     * null restore id; any exception, including one from a null user, is printed.
     */
    public void loginFreshdeskUser(User _user){
        try{
            FreshchatUser freshUser = Freshchat.getInstance(getApplicationContext()).getUser();
            freshUser.setFirstName(_user.getFirstname());
            freshUser.setLastName(_user.getLastname());
            freshUser.setEmail(_user.getEmail());
            freshUser.setPhone(_user.getPhone_code(), _user.getUser_phone());
            Freshchat.getInstance(getApplicationContext()).setUser(freshUser);
            if (!_user.getEmail().equals("")) {
                Freshchat.getInstance(getApplicationContext()).identifyUser(_user.getDisplay_name(), null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Saves the value under 'restore_' plus the lower-cased country code, so country 'AE' uses
     * 'restore_ae' and each country keeps its own id; restoreUserByIdFreshChat reads the same key.
     * Nothing is saved while no country is stored.
     */
    public void setFreshChatUserRestoreKey(String value){
        try{
            String countryCode = getInstance().getPrefCountryCode();
            if(countryCode != null && !countryCode.equals("")){
                String restore_key = "restore_"+countryCode.toLowerCase();
                getInstance().setPref_String(restore_key,value);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void sendDevicePermissionStatus(){

    }
    /**
     * With a user already held, copies id, names and email from the argument onto that held object
     * and returns it, so its other fields survive; with no current user the argument is returned
     * as is. The held user changes in place, without the tag, analytics and chat updates that
     * setCurrUser performs.
     */
    public User copyUser(User _userCpy){
        User tmpuser  = getCurrUser();
        if(tmpuser != null){
            tmpuser.setUser_id(_userCpy.getUser_id());
            tmpuser.setFirstname(_userCpy.getFirstname());
            tmpuser.setLastname(_userCpy.getLastname());
            tmpuser.setEmail(_userCpy.getEmail());
            _userCpy = tmpuser;
        }
        return _userCpy;
    }

    /**
     * Swaps a regional production host for its staging counterpart, checking the four hosts in
     * order and applying only the first that appears; a URL containing none of them is returned
     * unchanged.
     */
    public String getStagingBaseUrl(String baseUrl) {
        if (baseUrl.contains("bahrain.store.example")) {
            baseUrl = baseUrl.replace("bahrain.store.example", "stg-bahrain.store.example");
        } else if (baseUrl.contains("egypt.store.example")) {
            baseUrl = baseUrl.replace("egypt.store.example", "stg-egypt.store.example");
        } else if (baseUrl.contains("oman.store.example")) {
            baseUrl = baseUrl.replace("oman.store.example", "stg-oman.store.example");
        } else if (baseUrl.contains("uae.store.example")) {
            baseUrl = baseUrl.replace("uae.store.example", "stg-uae.store.example");
        }
        return baseUrl;
    }

    /**
     * Matches the stored code exactly and case-sensitively, without the visibility and name checks
     * of getConfigByCountryCode, and returns the first matching entry's language base URL, or ""
     * when none matches or parsing fails.
     */
    public String getBaseUrl(){
        String baseUrl = "";
        String code = getPrefCountryCode();
        try{
            String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
            List<ConfigItem> countries = LoganSquare.parseList(countryConfigStr, ConfigItem.class);
            for (int p = 0, len = countries.size(); p< len; p++) {
                ConfigItem country = countries.get(p);
                if(country.getCode().equals(code)){
                    baseUrl = country.getLangBaseUrl();
                    break;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return baseUrl;
    }
    /**
     * Same lookup as getBaseUrl, returning the matching entry's launch URL instead.
     */
    public String getClaunchUrl(){
        String baseUrl = "";
        String code = getPrefCountryCode();
        try{
            String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
            List<ConfigItem> countries = LoganSquare.parseList(countryConfigStr, ConfigItem.class);
            for (int p = 0, len = countries.size(); p< len; p++) {
                ConfigItem country = countries.get(p);
                if(country.getCode().equals(code)){
                    baseUrl = country.getCLaunchUrl();
                    break;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return baseUrl;
    }
    /**
     * Returns the first entry whose code equals the stored code exactly, or null when none matches
     * or the config cannot be parsed.
     */
    public ConfigItem getCountryItem(){
        String code = getPrefCountryCode();
        ConfigItem country = null;
        try{
            String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
            List<ConfigItem> countries = LoganSquare.parseList(countryConfigStr, ConfigItem.class);
            for (int p = 0, len = countries.size(); p< len; p++) {
                ConfigItem item = countries.get(p);
                if(item.getCode().equals(code)){
                    return item;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return country;
    }
    /**
     * The first entry whose code equals the stored code decides the result; no match, an
     * unparsable config or a missing remote config all give false. isScannerActive and
     * isCheckUserLogin below follow the same steps with their own flags.
     */
    public boolean isEcommerceActive(){
        String code = getPrefCountryCode();
        boolean isActive = false;
        try{
            String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
            List<ConfigItem> countries = LoganSquare.parseList(countryConfigStr, ConfigItem.class);
            for (int p = 0, len = countries.size(); p< len; p++) {
                ConfigItem country = countries.get(p);
                if(country.getCode().equals(code)){
                    if(country.isEcommerceAvailability()){
                        isActive = true;
                    }
                    return isActive;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isActive;
    }
    public boolean isScannerActive(){
        String code = getPrefCountryCode();
        boolean isActive = false;
        try{
            String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
            List<ConfigItem> countries = LoganSquare.parseList(countryConfigStr, ConfigItem.class);
            for (int p = 0, len = countries.size(); p< len; p++) {
                ConfigItem country = countries.get(p);
                if(country.getCode().equals(code)){
                    if(country.isScannerAvailability()){
                        isActive = true;
                    }
                    return isActive;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isActive;
    }
    public boolean isCheckUserLogin(){
        String code = getPrefCountryCode();
        boolean isActive = false;
        try{
            String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
            List<ConfigItem> countries = LoganSquare.parseList(countryConfigStr, ConfigItem.class);
            for (int p = 0, len = countries.size(); p< len; p++) {
                ConfigItem country = countries.get(p);
                if(country.getCode().equals(code)){
                    if(country.isCheckUserLogin()){
                        isActive = true;
                    }
                    return isActive;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isActive;
    }
    /**
     * Compares hosts only, exactly and case-sensitively: any URL on the same host as the stored
     * country base counts, whatever its scheme or path, while a subdomain does not. A URL without
     * a host makes getHost() null, the equals call throws, and the catch returns false.
     */
    public boolean isSharafUrl(String _url){
        boolean status = false;
        try{
            String baseurl = getInstance().getBaseCountryUrl();
            Uri uri = Uri.parse(_url);
            Uri uriBase = Uri.parse(baseurl);

            getInstance().showLogError("==== isSharafUrl ===");
            getInstance().showLogError("uri.getHost(): "+uri.getHost());
            getInstance().showLogError("uriBase.getHost(): "+uriBase.getHost());

            if(uri.getHost().equals(uriBase.getHost())){
                getInstance().showLogError("==== Match: is store url ");
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return status;
    }
    /**
     * Finds the paramsToPass map of the first entry whose code equals the stored code and, when
     * there is one, rewrites the URL's query. Existing parameters keep their order but take the
     * configured value for configured names, then configured names not yet present are appended.
     * Example: query a=1&b=2 with config {b=9, c=3} becomes a=1&b=9&c=3. Without a map, or on any
     * error, the URL comes back unchanged.
     */
    public String attachExtraParams(String _url){
        String code = getPrefCountryCode();

        try{
            String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
            List<ConfigItem> countries = LoganSquare.parseList(countryConfigStr, ConfigItem.class);
            Map<String, String> paramsToPass = null;
            for (int p = 0, len = countries.size(); p< len; p++) {
                ConfigItem country = countries.get(p);
                if(country.getCode().equals(code)){
                    paramsToPass = country.getParamsToPass();
                    break;
                }

            }

            if(paramsToPass!= null && _url != null && Uri.parse(_url) != null){
                try {
                    Uri uri = Uri.parse(_url);
                    // LinkedHashMap keeps the URL's own parameter order; the later putAll
                    // overwrites values of keys already present without moving them and appends
                    // only new keys.
                    Map<String, String> params = new LinkedHashMap<>();
                    String server = uri.getAuthority();
                    String path = uri.getPath();

                    Set<String> args = uri.getQueryParameterNames();
                    getInstance().showLogError("web path: "+path);
                    getInstance().showLogError("web server: "+server);

                    for(String key : args) {
                        String value = uri.getQueryParameter(key);
                        getInstance().showLogError("web param: "+key);
                        getInstance().showLogError("web value: "+value);
                        if (paramsToPass.containsKey(key)) {
                            value = paramsToPass.get(key);
                        }
                        params.put(key, value);
                    }
                    // update url: its own parameters with the configured values, then the configured ones it lacks.
                    params.putAll(paramsToPass);
                    // clearQuery removes the old query so buildURI can append the merged
                    // parameters from scratch; scheme, authority, path and fragment are kept.
                    Uri result = buildURI(uri.buildUpon().clearQuery().build().toString(), params);
                    _url = result.toString();
                    showLogError("=== Web View Load URL With Params===");
                    showLog("Load URL  : "+_url);
                    showLog("parameters  : "+result.getQuery());
                    showLog("Load params  : "+result.getQuery());
                    result = buildURI(_url, paramsToPass);
                    String requestUrl = result.toString();
                    showLogError("=== n2 Web View Load URL With Params===");
                    showLog("Load URL  : "+requestUrl);
                    showLog("parameters  : "+result.getQuery());
                    showLog("Load params  : "+result.getQuery());

                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return _url;
    }
    /**
     * Appends each map entry with appendQueryParameter, which encodes the name and value; any
     * query already in url stays, so a name present in both ends up twice.
     */
    public Uri buildURI(String url, Map<String, String> params) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build();
    }

    public String getUserSession() {
        return userSession;
    }
    public void setUserSession(String userSession) {
        this.userSession = userSession;
    }
    /**
     * Looks for a cookie whose name contains 'wordpress_logged_in', ignoring case, and stores it
     * as 'name=value;'. When several match, the last one wins; an empty list or no match leaves
     * the previous session text in place.
     */
    public void saveUserSessionCookie(List<Cookie> cookies){
        try{
            for (Cookie item : cookies) {
                getInstance().showLog("Cookie Name : "+item.name()+" val: "+item.value());
                if(item.name().toLowerCase().contains("wordpress_logged_in")){
                    getInstance().setUserSession(item.name()+"="+item.value()+";");
                    getInstance().showLog("Cookie User Session : "+getInstance().getUserSession());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void sendTags(JSONObject jsonObject) {

    }
    public  void deleteTags(List<String> values) {

    }

    public void deleteTag(String value) {

    }

    public List<String> getMenuItemsNoShow() {
        return menuItemsNoShow;
    }
    public void setMenuItemsNoShow(List<String> menuItemsNoShow) {
        this.menuItemsNoShow = menuItemsNoShow;
    }
    /**
     * Must be set before insertNotification runs, which reads it through getDbHelper.
     */
    public DbDataHelper getDbHelper() {
        return dbHelper;
    }
    public void setDbHelper(DbDataHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public List<MenuItemCountry> getMenuItems() {
        return menuItems;
    }
    public void setMenuItems(List<MenuItemCountry> menuItems) {
        this.menuItems = menuItems;
    }
    /**
     * This getter and its setter are the only synchronized methods here; the shared lock makes a
     * context stored on one thread visible to others.
     */
    public synchronized Context getApplicationContext(){
        return _applicationContext;
    }
    public synchronized void setApplicationContext(Context ctx){
        this._applicationContext  = ctx;
    }
    public boolean isDEBUG() {
        return DEBUG;
    }
    public static boolean isSendanalytics() {
        return sendAnalytics;
    }
    /**
     * Logs through showLog only when showAnalyticData is set, so output needs both that flag and
     * DEBUG.
     */
    public void showLogAnalytic(String msg){
        if(isShowAnalyticData()){
            showLog(msg);
        }
    }
    /**
     * Renders a Bundle as text with '<br>' breaks for debug display. Plain values become 'key =>
     * value'; a Parcelable array is copied into a Bundle array and each element listed under
     * 'items:', whatever its key; a nested Bundle is flattened one level with its own key dropped.
     * Null gives null. An array element that is not a Bundle makes Arrays.copyOf throw
     * ArrayStoreException, which is not caught here.
     */
    @SuppressLint("LongLogTag")
    public String bundle2string(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String string = "{";
        for (String key : bundle.keySet()) {
            if (bundle.get(key) instanceof Parcelable[]) {
                Bundle[] bunArr = Arrays.copyOf(
                        (Parcelable[]) bundle.get(key),
                        ((Parcelable[]) bundle.get(key)).length,
                        Bundle[].class);
                String items ="[ <br>";
                try {
                    int count = bunArr.length;
                    getInstance().showLog("count: "+count);
                    for (int i = 0; i< count; i++ ) {
                        getInstance().showLog("index: "+i);
                        String bundlestr="{ <br>";
                        Bundle itemBundle = bunArr[i];
                        Set<String> keysSet = itemBundle.keySet();
                        for (String key1 : keysSet) {
                            bundlestr += " " + key1 + " => " + itemBundle.get(key1) + "; \n <br>";
                        }
                        bundlestr += " } <br>";
                        items +=bundlestr;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                items += "]";
                string += "items:"+items + "; \n <br>";
            }else  if (bundle.get(key) instanceof Bundle) {
                Set<String> keysSet = ((Bundle) bundle.get(key)).keySet();
                for (String key1 : keysSet) {
                    string += " " + key1 + " => " +((Bundle) bundle.get(key)).get(key1) + "; \n <br> ";
                }

            }else {
                string += " " + key + " => " + bundle.get(key) + "; \n <br>";
            }
        }
        string += " } <br>";
        return string;
    }
    /**
     * TAG is the ContentValues tag imported statically at the top, so every line from showLog and
     * showLogError appears under that tag.
     */
    public void showLog(String msg){
        if(isDEBUG()) {
            Log.d(TAG, msg);
        }
    }
    public void showLogError(String msg){
        if(isDEBUG()) {
            Log.e(TAG, msg);
        }
    }
    /**
     * Shown only while DEBUG is on; Toast.makeText needs a thread with a Looper, and a failure
     * there is printed rather than thrown. showToast below behaves the same way.
     */
    public void showDebugToast(String msg){
        if(isDEBUG()) {
            try{
                Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public void showToast(String msg){
        try{
            if(isDEBUG()) {
                Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Unlike showToast, always shown, so this is the one that carries text meant for users.
     */
    public void showUserToast(String msg){
        try{
            Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public boolean checkURL(CharSequence input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        boolean isURL = Patterns.WEB_URL.matcher(input).matches();
        if (!isURL) {
            String urlString = input + "";
            if (URLUtil.isNetworkUrl(urlString)) {
                try {
                    new URL(urlString);
                    isURL = true;
                } catch (Exception e) { }
            }
        }
        return isURL;
    }

    /**
     * Tries the store app's details page first; if no app can handle that URI,
     * ActivityNotFoundException leads to the same page on the web. NO_HISTORY keeps the store
     * screen out of the back stack, and NEW_TASK is needed to start from the application context.
     */
    public void rateApp(){

        showLogError("package name: "+getApplicationContext().getPackageName());
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            getApplicationContext().startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + getApplicationContext().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            getApplicationContext().startActivity(intent);
        }

    }

    /**
     * Clears isSplash and restarts WebHomeActivity as the root of a fresh task; CLEAR_TASK removes
     * every activity already in the task, so Back does not return to earlier screens. goToHome
     * below does exactly the same.
     */
    public void loadHome(){
        setSplash(false);
        Intent in = new Intent(getApplicationContext(), WebHomeActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        getApplicationContext().startActivity(in);
    }
    public void goToHome(){
        setSplash(false);
        Intent in = new Intent(getApplicationContext(), WebHomeActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        getApplicationContext().startActivity(in);
    }
    public void logInsiderUser(User  _user){

    }
    /**
     * Shared remote config instance, null until setmFirebaseRemoteConfig runs. Every config lookup
     * here goes through getmFirebaseRemoteConfig, and those wrapped in try blocks return their
     * defaults while it is null.
     */
    FirebaseRemoteConfig mFirebaseRemoteConfig ;
    public FirebaseRemoteConfig getmFirebaseRemoteConfig() {
        return mFirebaseRemoteConfig;
    }
    public void setmFirebaseRemoteConfig(FirebaseRemoteConfig remoteConfig) {
        this.mFirebaseRemoteConfig = remoteConfig;
    }
    AGConnectConfig mHMSRemoteConfig;
    public void setmHMSRemoteConfig(AGConnectConfig remoteConfig) {
        this.mHMSRemoteConfig = remoteConfig;
    }
    /** True on a device with Huawei Mobile Services and without Google Play services. */
    public static boolean isHms() {
        try {
            // The com.huawei.hwid package is tested first, and NameNotFoundException means it is
            // absent. Play services are checked only afterwards, so a device with both reports
            // false.
            getInstance().getApplicationContext().getPackageManager().getPackageInfo("com.huawei.hwid", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return !getInstance().checkPlayServices();
    }
    /**
     * Reads the firebaseSyncApp flag; false when the remote config is missing or the read throws.
     * enableSyncAnalytics below works the same way with syncAnalytics.
     */
    public boolean enableFirebaseSyncUpdate(){
        boolean status =  false;
        try{
            status =  getInstance().getmFirebaseRemoteConfig().getBoolean("firebaseSyncApp");
            showLogError("=== Enable firebaseSyncApp Update: "+status);
        }catch (Exception e){
            e.printStackTrace();
        }
        return status;
    }
    public boolean enableSyncAnalytics(){
        boolean status =  false;
        try{
            status =  getInstance().getmFirebaseRemoteConfig().getBoolean("syncAnalytics");
            showLogError("=== Enable syncAnalytics: "+status);
        }catch (Exception e){
            e.printStackTrace();
        }
        return status;
    }
    /**
     * Sets a minimum fetch interval of 1200 s, which is 20 minutes, the same window performSync
     * uses. syncConfig calls fetch(0), whose own zero interval overrides this setting for that
     * call.
     */
    public void updateFirebaseSyncConfig(){
        try{
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(1200)
                    .build();

            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void initWorkerTask(){
        boolean status =  performSync();
        if(status)
        {
            showLogError("== init Single Firebase Task ==");
        }
    }
    /**
     * Fetches only when performSync reports the last sync older than 20 minutes; otherwise marks
     * firstFetched at once, so the flag becomes true on both paths, here or in syncConfig's
     * completion listener.
     */
    public void fetchFBSync(){
        boolean status =  performSync();
        if(status){
            showLogError("== init fetchFBSync ==");
            syncConfig();
        }else {

            setFirstFetched(true);
        }
    }
    /**
     * Schedules FirebaseSyncWorker every 15 minutes, the shortest period WorkManager allows, under
     * a unique name. KEEP leaves an already scheduled job untouched, so calling this on every
     * launch neither duplicates nor restarts it.
     */
    public void initPeriodicFirebaseTask(){
        try{
            showLogError("== init Periodic Firebase Task ==");
            WorkManager.getInstance(getApplicationContext()).enqueueUniquePeriodicWork("FirebaseSyncWorker", ExistingPeriodicWorkPolicy.KEEP,
                    new PeriodicWorkRequest.Builder(FirebaseSyncWorker.class, 15, TimeUnit.MINUTES).build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns a value from min to max inclusive: nextInt(max - min + 1) gives 0 to max - min, then
     * min is added, so min 1 and max 6 yield 1 to 6. max must be at least min, otherwise the bound
     * is not positive and nextInt throws.
     */
    public int generate_random(int min, int max){
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }
    /**
     * fetch(0) asks for fresh values with no cached age allowed. On success the fetched values are
     * activated, the user_notification alerts are copied into the database and the debug toast
     * appears; on failure only log lines appear.
     */
    public void syncConfig(){
        try{
            getInstance().showLogError("== Sync Fire Base Task===");
            getInstance().getmFirebaseRemoteConfig().fetch(0)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            e.printStackTrace();
                            getInstance().showLogError("error while fetching remote config");
                            getInstance().showToast("error while fetching remote config");
                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                getInstance().showLogError("- SYNC Fetch Succeeded");
                                getInstance().getmFirebaseRemoteConfig().activate();
                                getInstance().insertNotification();
                                String apiBaseUrl = getInstance().getmFirebaseRemoteConfig().getString("ApiBaseUrl");
                                String menuConfigStr = getInstance().getmFirebaseRemoteConfig().getString("menu_items");

                                getInstance().showLog("Menu Configuration: "+menuConfigStr);
                                getInstance().showToast("- SYNC Fetch Succeeded");
                            } else {
                                getInstance().showLogError("- SYNC Fetch failed");
                            }
                            // The sync time is saved and firstFetched set after both success and
                            // failure, so a failed fetch also waits 20 minutes before performSync
                            // allows another.
                            Calendar c = Calendar.getInstance();
                            getInstance().saveSyncTime(c.getTimeInMillis());
                            firstFetched = true;

                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns "" when the key is missing or the value is blank or the text 'null' in any case;
     * JSONObject.getString turns a JSON null into 'null', which this catches. Numbers and booleans
     * come back as text and a nested object or array as its JSON text, which
     * getMenuCountryConfigStr and getAppThemeConfig rely on. Other values are returned untrimmed.
     */
    public String getStringJson(JSONObject jb, String key){
        String val = "";
        try{
            val = jb.getString(key);
            if(val == null || val.trim().equals("") || val.trim().toLowerCase().equals("null")){
                return "";
            }
        }catch (Exception e){
        }
        return val;
    }
    /**
     * getDouble also accepts numeric strings such as "1.5"; a missing key or non-numeric value
     * gives 0.0.
     */
    public Double getDoubleJson(JSONObject jb, String key){
        try{
            return jb.getDouble(key);
        }catch (Exception e){
        }
        return 0.0;
    }
    public long getLongJson(JSONObject jb, String key){
        try{
            return jb.getLong(key);
        }catch (Exception e){
        }
        return 0;
    }
    /**
     * getInt truncates a fractional number, so 2.9 gives 2, and also parses numeric strings; a
     * missing or non-numeric value gives 0, as getLongJson above does.
     */
    public int getIntJson(JSONObject jb, String key){
        try{
            return jb.getInt(key);
        }catch (Exception e){
        }
        return 0;
    }
    /**
     * getBoolean accepts true or false and the strings "true" or "false" in any case; anything
     * else gives false.
     */
    public boolean getBooleanJson(JSONObject jb, String key){
        try{
            return jb.getBoolean(key);
        }catch (Exception e){
        }
        return false;
    }
    /**
     * Returns an empty array when the key is missing or holds something else, never null, so
     * callers can read length() directly.
     */
    public JSONArray getJsonArray(JSONObject jb, String key){
        JSONArray val = new JSONArray();
        try{
            val = jb.getJSONArray(key);
        }catch (Exception e){
        }
        return val;
    }
    /**
     * Never returns null: a missing key or a non-object value leaves the empty object created
     * here. The per-country lookups below rely on this and switch to 'default' when length() is 0.
     */
    public JSONObject getJsonObject(JSONObject jb, String key){
        JSONObject val = new JSONObject();
        try{
            val = jb.getJSONObject(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return val;
    }
    /**
     * True when any of three hold: a non-empty q parameter, a path segment that is exactly 'c', or
     * a non-empty value for the product category filter parameter. Example: a path /c/laptops
     * counts as a search with no query at all.
     */
    public boolean isSearchUrl(String url){
        boolean hasQuery = false;
        boolean isCategory = false;
        try{

            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
            // turn on support for unregistered parameters, they are off
            // by default
            sanitizer.setAllowUnregisteredParamaters(true);
            // do the parsing
            sanitizer.parseUrl(url);
            // do the getting
            String name = sanitizer.getValue("dFR[taxonomies.product_cat][0]");
            String q = sanitizer.getValue("q");
            List<String> paths = Uri.parse(url).getPathSegments();
            if (paths != null) {
                for (int i = 0, l = paths.size(); i < l; i++) {
                    getInstance().showLog("path: "+paths.get(i));
                    // The segment comparison is exact and case-sensitive, so 'C' or 'cat' do not
                    // count.
                    if(paths.get(i).equals("c")){
                        isCategory = true;
                    }
                }
            }
            if((name != null) && !name.equals("") ){
                isCategory = true;
                getInstance().showLogError("name:"+name);
            }
            if((q != null) && !q.equals("") ){
                hasQuery = true;
                getInstance().showLogError("name:"+name);
            }
        }catch ( Exception e){
            e.printStackTrace();
        }
        // a search query, a category path or a category filter all count as search
        return hasQuery || isCategory;
    }
    /**
     * Walks the visible entries in config order and applies the first one whose language base URL
     * contains _base or, failing that for the same entry, whose code contains countryCode ignoring
     * case. Matching is by containment, so countryCode 'a' matches a code 'ae'. Returns the result
     * of updateConfigCountry, or false when nothing matches.
     */
    public boolean selectCountry(String _base, String countryCode){
        boolean status = false;
        try {
            String countriesStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
            List<ConfigItem> countries = LoganSquare.parseList(countriesStr, ConfigItem.class);

            for (int p = 0, len = countries.size(); p< len; p++) {
                try {
                    ConfigItem country = countries.get(p);
                    if(country.isVisibility() ){
                        if((_base != null) && !_base.equals("") && country.getLangBaseUrl().contains(_base)){
                            return updateConfigCountry(country);
                        }
                        if((countryCode != null) && !countryCode.equals("") && country.getCode().toLowerCase().contains(countryCode.toLowerCase())){
                            return updateConfigCountry(country);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }


        return status;
    }

    /**
     * Dialog texts come from the title_lang, message_lang, ok_btn_title_lang and
     * neg_btn_title_lang objects of app_review, each keyed by the current app language; a missing
     * key throws JSONException and no dialog appears. The positive button opens the store through
     * rateApp.
     */
    public void showRateAppFallbackDialog(Activity activity, boolean isForce) {
        try{
            JSONObject appReviewJB = new JSONObject(getInstance().getmFirebaseRemoteConfig().getString("app_review"));
            String title = getJsonObject(appReviewJB, "title_lang").getString(getInstance().getCurrentLocaleLang());
            String message = getJsonObject(appReviewJB, "message_lang").getString(getInstance().getCurrentLocaleLang());
            String ok_btn = getJsonObject(appReviewJB, "ok_btn_title_lang").getString(getInstance().getCurrentLocaleLang());
            String neg_btn = getJsonObject(appReviewJB, "neg_btn_title_lang").getString(getInstance().getCurrentLocaleLang());

            Context dialogContext = new ContextThemeWrapper(activity, R.style.AppThemeDialog);
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(dialogContext)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(ok_btn, (d, which) ->
                            getInstance().rateApp())
                    .setNegativeButton(neg_btn, (d, which) -> {
                        // With isForce, the negative button and the dismiss listener both record
                        // the force date. An AlertDialog dismisses itself after any button press,
                        // so the dismiss listener also runs after the positive button and the date
                        // is recorded in every outcome.
                        if (isForce) {
                            AppReview.getInstance().setForceReviewDate();
                        }
                    })
                    .setOnDismissListener(d -> {
                        if (isForce) {
                            AppReview.getInstance().setForceReviewDate();
                        }
                    });

            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Asks ReviewManager for a ReviewInfo, launches the rating flow when it arrives, and on
     * success stores the remind date. When the request fails the fallback dialog appears: always
     * when isForce is false, and when it is true only once isOverForceRemindDate says the force
     * date has passed.
     */
    public void startAppReview(Activity activity, boolean isForce) {
        try{
            ReviewManager manager = ReviewManagerFactory.create(getApplicationContext());
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.isComplete()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    // The ReviewManager flow does not say whether the user rated or even saw the
                    // prompt, so success here only means the flow finished.
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            showLog("Review completed");
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            showLog("Review completed" + e.getMessage());
                            e.printStackTrace();
                        }
                    }).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            showLog("Review Successsful");
                            AppReview.getInstance().setRemindDate();
                        }
                    });
                } else {
                    showLog("Review Exception");
                    task.getException().printStackTrace();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    try {
                        if (isForce) {
                            boolean isOverForceDate = AppReview.getInstance().isOverForceRemindDate();
                            if (isOverForceDate) {
                                showRateAppFallbackDialog(activity, isForce);
                            }
                        } else {
                            showRateAppFallbackDialog(activity, isForce);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Saves the English country name, the code and the base URL to preferences, then sends the
     * country tags; returns true only when every step finishes without an exception. Steps done
     * before a failure stay saved.
     */
    public boolean updateConfigCountry( ConfigItem country){
        boolean status = false;
        try{
            String en_name = country.getCountryName("en");

            getInstance().setPrefCountry(en_name);
            getInstance().setPrefCountryCode(country.getCode());
            getInstance().setBaseCountryUrl(country.getLangBaseUrl());
            getInstance().updateCountryOneSignal();
            status= true;

        }catch (Exception e){
            e.printStackTrace();
        }
        return status;
    }
    /**
     * Writes the bitmap as PNG to '<id>.<extension>' inside an app-private directory that getDir
     * creates as 'app_<id>'; PNG is lossless, so the quality value 100 has no effect. The
     * extension only names the file, and the directory path is returned even when writing failed.
     */
    private String saveToInternalStorage(Bitmap bitmapImage, String id,String extension){
        ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
        File directory = contextWrapper.getDir(id, Context.MODE_PRIVATE);
        String imageName =  id+"."+extension;
        File imagePath = new File(directory, imageName);

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(imagePath);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
        return directory.getAbsolutePath();
    }
    private void logUser(User user){
        try {
            // Appending "" turns the id into text whatever its type, so a null id is sent as
            // 'null'.
            FirebaseCrashlytics.getInstance().setUserId(user.getUser_id()+"");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the device's first locale when its language is 'en' or 'ar' and 'en' otherwise, always
     * lower-cased. getCurrentLocaleLang, by contrast, reads the language chosen in the app.
     */
    public String getDeviceSelectedLocale(){
        String lang = "en";
        try{
            Locale locale = getCurrentLocale();
            if(locale != null && supportedLang(locale.getLanguage())){
                lang = locale.getLanguage();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  lang.toLowerCase();
    }
    public Locale getCurrentLocale() {
        Locale  locale  = null;
        // From API 24 the configuration holds a locale list whose index 0 is the user's top
        // choice; older releases have only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getApplicationContext().getResources().getConfiguration().locale;
        }
        return locale;
    }
    /**
     * Stored app locale lower-cased, or 'en' when none is stored. Country names, dialog texts and
     * language lookups in this class are keyed on this value.
     */
    public String getCurrentLocaleLang() {
        String locale = "en";
        try{
            String lang = getPrefAppLocale();
            if(lang != null && !lang.equals("")){
                locale = lang;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  locale.toLowerCase();
    }

    /**
     * Only 'en' and 'ar' are supported, compared ignoring case; a null argument throws
     * NullPointerException.
     */
    public boolean supportedLang(String lang){
        if(lang.equalsIgnoreCase("en")){
            return  true;
        }
        if(lang.equalsIgnoreCase("ar")){
            return  true;
        }
        return false;
    }

    /**
     * Copies of the last value read from preferences; each getter below reloads from preferences
     * before returning, so the preference file, not these fields, holds the real value.
     */
    String prefBaseCountryUrl="";
    String prefCountryLaunchUrl="";
    String PrefCountry = "";
    String PrefCountryCode ="";
    String PrefApplocaleTxt ="";
    /**
     * Name of the SharedPreferences file that holds every key below as well as sync times, chat
     * restore keys and the log file name. Renaming it or any key leaves values saved under the old
     * name unread.
     */
    String prefName = "HybridSharafPref";
    String prefCartCount = "prefCartCount";
    String prefApplocale = "prefAppLocale";
    String preflocation ="prefLocation";
    String preflocationCode = "prefLocationCode";
    String prefbaseCountry = "prefBaseCountryUrl";
    String prefLaunchCountry = "prefLaunchCountryUrl";
    String prefLocale = "prefLocale";
    String prefCountryIxleraKey = "prefCountryIxleraKey";
    String countryIxleraKey  = "prefCountryIxleraKey";
    /**
     * Prefers the base URL that country_config gives for the stored code and writes it back to
     * preferences when it differs, so the saved copy follows config changes. The saved value is
     * returned only when config has none, for example before the remote config has been fetched.
     * getCountryLaunchUrl below follows the same steps.
     */
    public String getBaseCountryUrl(){
        prefBaseCountryUrl = getPref(prefbaseCountry);
        String baseurlConfig = getBaseUrl();
        showLog("==getPrefCountry prefBaseCountryUrl: "+prefBaseCountryUrl);
        showLog("==getPrefCountry baseUrl: "+baseurlConfig);
        if(baseurlConfig != null && !baseurlConfig.equals("")){

            if(!baseurlConfig.equals(prefBaseCountryUrl) ){
                setBaseCountryUrl(baseurlConfig);
            }
            prefBaseCountryUrl = baseurlConfig;
        }
        return prefBaseCountryUrl;
    }
    public void setBaseCountryUrl(String _pref_base_country_url) {
        showLog("Setting prefBaseCountryUrl: "+_pref_base_country_url);
        setPref_String(prefbaseCountry, _pref_base_country_url);
    }
    /**
     * Reads the stored key into the countryIxleraKey field and returns it; "" when nothing has
     * been saved.
     */
    public String getCountryIxleraKey(){
        countryIxleraKey= getPref(prefCountryIxleraKey);
        showLog("==getPrefCountry preflocation: "+countryIxleraKey);
        return countryIxleraKey;
    }
    public void setCountryIxleraKey(String _pref_country_ixlera_key) {
        showLog("Setting pref_country_ixlera_key: "+_pref_country_ixlera_key);
        setPref_String(prefCountryIxleraKey, _pref_country_ixlera_key);
    }
    public String getCountryLaunchUrl(){
        prefCountryLaunchUrl= getPref(prefLaunchCountry);
        showLog("==getPrefCountry prefBaseCountryUrl: "+prefCountryLaunchUrl);
        String baseLaunchUrl = getClaunchUrl();
        showLog("==getPrefCountry baseLaunchUrl: "+baseLaunchUrl);
        if(baseLaunchUrl != null && !baseLaunchUrl.equals("")){

            if(!baseLaunchUrl.equals(prefCountryLaunchUrl) ){
                setCountryLaunchUrl(baseLaunchUrl);
            }
            prefCountryLaunchUrl = baseLaunchUrl;
        }
        return prefCountryLaunchUrl;
    }
    public void setCountryLaunchUrl(String _pref_launch_country_url) {
        showLog("Setting pref_lauch_country: "+_pref_launch_country_url);
        setPref_String(prefLaunchCountry, _pref_launch_country_url);
    }
    /**
     * Stored English country name written by updateConfigCountry; "" before any country has been
     * chosen.
     */
    public String getPrefCountry(){
        PrefCountry= getPref(preflocation);
        showLog("==getPrefCountry preflocation: "+PrefCountry);
        return PrefCountry;
    }
    public void setPrefCountry(String _pref_country) {
        showLog("Setting preflocation: "+_pref_country);
        setPref_String(preflocation, _pref_country);
    }
    public String getPrefAppLocale(){
        PrefApplocaleTxt= getPref(prefApplocale);
        showLog("==getPrefAppLocale locale: "+PrefApplocaleTxt);
        return PrefApplocaleTxt;
    }
    public void setPrefAppLocale(String _pref_applocale) {
        showLog("Setting setPrefAppLocale: "+_pref_applocale);
        setPref_String(prefApplocale, _pref_applocale);
    }
    /**
     * Stored country code that the country_config lookups in this class match against; "" until
     * updateConfigCountry or setPrefCountryCode stores one.
     */
    public String getPrefCountryCode(){
        PrefCountryCode = getPref(preflocationCode);
        showLog("==getPrefCountry preflocationCode: "+PrefCountryCode);
        return PrefCountryCode;
    }
    public void setPrefCountryCode(String _pref_Code_country) {
        showLog("Setting preflocationCode: "+_pref_Code_country);
        setPref_String(preflocationCode, _pref_Code_country);
    }

    /**
     * The first visible entry with a display_label whose trimmed code equals the stored app locale
     * decides: display_label 'short' picks label_short and any other non-empty value picks
     * label_long. "" when nothing matches or the list cannot be parsed.
     */
    public String getLanguageLabel(){

        String language = "";
        try{
            String languageConfigStr = getInstance().getmFirebaseRemoteConfig().getString("LanguageConfig");
            getInstance().showLog("language Config: "+languageConfigStr);
            List<LanguageConfig> languages = LoganSquare.parseList(languageConfigStr, LanguageConfig.class);
            for (int p = 0, len = languages.size(); p< len; p++) {
                try{
                    LanguageConfig lc = languages.get(p);
                    if(lc.isVisibility() && !lc.getDisplay_label().equals("")){
                        if(lc.getCode().trim().equals(getInstance().getPrefAppLocale())){
                            return lc.getDisplay_label().equals("short")? lc.getLabel_short():lc.getLabel_long();
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return language;
    }
    /**
     * Adds prefCountry and prefCountryCode only when each is non-empty, and calls sendTags only
     * when at least one was added, so an empty object is never sent.
     */
    public void updateCountryOneSignal(){
        try{
            final String  prefCountry  = getPrefCountry();
            final String prefCountryCode = getPrefCountryCode();
            JSONObject countryTags = new JSONObject();

            if(prefCountry !=  null && !prefCountry.equals("")) {
                countryTags.put("prefCountry", prefCountry);

            }
            if(prefCountryCode !=  null && !prefCountryCode.equals("")) {
                countryTags.put("prefCountryCode", prefCountryCode);
            }
            showLog("Setting countryTags: "+countryTags);
            showLog("Setting countryTags lengtth: "+countryTags.length());
            if( countryTags.length() > 0){
                sendTags(countryTags);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Saves under syncFireBaseTime, the key performSync reads back through checkLastSyncTime.
     */
    public void saveSyncTime(long tick){
        setPrefLong("syncFireBaseTime",tick);
    }
    public long checkLastSyncTime(){
        return  getPrefLong("syncFireBaseTime");
    }
    /**
     * True when the saved sync time is more than 20 minutes, 1000 * 60 * 20 = 1,200,000 ms, before
     * now. A sync saved 25 minutes ago passes; one saved 10 minutes ago does not. With nothing
     * saved getPrefLong gives 0, so the first run syncs. thresholdTime only feeds the log lines.
     */
    public boolean performSync(){
        boolean status = false;

        Calendar currentTime = Calendar.getInstance();
        Calendar thresholdTime = Calendar.getInstance();
        long diff = currentTime.getTimeInMillis() - (1000 * 60 * 20); // - 20 minutes
        thresholdTime.setTimeInMillis( diff );
        if(getInstance().checkLastSyncTime() < diff ){
            status = true;
            showLogError("time is greater than 20 minutes");
        }
        showLogError("Current Calender time: "+currentTime.get(Calendar.MINUTE));
        showLogError("OLD Calender time: "+thresholdTime.get(Calendar.MINUTE));
        showLogError("Current Calender time: "+currentTime.getTime());
        showLogError("OLD Calender time: "+thresholdTime.getTime());
        return status;
    }
    public void saveDrawerSyncTime(long tick){
        setPrefLong("syncDrawerMenuTime",tick);
    }
    public long checkLastDrawerSyncTime(){
        return  getPrefLong("syncDrawerMenuTime");
    }
    /**
     * Same check as performSync over a 15-minute window, 1000 * 60 * 15 = 900,000 ms, against the
     * drawer menu sync time.
     */
    public boolean performDrawerSync(){
        boolean status = false;

        Calendar currentTime = Calendar.getInstance();
        Calendar thresholdTime = Calendar.getInstance();
        long diff = currentTime.getTimeInMillis() - (1000 * 60 * 15); // - 15 minutes
        thresholdTime.setTimeInMillis( diff );
        if(getInstance().checkLastDrawerSyncTime() < diff ){
            status = true;
            showLogError("time is greater than 15 minutes");
        }
        showLogError("Current Calender time: "+currentTime.get(Calendar.MINUTE));
        showLogError("OLD Calender time: "+thresholdTime.get(Calendar.MINUTE));
        showLogError("Current Calender time: "+currentTime.getTime());
        showLogError("OLD Calender time: "+thresholdTime.getTime());
        return status;
    }
    /**
     * Returns "" for a missing key; storing null with putString removes the key, so this never
     * returns null.
     */
    public String getPref(String _key){
        SharedPreferences pref = getSharafHybridPref();
        return pref.getString(_key,"");
    }
    /**
     * The boxed Long is unboxed by callers such as checkLastSyncTime; 0 means nothing was saved.
     */
    public Long getPrefLong(String _key){
        SharedPreferences pref = getSharafHybridPref();
        return pref.getLong(_key,0);
    }
    public int getPrefInt(String _key){
        SharedPreferences pref = getSharafHybridPref();
        return pref.getInt(_key,0);
    }
    /**
     * Every preference helper goes through this one private-mode file; the application context
     * must be set, or this throws NullPointerException.
     */
    public SharedPreferences getSharafHybridPref(){
        return getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }
    /**
     * commit() writes to disk before returning and blocks the calling thread while it does, so the
     * next read sees the new value. setPrefLong and setPrefInt below commit the same way.
     */
    public void setPref_String(String _key, String _value){
        SharedPreferences pref = getSharafHybridPref();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(_key,_value);
        editor.commit();
    }
    public void setPrefLong(String _key, long _value){
        SharedPreferences pref = getSharafHybridPref();
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(_key,_value);
        editor.commit();
    }
    public void setPrefInt(String _key, int _value){
        SharedPreferences pref = getSharafHybridPref();
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(_key,_value);
        editor.commit();
    }

    /**
     * The message is parsed as HTML, so tags such as <b> render. The dialog needs an activity
     * context, since an application context cannot host a window, and setCancelable(false) means
     * only the OK button closes it.
     */
    public void showErrorAlert( final String msg, final Context act){
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setMessage(Html.fromHtml(msg))
                    .setCancelable(false)
                    .setPositiveButton(getApplicationContext().getResources().getString(R.string.dialog_ok_btn),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                }
                            });
            final AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Inserts each user_notification alert whose id is not yet in the database, so repeated syncs
     * never duplicate an alert and a stored alert is not updated from newer config. The database
     * helper must be set through setDbHelper first.
     */
    public void insertNotification(){
        try{
            String conditionConfigStr = getInstance().getmFirebaseRemoteConfig().getString("user_notification");
            List<NotificationAlertItem> alerts = LoganSquare.parseList(conditionConfigStr, NotificationAlertItem.class);

            for (int p = 0, len = alerts.size(); p< len; p++) {
                NotificationAlertItem alert = alerts.get(p);
                Cursor stored = getInstance().getDbHelper().fetchAlertById(alert.get_id());
                if(stored.getCount() == 0){
                    getInstance().getDbHelper().addAlert(alert);
                }
                stored.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reuses the BadgeDrawable already in the ic_badge layer, or creates one, and sets its text
     * from the stored cart count. mutate() before replacing the layer keeps the change from
     * reaching other views that share the same drawable resource.
     */
    public void setBadgeCount(Context context, LayerDrawable icon) {
        BadgeDrawable badge;
        Drawable reuse =   icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
            getInstance().showLogError("badge resue");
        } else {
            badge = new BadgeDrawable(context);
            getInstance().showLogError("New badge");
        }
        String count = getInstance().getBadgeCount();
        getInstance().showLogError("Count"+count);
        if(!count.equals("")){
            badge.setCount( count);
        }else {
            badge.setCount("");
        }
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }
    /**
     * Stored cart count text written by setBadgeCount(String); "" when nothing was saved.
     */
    public String getBadgeCount(){
        return getPref(prefCartCount);
    }
    public void setBadgeCount(String count){
        setPref_String(prefCartCount,count);
    }
    Typeface Roboto_Regular;
    public Typeface getRoboto_Regular() {
        // Loaded from assets on first use and cached in this field; createFromAsset throws when
        // the font file is missing.
        if(Roboto_Regular == null){
            Roboto_Regular=  Typeface.createFromAsset(getApplicationContext().getAssets(), "roboto_regular.ttf");
        }
        return Roboto_Regular;
    }
    Typeface AvenirNextL_Regular;


    /**
     * Requests the FCM token asynchronously. On success the token goes to the chat SDK and, only
     * while a country code is stored, it is registered for push with the Ixlera client. A failed
     * token request only logs, and nothing retries it here.
     */
    public void initFCM(){
        getInstance().showLog("=== initFCM ===");
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            getInstance().showLogError("FCM Token failed" + task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        getInstance().showLog("== FCM Token: "+token);
                        Freshchat.getInstance(getApplicationContext()).setPushRegistrationToken(token);
                        //we will register for push with SDK
                        String country_code = getPrefCountryCode();
                        if(country_code != null && !country_code.equals("")){
                            try{
                                Client.registerForPush(token, true).execute(new ActionListener() {
                                    @Override
                                    public void onAction() {
                                        // The 'AE' default below only fills the debug log and
                                        // toast text; it does not change which country was
                                        // registered.
                                        String apiKey = getInstance().getIxleraApiKey();
                                        String countryCode = getPrefCountryCode();
                                        if(countryCode == null || countryCode.equals("")){
                                            countryCode = "AE";
                                        }
                                        getInstance().showDebugToast("Successfull Registered to Ixlera Code: "+countryCode+" key: "+apiKey);
                                        getInstance().showLog("initFCM Ixlera Register for Push succeed:  Code: "+countryCode +" key: "+apiKey);
                                        getInstance().showLog("initFCM Ixlera Register for Push succeed: "+token);
                                    }
                                }, new DataActionListener<ApiError>() {
                                    @Override
                                    public void onDataAction(ApiError apiError) {
                                        String apiKey = getInstance().getIxleraApiKey();
                                        String countryCode = getPrefCountryCode();
                                        if(countryCode == null || countryCode.equals("")){
                                            countryCode = "AE";
                                        }
                                        getInstance().showDebugToast("Failed to Register to Ixlera: "+apiError+" Code: "+countryCode+" key: "+apiKey);
                                        getInstance().showDebugToast("initFCM Ixlera apiError: "+apiError);
                                        getInstance().showLog("initFCM Register for push failed:ApiError "+token);
                                        getInstance().showLog("initFCM apiError: "+apiError);
                                        getInstance().showLog("initFCM apiError: "+apiError.getErrorBody());
                                        getInstance().showLog("initFCM apiError: "+apiError.getErrorType());
                                        getInstance().showLog("initFCM apiError: "+apiError.getHttpErrorCategory());
                                        getInstance().showLog("initFCM Ixlera Register for push failed:  Code: "+countryCode +" key: "+apiKey);
                                        apiError.printStackTrace();
                                    }
                                });
                            }catch (Exception e){
                                getInstance().showLog("initFCM Register Ixlera for push failed: "+e.getMessage());
                                e.printStackTrace();
                                getInstance().showDebugToast("initFCM Register Ixlera for push failed: "+e.getMessage());
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
            }
        });
    }
    /**
     * On the first run only records the app language. Later, when the app language differs from
     * the last recorded one, it finds the stored country among visible entries named in the new
     * language, saves that entry's base URL, restarts home, and only then records the new
     * language.
     */
    public void checkCurrentLocale(){
        // region check the locale of the current device and act accordingly.
        String currLocale = getPref(prefLocale);
        String app_lang_code = getCurrentLocaleLang();
        String code = getPrefCountryCode();
        if(currLocale == null || currLocale.equals("")){
            setPrefLocale();
        }else {
            // when it has and currlocale is not equal to pref locale.

            //if it is change. fix the url and only change the language as url and only reload Base /home
            if(!currLocale.equals(app_lang_code)){

                boolean found = false;
                try {
                    String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
                    List<ConfigItem> countries = LoganSquare.parseList(countryConfigStr, ConfigItem.class);

                    for (int p = 0, len = countries.size(); p< len; p++) {
                        try {
                            ConfigItem country = countries.get(p);
                            // The visibility and new-language name checks come before the code
                            // match, so a country without a name in the new language is treated as
                            // not found.
                            if(country.isVisibility() && !country.getCountryName(app_lang_code).equals("")){
                                if( country.getCode().equals(code)){
                                    getInstance().setBaseCountryUrl(country.getLangBaseUrl());
                                    found = true;
                                    break;
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();

                    //this mean will try again next time.
                    return;
                }
                // Returning before setPrefLocale leaves the old language recorded, so the same
                // check runs again on the next call.
                if(!found){
                    return;
                }
                getInstance().goToHome();
                setPrefLocale();
            }
        }
        // endregion section
    }
    public void setPrefLocale(){
        String app_lang = getCurrentLocaleLang();
        setPref_String(prefLocale,app_lang);
    }
    /**
     * Sends label as the value of the screen-name key in a screen-open event; both the key and the
     * event name come from string resources.
     */
    public void LogEvent(String category, String label,  String action, String value){
        try{
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put(getApplicationContext().getResources().getString(R.string.Analytics_screen_name_key), label);

            logAppFlyerEvent(getApplicationContext().getResources().getString(R.string.Analytics_Event_Screen_open),eventValue);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Logs the event name and each entry only when showAnalyticData and DEBUG are both on. Each
     * value is cast to String, so a value of another type throws ClassCastException and the catch
     * ends the dump.
     */
    public void logAppFlyerEvent(String eventName, Map<String, Object> eventValues){
        try{
            getInstance().showLogAnalytic("=== AppFlyerEvent ==== ");
            getInstance().showLogAnalytic("AppFlyerEvent EventName: "+eventName);
            for (String key : eventValues.keySet()) {
                getInstance().showLogAnalytic("AppFlyerEvent Event Log: "+key+" : "+(String) eventValues.get(key));
            }
            getInstance().showLogAnalytic("=== AppFlyerEvent END ==== ");
            isSendanalytics();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * OR-ing the sticky immersive flag leaves the value unchanged only when that flag is already
     * set, which is how the current mode is detected. The three XOR steps then flip
     * hide-navigation, fullscreen and immersive-sticky together, so two calls restore the original
     * flags. isfullScreen only chooses the toolbar visibility.
     */
    public void toggleFullscreen(Activity activity, boolean isfullScreen, Toolbar toolbar) {
        int newUiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();

        boolean isImmersiveModeEnabled = ((newUiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == newUiOptions);
        if (isImmersiveModeEnabled) {
            showLog("Turning immersive mode mode off. ");
        } else {
            showLog("Turning immersive mode mode on.");
        }


        newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        try{
            if(isfullScreen){
                toolbar.setVisibility(View.GONE);
            }else{
                toolbar.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Checks that the active network is marked connected; this does not prove that the network
     * reaches the internet.
     */
    public boolean isInternetConnected(Context activity){
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * Returns the country link of the menu item coded 'myaccount'. menu_items_country is parsed as
     * a list only when its text starts with '['; otherwise the per-country string from
     * getMenuCountryConfigStr is parsed. When nothing matches or parsing fails, the result is the
     * base country URL plus 'my-account/', which assumes the base ends with '/'.
     */
    public String getAccountUrl(){
        String menuItem = "";
        try{
            String menuMainCountryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("menu_items_country");
            // The setting is an object keyed by country, which getMenuCountryConfigStr below reads.
            List<MenuItemCountry> menuItems = menuMainCountryConfigStr.trim().startsWith("[") ? LoganSquare.parseList(menuMainCountryConfigStr, MenuItemCountry.class) : null;
            String menuCountryConfigStr = getInstance().getMenuCountryConfigStr();
            if(menuItems == null || menuItems.size() == 0){
                menuItems = LoganSquare.parseList(menuCountryConfigStr, MenuItemCountry.class);
            }

            for(int i=0; i < menuItems.size(); i++){
                MenuItemCountry menuItemCountry = menuItems.get(i);
                if(menuItemCountry.getCode().equals("myaccount")){
                    menuItem = menuItemCountry.getCountryLink();
                    break;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            menuItem = getInstance().getBaseCountryUrl()+"my-account/";
        }
        if(menuItem.equals("")){
            menuItem = getInstance().getBaseCountryUrl()+"my-account/";
        }
        return menuItem;
    }

    public String httpsTohttp(String url){
        if(isDEBUG()){
            String domain = "";
            try {
                URL parsedUrl = new URL(url);
                domain = parsedUrl.getHost();
                getInstance().showLog("== httpsTohttp Host : "+domain);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            String baseHost = getInstance().getBaseCountryUrl();
            if (baseHost.contains(domain) && url.startsWith("https://")) {
                url = url.replace("https://","http://") ;
            }
        }
        return url;
    }

    /**
     * Switches to https only when the stored country forces https, the URL is not on the https
     * exclusion list, and its host appears within the stored base URL. Any exception goes to crash
     * reporting and the URL comes back unchanged.
     */
    public String httpTohttps(String url){
        try{
            if(isForcedHttps(url)){
                String domain = "";
                try {
                    URL parsedUrl = new URL(url);
                    domain = parsedUrl.getHost();
                    getInstance().showLog("== httpsTohttp Host : "+domain);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                String baseHost = getInstance().getBaseCountryUrl();
                if (baseHost.contains(domain) && url.startsWith("http://")) {
                    url = url.replace("http://","https://") ;
                }
            }
        }catch (Exception e){
            logException(e);
        }

        return url;
    }

    /**
     * Records the exception as a non-fatal report in crash reporting; a failure there is only
     * printed.
     */
    public void logException(Exception ex){
        try {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive substring test, so '/My-Account/orders' counts; null gives false.
     */
    public boolean isAccountUrl(String url){
        boolean status = false;
        if(url != null && url.toLowerCase().contains("/my-account/")){
            status = true;
        }
        return status;
    }

    /**
     * The first entry whose code equals the stored code supplies the flag; a forced-login country
     * still exempts any URL matched by checkExclusionList. isForcedHttps below does the same with
     * the https flag and checkHttpsExclusionList.
     */
    public boolean isForcedlogin(String url){
        String code = getPrefCountryCode();
        boolean status = false;
        try{
            String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
            List<ConfigItem> countries = LoganSquare.parseList(countryConfigStr, ConfigItem.class);
            for (int p = 0, len = countries.size(); p< len; p++) {
                ConfigItem country = countries.get(p);
                if(country.getCode().equals(code)){
                    status = country.isForcedLogin();
                    break;
                }

            }

            if(status == false){
                return status;
            }
            if(checkExclusionList(url)){
                return false;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return status;
    }

    public boolean isForcedHttps(String url){
        String code = getPrefCountryCode();
        boolean status = false;
        try{
            String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
            List<ConfigItem> countries = LoganSquare.parseList(countryConfigStr, ConfigItem.class);
            for (int p = 0, len = countries.size(); p< len; p++) {
                ConfigItem country = countries.get(p);
                if(country.getCode().equals(code)){
                    status = country.isForcedHttps();
                    break;
                }

            }

            if(status == false){
                return status;
            }
            if(checkHttpsExclusionList(url)){
                return false;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Substring match: an entry '/cart' exempts every URL containing '/cart' anywhere, query
     * included, and an empty entry matches every URL. A null or empty URL, an unparsable list or a
     * missing remote config gives false. checkHttpsExclusionList below does the same with
     * force_Https_exclude_list.
     */
    public boolean checkExclusionList(String urlparam){
        boolean isExclusionUrl = false;
        try{
            if(urlparam != null && !urlparam.equals("")) {
                String exclusionConfigStr = getInstance().getmFirebaseRemoteConfig().getString("force_login_exclude_list");
                List<String> excludedUrls = LoganSquare.parseList(exclusionConfigStr, String.class);
                for (int p = 0, len = excludedUrls.size(); p< len; p++) {
                    String url = excludedUrls.get(p);
                    if(urlparam.contains(url)){
                        return true;
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return isExclusionUrl;

    }

    public boolean checkHttpsExclusionList(String urlparam){
        boolean isExclusionUrl = false;
        try{
            if(urlparam != null && !urlparam.equals("")) {
                String exclusionConfigStr = getInstance().getmFirebaseRemoteConfig().getString("force_Https_exclude_list");
                List<String> excludedUrls = LoganSquare.parseList(exclusionConfigStr, String.class);
                for (int p = 0, len = excludedUrls.size(); p< len; p++) {
                    String url = excludedUrls.get(p);
                    if(urlparam.contains(url)){
                        return true;
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return isExclusionUrl;

    }


    /**
     * Allows an origin only when its host matches a rule in the geo_whitelist setting. The origin
     * host is converted to ASCII and lower-cased; each rule is reduced to a bare host by taking
     * the host of a full http or https URL and stripping a leading '*.' or '.', then must equal
     * the origin host or be a dot-separated suffix of it. Example: rule '*.a.b' allows 'a.b' and
     * 'x.a.b' but not 'xa.b'. An empty list, no host or any error denies.
     */
    public static boolean isAllowedGeoOrigin(String origin) {
        try {
            if (origin == null || origin.isEmpty()) return false;
            Uri u = Uri.parse(origin);
            String inHost = u.getHost();
            if (inHost == null || inHost.isEmpty()) return false;
            inHost = IDN.toASCII(inHost).toLowerCase(Locale.US);

            String key = "geo_whitelist";
            String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString(key);
            List<String> rules =
                    LoganSquare.parseList(countryConfigStr, String.class);

            if (rules == null || rules.isEmpty()) return false;

            for (String rule : rules) {
                if (rule == null) continue;
                String r = rule.trim().toLowerCase(Locale.US);
                if (r.isEmpty()) continue;
                if (r.startsWith("http://") || r.startsWith("https://")) {
                    try {
                        String h = Uri.parse(r).getHost();
                        if (h != null) r = h.toLowerCase(Locale.US);
                    } catch (Exception ignore) {}
                }
                // Stripping the wildcard makes '*.a.b', '.a.b' and 'a.b' equivalent: each allows
                // the host itself and every subdomain of it.
                if (r.startsWith("*.")) r = r.substring(2);
                if (r.startsWith(".")) r = r.substring(1);
                r = IDN.toASCII(r);
                // The dot added before r in the suffix test stops 'xa.b' from matching the rule
                // 'a.b'.
                if (inHost.equals(r) || inHost.endsWith("." + r)) {
                    return true;
                }
            }
        } catch (Exception ignore) {}
        return false;
    }


    /**
     * Depends on getCountryConfig returning an entry; when country_config cannot be parsed it
     * returns null and this call throws NullPointerException. The three menu-link getters below
     * share that dependence.
     */
    public String getAppVersionFromConfig(){
        return getCountryConfig().getAppVersion();
    }
    /**
     * The logo is read from getAppThemeConfig, which returns an empty theme item rather than null
     * when appTheme cannot be read.
     */
    public String getToolBarLogoVersionFromConfig(){
        ConfigItem cnfg = getCountryConfig();
        return getInstance().getAppThemeConfig().getToolbarLogo();
    }

    public List<MenuItemOptionsV2> getMenuLinksFromConfig(){
        return getCountryConfig().getMenuLinks();
    }
    public  List<MenuItemOptionsV2> getSignedInMenuLinksFromConfig(){
        return getCountryConfig().getSignedInMenuLinks();
    }
    public  List<MenuItemOptionsV2> getExtraMenuLinksFromConfig(){
        return getCountryConfig().getExtraMenuLinks();
    }
    /**
     * Returns the entry whose code equals the stored code, stopping at the first match; null when
     * country_config cannot be parsed.
     */
    public  ConfigItem getCountryConfig(){
        ConfigItem country = null;
        String code = getPrefCountryCode();
        try{
            getInstance().showLog("Config: "+getInstance().getmFirebaseRemoteConfig().getString("country_config"));
            List<ConfigItem> countries = LoganSquare.parseList(getInstance().getmFirebaseRemoteConfig().getString("country_config"), ConfigItem.class);
            for (int p = 0, len = countries.size(); p< len; p++) {
                country = countries.get(p);
                if(country.getCode().equals(code)){
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return country;
    }
    /**
     * The first entry with the stored code supplies the sign-up banner image; "" when none
     * matches. getSignInBanner, getSignInText and getSignUpText below repeat this lookup for their
     * own fields.
     */
    public String getSignUpBanner(){
        String bannerUrl = "";
        String code = getPrefCountryCode();
        try{
            String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
            List<ConfigItem> countries = LoganSquare.parseList(countryConfigStr, ConfigItem.class);
            for (int p = 0, len = countries.size(); p< len; p++) {
                ConfigItem country = countries.get(p);
                if(country.getCode().equals(code)){
                    bannerUrl = country.getSignUpBannerImage();
                    break;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return bannerUrl;
    }
    public String getSignInBanner(){
        String bannerUrl = "";
        String code = getPrefCountryCode();
        try{
            String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
            List<ConfigItem> countries = LoganSquare.parseList(countryConfigStr, ConfigItem.class);
            for (int p = 0, len = countries.size(); p< len; p++) {
                ConfigItem country = countries.get(p);
                if(country.getCode().equals(code)){
                    bannerUrl = country.getSignInBannerImage();
                    break;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return bannerUrl;
    }
    public String getSignInText(){
        String langText = "";
        String code = getPrefCountryCode();
        try{
            String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
            List<ConfigItem> countries = LoganSquare.parseList(countryConfigStr, ConfigItem.class);
            for (int p = 0, len = countries.size(); p< len; p++) {
                ConfigItem country = countries.get(p);
                if(country.getCode().equals(code)){
                    langText = country.getLangSignInText();
                    break;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return langText;
    }
    public String getSignUpText(){
        String langText = "";
        String code = getPrefCountryCode();
        try{
            String countryConfigStr = getInstance().getmFirebaseRemoteConfig().getString("country_config");
            List<ConfigItem> countries = LoganSquare.parseList(countryConfigStr, ConfigItem.class);
            for (int p = 0, len = countries.size(); p< len; p++) {
                ConfigItem country = countries.get(p);
                if(country.getCode().equals(code)){
                    langText = country.getLangSignUpText();
                    break;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return langText;
    }
    /**
     * Reads forceUpdateApp; false when the remote config is missing or the read throws.
     */
    public boolean enableForceAppUpdate(){
        boolean status =  false;
        try{
            status =  getInstance().getmFirebaseRemoteConfig().getBoolean("forceUpdateApp");
            showLogError("=== Enable Force Update: "+status);
        }catch (Exception e){
            e.printStackTrace();
        }
        return status;
    }
    /**
     * Starts from 300, but once insiderGeofence parses as an object, a missing or non-numeric
     * 'frequency' gives 0 from getIntJson; only a parse failure keeps 300.
     */
    public int getGeoFenceInsiderFreq(){
        int frequency =  300;
        try{
            JSONObject geofenceJson = new JSONObject(getInstance().getmFirebaseRemoteConfig().getString("insiderGeofence"));
            frequency = getInstance().getIntJson(geofenceJson,"frequency");
            showLogError("=== Frequency Geofence: "+frequency);
        }catch (Exception e){
            e.printStackTrace();
        }
        return frequency;
    }
    public JSONObject getReviewPrefJson(){
        try{
            JSONObject geofenceJson = new JSONObject(getInstance().getmFirebaseRemoteConfig().getString("insiderGeofence"));
        }catch (Exception e){
            e.printStackTrace();
        }
        return  null;
    }
    public int geofenceFrequency(){
        getGeoFenceInsiderFreq();
        int freq = 300;
        showLogError("=== Frequency Code Geofence: "+freq);
        return freq;
    }
    /**
     * getQuery returns the decoded query, and everything after its first '=' is returned, later
     * '=' signs included: a query link=a?b=c gives 'a?b=c'. With no '=' indexOf gives -1, so the
     * whole query comes back; a URL without a query throws on null and returns "".
     */
    public String getUrlFromDeepLink(String data){
        String finalUrl = "";
        try{
            String query =  Uri.parse(data).getQuery();
            query = query.substring( query.indexOf("=")+1 );
            finalUrl = query;

        }catch (Exception e){
            e.printStackTrace();
        }

        return finalUrl;
    }
    /**
     * Routes a deep link or web URL to a screen. Checks run in order and the first match wins: the
     * custom scheme's open and app forms unwrap their link parameter and route it again, home,
     * profile and storelocator open their screens, product links do nothing, '/verify/' and
     * '/my-account/' URLs open the account page, the bare base URL goes home, and anything else
     * opens in WebHomeActivity. Scheme tests ignore case and outer spaces.
     */
    public void openActByUrl(String data) {
        if (data != null) {
            try {
                String base = getInstance().getBaseCountryUrl();
                getInstance().showLog("data: "+data);
                if (data != null && (data.toLowerCase().trim().startsWith("sharafdg://open") || (data.toLowerCase().trim().startsWith("sharafdg://app")))) {
                    String encLink="";
                    UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
                    sanitizer.setAllowUnregisteredParamaters(true);
                    sanitizer.registerParameter("link", UrlQuerySanitizer.getSpaceLegal());
                    sanitizer.registerParameter("LINK", UrlQuerySanitizer.getSpaceLegal());
                    sanitizer.registerParameter("Link", UrlQuerySanitizer.getSpaceLegal());
                    sanitizer.parseUrl(data);
                    // do the getting
                    if (data.toLowerCase().contains("link")) {
                        //extract web url
                        encLink = sanitizer.getValue("link");
                        // getValue is case-sensitive and returns null for an absent name, so each
                        // registered spelling is tried in turn until one gives a value.
                        if(encLink == null)encLink = sanitizer.getValue("LINK");
                        if(encLink == null)encLink = sanitizer.getValue("Link");
                    }

                    if (encLink != null && !encLink.equals("")) {
                        String decodeLink = encLink;

                        if(!decodeLink.startsWith("http")){decodeLink = "http://"+decodeLink;}
                        openActByUrl(decodeLink);
                    }

                } else if (data != null && (data.toLowerCase().trim().startsWith("sharafdg://home"))) {
                    getInstance().goToHome();
                } else if (data != null && (data.toLowerCase().trim().startsWith("sharafdg://profile"))) {
                    // Profile links open the account page that getAccountUrl finds, with search
                    // hidden and a fresh task.
                    String myaccountMenu = getInstance().getAccountUrl();
                    Intent in = new Intent(getInstance().getApplicationContext(), WebHomeActivity.class);
                    in.putExtra("url", myaccountMenu);
                    in.putExtra("showSearch", false);
                    in.putExtra("query", "");
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    getApplicationContext().startActivity(in);
                } else if (data != null && (data.toLowerCase().trim().startsWith("sharafdg://storelocator"))) {
                    //sharafdg://storelocator
                    Intent intent = new Intent(getInstance().getApplicationContext(), StoreLocatorActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    // The whole original link is passed as the intent data with ACTION_VIEW, so
                    // StoreLocatorActivity receives it unchanged.
                    intent.setData(Uri.parse(data));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    getApplicationContext().startActivity(intent);
                } else if (data != null && ((data.toLowerCase().trim().startsWith("sharafdg://product")) || (data.toLowerCase().trim().startsWith("sharafdgsalestool://product")))) {
                    // product links are not handled here
                } else if (data.toLowerCase().trim().contains("/verify/")) {

                    String accountUrl = getBaseCountryUrl();
                    // generateAccountUrlRedirect rebuilds the URL with the 'verify' segment
                    // replaced by 'my-account'; the second log line shows a plain text swap only
                    // for comparison.
                    String cleanData = generateAccountUrlRedirect(data);

                    getInstance().showLog("generateAutoUrl: " + cleanData);
                    getInstance().showLog("manualReplace: " + data.replace("/verify/", "/my-account/"));
                    Intent in = new Intent(getInstance().getApplicationContext(), WebHomeActivity.class);

                    in.putExtra("url", cleanData);
                    in.putExtra("showSearch", false);
                    in.putExtra("query", "");
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    getApplicationContext().startActivity(in);
                } else if (data.toLowerCase().trim().contains("/my-account/")) {

                    Intent in = new Intent(getInstance().getApplicationContext(), WebHomeActivity.class);

                    in.putExtra("url", data);
                    in.putExtra("showSearch", false);
                    in.putExtra("query", "");
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    getApplicationContext().startActivity(in);
                } else if (base != null && (data.equals(base))) {
                    getInstance().goToHome();
                } else {
                    Intent in = new Intent(getInstance().getApplicationContext(), WebHomeActivity.class);
                    in.putExtra("url", data);
                    // showSearch is set when isSearchUrl sees a query, a category path or a
                    // category filter.
                    if (getInstance().isSearchUrl(data)) {
                        in.putExtra("showSearch", true);
                    } else {
                        in.putExtra("showSearch", false);
                    }
                    in.putExtra("query", "");
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    getApplicationContext().startActivity(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Matches the parameter name after trimming and ignoring case, returns the first matching
     * name's first value, and gives "" when the name is absent or an error occurs.
     */
    public String getQueryParamVal(String _url, String param){
        String paramStr = "";
        try {
            Uri data = Uri.parse(_url);
            getInstance().showLogError("===== Query String =====");
            getInstance().showLog("Url Requested: "+_url);
            getInstance().showLog("Scheme "+data.getScheme());
            getInstance().showLog("Host "+data.getHost());

            for (String key : data.getQueryParameterNames()) {
                if (key != null && (key.trim().equalsIgnoreCase(param) )) {
                    String value =  data.getQueryParameter(key);
                    if(value != null){
                        paramStr = value;
                    }
                    break;
                }
            }
            getInstance().showLog("paramStr "+paramStr);
        }catch (Exception e){
            e.printStackTrace();
        }

        return paramStr;
    }

    /**
     * no_app_found inside UserInfoMessages is itself a JSON object, read back as text by
     * getStringJson and parsed again, keyed by language code; "" when either level or the current
     * language is missing.
     */
    public String getExternalAppNotFoundText() {
        String localeLang = getInstance().getCurrentLocaleLang();
        String langText = "";
        try{
            JSONObject  userInfoMsg = new JSONObject(getInstance().getmFirebaseRemoteConfig().getString("UserInfoMessages"));
            String noAppText=  getStringJson(userInfoMsg, "no_app_found");
            if(!noAppText.equalsIgnoreCase("")) {
                JSONObject noAppJsonMsg = new JSONObject(noAppText);
                langText =  getStringJson(noAppJsonMsg, localeLang);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return langText;
    }
    public String generateAccountUrlRedirect(String param) {
        String _url = "";
        try {
            Uri data = Uri.parse(param);
            StringBuffer sb = new StringBuffer();
            getInstance().showLog("Scheme "+data.getScheme());
            getInstance().showLog("Host "+data.getHost());
            List<String> paths = data.getPathSegments();
            sb.append(data.getScheme()+"://");
            sb.append(data.getHost()+"/");
            if (paths != null) {
                for (int i = 0, l = paths.size(); i < l; i++) {
                    getInstance().showLog("path: "+paths.get(i));
                    if(paths.get(i).equals("verify")){
                        sb.append("my-account/");
                    }else {
                        sb.append(paths.get(i)+"/");
                    }

                }
            }
            _url= sb.append(getQueryString(param)).toString();
        }catch (Exception e){
            e.printStackTrace();
        }

        return _url;
    }
    /**
     * Needs a stored country. Pushes the current user's details, then identifies the chat user by
     * display name with the restore id saved for this country, which is "" when none was saved. A
     * null current user fails inside loginFreshdeskUser's own catch and skips identification.
     */
    public void restoreUserByIdFreshChat() {
        try{
            String countryCode = getInstance().getPrefCountryCode();
            if(countryCode != null && !countryCode.equals("")){
                String restoreKey = "restore_"+countryCode.toLowerCase();
                String restoreID = getInstance().getPref(restoreKey);
                User curr =  getInstance().getCurrUser();
                showLogError("=== restoreUserByIdFreshChat ==== ");
                showLogError("=== restoreKey: "+restoreKey);
                showLogError("=== restoreID: "+restoreID);
                getInstance().loginFreshdeskUser(curr);
                if(curr != null && !curr.getDisplay_name().equals("")){
                    showLogError("=== currUser.getDisplay_name(): "+curr.getDisplay_name());
                    Freshchat.getInstance(getApplicationContext()).identifyUser(curr.getDisplay_name(), restoreID);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns the signed-in menu entry for the lower-cased country code as JSON text, or the
     * 'default' entry when no country is stored or the country entry is missing or blank.
     * getMenuCountryConfigStr below does the same with menu_items_country.
     */
    public String getSignedInMenuCountryConfigStr(){
        String menuItems =  "";
        try{
            JSONObject jb = new JSONObject(getInstance().getmFirebaseRemoteConfig().getString("menu_items_country_signed_in"));
            String countryCode = getPrefCountryCode();
            if(countryCode == null || countryCode.equals("")){
                menuItems = getStringJson(jb, "default");
            }else {
                menuItems = getStringJson(jb, countryCode.toLowerCase());
                if(menuItems == null || menuItems.equals("")){
                    menuItems = getStringJson(jb, "default");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return menuItems;
    }
    public String getMenuCountryConfigStr(){
        String menuItems =  "";
        try{
            JSONObject jb = new JSONObject(getInstance().getmFirebaseRemoteConfig().getString("menu_items_country"));
            // get menu item from menu_items_country.
            String countryCode = getPrefCountryCode();

            if(countryCode == null || countryCode.equals("")){
                menuItems = getStringJson(jb, "default");
            }else {
                menuItems = getStringJson(jb, countryCode.toLowerCase());
                if(menuItems == null || menuItems.length() == 0){
                    menuItems = getStringJson(jb, "default");
                }
            }


        }catch (Exception e){
            e.printStackTrace();
        }
        return menuItems;
    }
    /**
     * has() is checked instead of the value, so a country key set to false wins over a 'default'
     * of true; only a missing key uses 'default'. The debug toast reports which one applied.
     */
    public boolean isSearchOptimization(){
        boolean status = false;
        try{
            JSONObject jb = new JSONObject(getInstance().getmFirebaseRemoteConfig().getString("useSearchOptimization"));
            String countryCode = getPrefCountryCode();
            if(countryCode == null || countryCode.equals("")){
                status = getBooleanJson(jb, "default");
            }else {
                if(jb.has(countryCode.toLowerCase())){
                    status = getBooleanJson(jb, countryCode.toLowerCase());
                    showDebugToast(countryCode+" useSearchOptimization: "+status);
                }else {
                    status = getBooleanJson(jb, "default");
                    showDebugToast( "default useSearchOptimization: "+status);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return status;
    }
    /**
     * Object form of the signed-in menu lookup: the country's object, or 'default' when no country
     * is stored or the country object is empty, and never null. getMenuCountryConfig,
     * getFreshChatConfig, getInAppPromoConfig, getCartFetchConfig and getFreshChatConfigV2 below
     * follow the same steps with their own settings.
     */
    public JSONObject getSignedInMenuCountryConfig(){
        JSONObject menuItems =  null;
        try{
            JSONObject jb = new JSONObject(getInstance().getmFirebaseRemoteConfig().getString("menu_items_country_signed_in"));
            String countryCode = getPrefCountryCode();
            if(countryCode == null || countryCode.equals("")){
                menuItems = getJsonObject(jb, "default");
            }else {
                menuItems = getJsonObject(jb, countryCode.toLowerCase());
                if(menuItems == null || menuItems.length() == 0){
                    menuItems = getJsonObject(jb, "default");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(menuItems == null){
            menuItems = new JSONObject();
        }
        return menuItems;
    }
    public JSONObject getMenuCountryConfig(){
        JSONObject menuItems =  null;
        try{
            JSONObject jb = new JSONObject(getInstance().getmFirebaseRemoteConfig().getString("menu_items_country"));
            String countryCode = getPrefCountryCode();
            if(countryCode == null || countryCode.equals("")){
                menuItems = getJsonObject(jb, "default");
            }else {
                menuItems = getJsonObject(jb, countryCode.toLowerCase());
                if(menuItems == null || menuItems.length() == 0){
                    menuItems = getJsonObject(jb, "default");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(menuItems == null){
            menuItems = new JSONObject();
        }
        return menuItems;
    }
    public JSONObject getFreshChatConfig(){
        JSONObject config =  null;
        try{
            JSONObject jb = new JSONObject(getInstance().getmFirebaseRemoteConfig().getString("FreshChatSettings"));
            String countryCode = getPrefCountryCode();
            if(countryCode == null || countryCode.equals("")){
                config = getJsonObject(jb, "default");
            }else {
                config = getJsonObject(jb, countryCode.toLowerCase());
                if(config == null || config.length() == 0){
                    config = getJsonObject(jb, "default");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(config == null){
            config = new JSONObject();
        }
        return config;
    }
    public JSONObject getInAppPromoConfig(){
        JSONObject config =  null;
        try{
            JSONObject jb = new JSONObject(getInstance().getmFirebaseRemoteConfig().getString("promo_config_app"));
            String countryCode = getPrefCountryCode();
            if(countryCode == null || countryCode.equals("")){
                config = getJsonObject(jb, "default");
            }else {
                config = getJsonObject(jb, countryCode.toLowerCase());
                if(config == null || config.length() == 0){
                    config = getJsonObject(jb, "default");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(config == null){
            config = new JSONObject();
        }
        return config;
    }
    public JSONObject getCartFetchConfig(){
        JSONObject config =  null;
        try{
            JSONObject jb = new JSONObject(getInstance().getmFirebaseRemoteConfig().getString("cart_fetch_config"));
            String countryCode = getPrefCountryCode();
            if(countryCode == null || countryCode.equals("")){
                config = getJsonObject(jb, "default");
            }else {
                config = getJsonObject(jb, countryCode.toLowerCase());
                if(config == null || config.length() == 0){
                    config = getJsonObject(jb, "default");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(config == null){
            config = new JSONObject();
        }
        return config;
    }
    public JSONObject getFreshChatConfigV2(){
        JSONObject config =  null;
        try{
            JSONObject jb = new JSONObject(getInstance().getmFirebaseRemoteConfig().getString("FreshChatSettingsV2"));
            String countryCode = getPrefCountryCode();
            if(countryCode == null || countryCode.equals("")){
                config = getJsonObject(jb, "default");
            }else {
                config = getJsonObject(jb, countryCode.toLowerCase());
                if(config == null || config.length() ==0){
                    config = getJsonObject(jb, "default");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(config == null){
            config = new JSONObject();
        }
        return config;
    }
    /**
     * Enabled means the stored country has a non-empty AnimatedSearchField object; this lookup has
     * no 'default' entry, so no stored country gives false.
     */
    public boolean isAnimatedSearchEnabled(){
        JSONObject animated = getAnimatedSearchConfig();
        if(animated.length()==0){
            return false;
        }
        return  true;
    }
    /**
     * Converts every element to its string form; any failure, including a null array, returns an
     * empty array rather than a partly filled one.
     */
    public String[]  jsonArrayToStringArray(JSONArray jb){
        try{
            String val[] = new String[jb.length()];
            for (int i = 0; i < jb.length(); i++) {
                val[i] = jb.getString(i);
            }
            return  val;
        }catch (Exception e){
        }
        return new String[]{};
    }
    public JSONObject getAnimatedSearchConfig(){
        JSONObject animatedObj =  null;
        try{
            JSONObject jb = new JSONObject(getInstance().getmFirebaseRemoteConfig().getString("AnimatedSearchField"));
            String countryCode = getPrefCountryCode();
            if(countryCode != null && !countryCode.equals("")){
                animatedObj = getJsonObject(jb, countryCode.toLowerCase());
                if(animatedObj == null || animatedObj.length() == 0){
                    animatedObj = new JSONObject();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        if(animatedObj == null){
            animatedObj = new JSONObject();
        }
        return animatedObj;
    }
    /**
     * 'v1' selects the blue drawable, while 'v2' or any other value selects the plain one;
     * getSecureIconByDesign and getBackArrowByDesign below choose the same way.
     */
    public int getMenuIconByDesign(){
        int res = 0;
        String toolbarIcon = getInstance().getAppThemeConfig().getToolbarIcon();
        if(toolbarIcon.equals("v2")){
            res  = R.drawable.ic_action_dehaze;
        }else if(toolbarIcon.equals("v1")){
            res  = R.drawable.ic_action_dehaze_blue;
        }else {res  = R.drawable.ic_action_dehaze;}
        return res;
    }
    public int getSecureIconByDesign(){
        int res = 0;
        String toolbarIcon = getInstance().getAppThemeConfig().getToolbarIcon();
        if(toolbarIcon.equals("v2")){
            res  = R.drawable.ic_secure_v2_icon;
        }else if(toolbarIcon.equals("v1")){
            res  = R.drawable.ic_secure_v2_icon_blue;
        }else {res  = R.drawable.ic_secure_v2_icon;}
        return res;
    }
    public int getBackArrowByDesign(){
        int res = 0;
        String toolbarIcon = getInstance().getAppThemeConfig().getToolbarIcon();
        if(toolbarIcon.equals("v2")){
            res  = R.drawable.ic_action_arrow_back;
        }else if(toolbarIcon.equals("v1")){
            res  = R.drawable.ic_back_arrow_blue;
        }else {res  = R.drawable.ic_action_arrow_back;}
        return res;
    }
    /**
     * Parses the country's appTheme entry, or 'default' when no country is stored or its entry is
     * empty, into a CountryThemeConfigItem. countryObj only decides which key to parse, and a
     * parse failure yields a new empty item, so this never returns null.
     */
    public CountryThemeConfigItem getAppThemeConfig(){
        CountryThemeConfigItem countryItem =  null;
        JSONObject countryObj = null;
        try{
            JSONObject jb = new JSONObject(getInstance().getmFirebaseRemoteConfig().getString("appTheme"));
            String countryCode = getPrefCountryCode();
            if(countryCode == null || countryCode.equals("")){
                countryObj = getJsonObject(jb, "default");
                countryItem = LoganSquare.parse(getStringJson(jb,"default"), CountryThemeConfigItem.class);
            }else {
                countryObj = getJsonObject(jb, countryCode.toLowerCase());
                if(countryObj == null || countryObj.length() == 0){
                    countryObj = getJsonObject(jb, "default");
                    countryItem = LoganSquare.parse(getStringJson(jb,"default"), CountryThemeConfigItem.class);
                }else {
                    countryItem = LoganSquare.parse(getStringJson(jb,countryCode.toLowerCase()), CountryThemeConfigItem.class);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(countryObj == null){
            countryObj = new JSONObject();
        }
        if(countryItem == null){
            countryItem = new CountryThemeConfigItem();
        }
        return countryItem;
    }
    /**
     * Reads the same FreshChatSettings block with the same defaults as getFreshChatConfig.
     */
    public JSONObject getAppSettings(){
        JSONObject config =  null;
        try{
            JSONObject jb = new JSONObject(getInstance().getmFirebaseRemoteConfig().getString("FreshChatSettings"));
            String countryCode = getPrefCountryCode();
            if(countryCode == null || countryCode.equals("")){
                config = getJsonObject(jb, "default");
            }else {
                config = getJsonObject(jb, countryCode.toLowerCase());
                if(config == null || config.length() == 0){
                    config = getJsonObject(jb, "default");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(config == null){
            config = new JSONObject();
        }
        return config;
    }
    /**
     * Both the config's enabled flag and a successful initFreshChat are required, so a country
     * with chat enabled in config but without appID or appKey stays disabled.
     */
    public boolean isChatEnabled(){
        boolean enabled = getBooleanJson(getFreshChatConfig(), "enabled");
        if(isChatInitialized() && enabled ){
            return true;
        }
        return  false;
    }
    /**
     * Reads from the config selected for the stored country; the overload below reads from a
     * config the caller already holds.
     */
    public JSONArray getChatExclusionList(){
        return getJsonArray(getFreshChatConfig(), "exclusionList");
    }
    public JSONArray getChatExclusionList(JSONObject config){
        return getJsonArray(config, "exclusionList");
    }
    public JSONArray getChatTags(){
        return getJsonArray(getFreshChatConfig(), "tags");
    }
    public JSONArray getChatTags(JSONObject config){
        return getJsonArray(config, "tags");
    }
    boolean chatInitialized = false;
    public boolean isChatInitialized() {
        return chatInitialized;
    }

    public void setChatInitialized(boolean chatInitialized) {
        this.chatInitialized = chatInitialized;
    }
    /**
     * Strong reference to the home screen's context, kept until replaced; getHomeActCtx returns
     * whatever was stored last, or null before any call.
     */
    Context homeCtx;

    public void setHomeActivityContext(Context context){
        homeCtx  = context;
    }
    public Context getHomeActCtx() {
        return homeCtx;
    }


    /**
     * Names the file 'g4Log_' plus the current time in dd-MM-yyyy-HH:mm:ss form, using the default
     * locale and time zone, saves that name, and writes a 'Start logging' entry. Two calls within
     * the same second share a name and append to the same file; older files stay in the app's
     * files directory.
     */
    public void createNewLogFile(){
        long t = Calendar.getInstance().getTimeInMillis() ;
        String format = "dd-MM-yyyy-HH:mm:ss";
        SimpleDateFormat df = new SimpleDateFormat(format);
        String name = df.format(t);
        String curLogFileName = "g4Log_"+name+".txt";
        getInstance().showLog("Log File Name: "+curLogFileName);
        getInstance().setPrefG4LogFileName(curLogFileName);
        getInstance().showLog("Log File PAth: "+new File(getApplicationContext().getFilesDir(), curLogFileName).getPath());
        saveToG4FileLog("","Start logging");
    }
    /**
     * Returns the whole current log with a newline, a space and another newline after each line;
     * "" when no file name is stored or the file cannot be opened.
     */
    public String readG4FileLog(){
        String contents  = "";
        String fileName = getInstance().getPrefG4LogFileName();
        if(fileName != null ){
            try{
                if( fileName.equals("")) return contents;
                FileInputStream fis = getApplicationContext().openFileInput(fileName);
                InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);

                StringBuilder sb = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(isr)) {
                    String line = reader.readLine();
                    while (line != null) {
                        sb.append(line).append('\n').append(' ').append('\n');
                        line = reader.readLine();
                    }
                    contents = sb.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                }finally{
                    contents = sb.toString();
                    getInstance().showLog("Log File contents: "+contents);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return contents;
    }
    /**
     * Appends an HTML fragment with the time, the event in italics and the message; MODE_APPEND
     * keeps earlier entries. getBytes uses the default charset, which is UTF-8 on Android and
     * matches the reader in readG4FileLog.
     */
    public void saveToG4FileLog(String logMsg, String info){
        long t = Calendar.getInstance().getTimeInMillis() ;
        String format = "dd-MM-yyyy-HH:mm:ss";
        SimpleDateFormat df = new SimpleDateFormat(format);
        String name = df.format(t);
        String curFileName = getInstance().getPrefG4LogFileName();
        String fullMsg = "<h4> "+name+": Event: <i> "+info+"</i></h4><br>\n <p>"+logMsg+"</p><br> \n";
        File file = new File(getApplicationContext().getFilesDir(), curFileName);
        try (FileOutputStream fOuts = getApplicationContext().openFileOutput(curFileName, Context.MODE_APPEND)) {
            fOuts.write(fullMsg.getBytes());
            fOuts.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Logs each name in the app's files directory, so output appears only while DEBUG is on.
     */
    public void getLogFileList(){
        String[] children = getApplicationContext().getFilesDir().list();
        for (int i = 0; i < children.length; i++) {
            // Get filename of file or directory
            String filename = children[i];
            getInstance().showLog("== element: "+filename);
        }
    }
    public String  getPrefG4LogFileName(){
        String fileName = getInstance().getPref("g4LogFile");
        getInstance().showLog("== getPrefg4LogFileName: "+fileName);
        return fileName;
    }
    public void setPrefG4LogFileName(String value){
        getInstance().showLog("== getPrefg4LogFileName: "+value);
        getInstance().setPref_String("g4LogFile", value);
    }
    /**
     * True only for ConnectionResult.SUCCESS; a user-resolvable error shows a debug toast but
     * still returns false, and no dialog asks the user to resolve it.
     */
    public boolean checkPlayServices(){
        boolean status = false;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(getApplicationContext());
        if(result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)){
                getInstance().showDebugToast("Playservice Error: "+result);
            }
        }else {
            status = true;
        }
        return status;
    }
    /**
     * getRealSize includes the status and navigation bar areas, so the size covers the full
     * display; without a WindowManager the point stays 0,0.
     */
    public Point getScreenSize(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();

        if (windowManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getRealSize(size);
            } else {
                windowManager.getDefaultDisplay().getSize(size);
            }
        }
        return size;
    }
    /**
     * The mask keeps only the size bits of screenLayout; large and xlarge both count as a tablet,
     * while small and normal do not.
     */
    public boolean isTablet(Context context){
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    /**
     * Compares against ORIENTATION_PORTRAIT only, so landscape and undefined orientations both
     * give false.
     */
    public boolean isPortrait(Context context){
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ;// 1==portait.
    }

    public void sendDevicePerStatus(boolean oneSignal, boolean location){

    }
    public boolean enableGeoFenceInsider(){
        return false;
    }
}
