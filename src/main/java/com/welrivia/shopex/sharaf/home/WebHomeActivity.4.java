package com.welrivia.shopex.sharaf.home;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.SharafApp;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.home.drawer.model.NLevelItem;
import com.welrivia.shopex.sharaf.scanner.BarcodeCaptureActivity;
import com.welrivia.shopex.sharaf.view.CustomSwipeRefreshLayout;
import com.welrivia.shopex.sharaf.view.RevealBackgroundView;
import com.welrivia.shopex.sharaf.view.SharafWebView;
import com.welrivia.shopex.sharaf.view.TypefaceEditText;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import org.json.JSONObject;

/**
 * Activity that hosts the shop's SharafWebView and the native search bar, drawer and footer around
 * it. It routes back presses, permission results and activity results either to the page (through
 * loadJS) or to native screens.
 */
public class WebHomeActivity extends BaseActivity implements onClickInterface,  RevealBackgroundView.OnStateChangeListener, UserDisp
        ,    GoogleApiClient.OnConnectionFailedListener
        , CustomSwipeRefreshLayout.CanChildScrollUpCallback {


    //region Declaration

    List<NLevelItem> list;

    SharafWebView mWebView;

    AppUpdateManager appUpdateManager;
    CallbackManager callbackManager;
    ConstraintLayout sub_header_layout;
    ConstraintLayout sub_login_header_layout;
    private DrawerLayout mDrawerLayout;

    LinearLayout footer_layout_v2;

    /**
     * These request codes must stay distinct from each other and from the literal codes handled
     * below (1, 34, 35, 101, 1003, 9001). Otherwise a result lands in the wrong branch of
     * onRequestPermissionsResult or onActivityResult.
     */
    private int REQUEST_CAMERA_APP = 0;
    private int REQUEST_CAMERA_WEB = 4;
    private int REQUEST_AUDIO_WEB = 5;
    private int SCN_BRCODE = 2;
    private int SIGNIN = 3;
    private boolean loadingPage=false;
    TypefaceEditText searchtext;
    ImageView barcode_btn;

    // Modern typewriter animation (character-by-character)
    private Handler searchHintHandler = new Handler();


    // English texts
    private String[] placeholders_en = {
            "Brands",
            "TVs",
            "Mobiles",
            "Laptops",
            "Home Appliances"
    };

    private String constant_en = "Search for ";
    private String constant_ar = "بحث عن ";

    // Animation timing with default values
    private double forwardSpeed = 0.3;
    private double reverseSpeed = 0.15;
    private double delay = 1.0;


    // Flag to control pause/resume behavior
    private boolean isPaused = false;


    String[] barcodeArr;


    boolean goHome = false;
    boolean mShowSearch = false;
    boolean webBack= false;
    boolean isConfigAvailable = false;



    /**
     * The Sharaf.autoSuggest && guard makes this a no-op on pages that lack the autosuggest
     * object, so it can be injected on any page.
     */
    String jscriptHideSearch = jscriptShraf + " Sharaf.autoSuggest && Sharaf.autoSuggest.hideSearch();";

    // Callback for the web file chooser
    private ValueCallback<Uri[]> mFilePathCallback = null;


    //endregion Declaration


    /**
     * Load the animated search hint configuration for the current country
     */
    private void loadConfigForCountry(JSONObject animatedSearahhJson,String countryCode ) {
        // Stop any existing animation
        searchHintHandler.removeCallbacks(typewriterRunnable);
        try {

           // An empty object falls back to the static hint. A missing key, wrong type or null
           // config throws and is caught below, which also falls back. Fields assigned before the
           // failing key keep their new values.
           if(animatedSearahhJson.length() > 0) {

               placeholders_en = Common.getInstance().jsonArrayToStringArray(animatedSearahhJson.getJSONArray("placeholders_en"));
               placeholders_ar = Common.getInstance().jsonArrayToStringArray(animatedSearahhJson.getJSONArray("placeholders_ar"));
               // Load constants
               constant_en = animatedSearahhJson.getString("constant_en");
               constant_ar = animatedSearahhJson.getString("constant_ar");


               forwardSpeed = animatedSearahhJson.getDouble("forwardSpeed");
               reverseSpeed = animatedSearahhJson.getDouble("reverseSpeed");
               delay = animatedSearahhJson.getDouble("delay");

               isConfigAvailable = true;
               // The animation only starts when every key parsed. The removeCallbacks call above
               // keeps at most one typewriter runnable pending.
               searchHintHandler.postDelayed(typewriterRunnable, 500);
           }else {
               isConfigAvailable = false;
               searchtext.setHint(getResources().getString(R.string.Search_bar_text));
           }
        } catch (Exception e) {
            Common.getInstance().showLog("Error parsing config: " + e.getMessage());
            isConfigAvailable = false;
            searchtext.setHint(getResources().getString(R.string.Search_bar_text));

        }
    }


    /**
     * Runs on every return to the screen, so the hint config, cart count, scanner button and
     * update check follow the latest settings.
     */
    @Override
    protected void onResume() {

        super.onResume();


        checkUpdate();
        // Clear all geolocation permissions on resume
        GeolocationPermissions.getInstance().clearAll();

        String prevUUID = Common.getInstance().getIxleraUUID();
        Common.getInstance().showLog("Ixlera UUID: " + prevUUID);
        Common.getInstance().showToast("Ixlera UUID: " + prevUUID);
        Common.getInstance().showDebugToast("SearchOptimization(): " + Common.getInstance().isSearchOptimization());



        // Cleared before loadConfigForCountry restarts the typewriter, so the restarted animation
        // is not paused.
        isPaused = false;
        //---------------------------------- Search Bar configuration -----------------------------------//
        loadConfigForCountry(Common.getInstance().getAnimatedSearchConfig(),  Common.getInstance().getPrefCountryCode());

        if (Common.getInstance().isFetchCartCount()) {
            fetchCartCount();
        }
        try {


            // Set on each resume so it points at the instance currently in the foreground.
            SharafApp.currentTaskContext = this;

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mWebView != null) {
            mWebView.onResume();

        }
        invalidateOptionsMenu();
        //Onesignal tag implementation
        Common.getInstance().updateCountryOneSignal();

        if (Common.getInstance().isScannerActive()) {
            barcode_btn.setVisibility(View.VISIBLE);
        } else {
            barcode_btn.setVisibility(View.GONE);
        }

        Common.getInstance().showToast("on Resume check for review");

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Codes: REQUEST_CAMERA_APP opens the scanner; 1003, REQUEST_CAMERA_WEB and
        // REQUEST_AUDIO_WEB reload the page; 34 reports device location status; 35 answers the
        // page's map location request. Anything else goes to super.
        if (requestCode ==  REQUEST_CAMERA_APP) {
            // Request for camera permission.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Start camera preview Activity.
                showScanActivity();
            } else {
                //Permission request was denied.
                Toast.makeText(WebHomeActivity.this, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1003) {
            // Check if all permissions were granted
            boolean allPermissionsGranted = true;
            // An empty result array (request cancelled) leaves allPermissionsGranted true, so the
            // page reloads.
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            if (allPermissionsGranted) {
                Common.getInstance().showLog("Both CAMERA and AUDIO permissions granted.");
                mWebView.reload();
            } else {
                Toast.makeText(WebHomeActivity.this, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode ==  REQUEST_CAMERA_WEB) {
            // Request for camera permission.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Reload the page.
                try {
                    mWebView.reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //Permission request was denied.
                Toast.makeText(WebHomeActivity.this, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode ==  REQUEST_AUDIO_WEB) {
            // Request for audio permission.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Reload the page.
                try {
                    mWebView.reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //Permission request was denied.
                Toast.makeText(WebHomeActivity.this, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode == 34) {
            // Device location permission
            boolean allGranted = true;

            // A cancelled request sends nothing. Otherwise the status is sent whether or not every
            // permission was granted.
            if (grantResults.length == 0) {
                // Log user cancellation
                Common.getInstance().showLog("User interaction was cancelled.");

            } else {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                if (allGranted) {
                    Common.getInstance().sendDevicePermissionStatus();
                } else {

                    Common.getInstance().sendDevicePermissionStatus();
                }
            }
        }else if(requestCode == 35) {
            // One granted entry is enough, e.g. coarse location granted while fine location is
            // denied.
            if (grantResults.length > 0) {

                boolean granted = false;
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                        break;
                    }
                }
                if (granted) {

                    String jsCheckGeo = "navigator.geolocation.getCurrentPosition(function(pos){alert('Lat: '+pos.coords.latitude+'\\nLng: '+pos.coords.longitude);},function(err){alert('Error: '+err.message);});";
                    loadJS(jsCheckGeo);
                    loadJS("javascript:MapApp.onLocationPermissionResult('true')");



                } else {
                    loadJS("javascript:MapApp.onLocationPermissionResult(false)");


                }

            } else {
                // User canceled the permission request
                Common.getInstance().showLog("User interaction was cancelled.");
                // A cancelled dialog is reported to the page as a denial.
                loadJS("javascript:MapApp.onLocationPermissionResult(false)");
            }


        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    public void checkPermissionScanActivity() {

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission( REQUEST_CAMERA_APP);
        } else {
            showScanActivity();


        }

    }

    /**
     * Uses REQUEST_CAMERA_WEB, so a grant reloads the page rather than opening the scanner. When
     * already granted it opens the scanner directly.
     */
    public void checkPermissionCameraWeb() {

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission( REQUEST_CAMERA_WEB);
        } else {
            showScanActivity();


        }

    }

    /**
     * The result comes back in onActivityResult under SCN_BRCODE.
     */
    public void showScanActivity() {

        Intent intent = new Intent(this, BarcodeCaptureActivity.class);
        startActivityForResult(intent, SCN_BRCODE);
    }

    private void requestCameraPermission(int permCode) {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        ActivityCompat.requestPermissions(this, permissions, permCode);
    }
    private void requestAudioPermission(int permCode) {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        Common.getInstance().showLogError("AUDIO permission has NOT been granted. Requesting permission.");

        ActivityCompat.requestPermissions(this, permissions, permCode);
    }


    public boolean ismShowSearch() {
        return mShowSearch;
    }

    public void setmShowSearch(boolean mShowSearch) {
        this.mShowSearch = mShowSearch;
    }


    /**
     * With more than one fragment on the drawer back stack, pops one level and toggles headers and
     * footer. Otherwise closes the drawer and empties the stack.
     */
    public void backDrawerPressed() {
        int backentryStachCount = getSupportFragmentManager().getBackStackEntryCount();
        int fagmentListCount = getSupportFragmentManager().getFragments().size();
        Common.getInstance().showLog("backentryStachCount: " + backentryStachCount);
        Common.getInstance().showLog("fagmentListCount: " + fagmentListCount);
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                // top-level → show the login header
                sub_header_layout.setVisibility(View.GONE);
                sub_login_header_layout.setVisibility(View.VISIBLE);


                footer_layout_v2.setVisibility(View.VISIBLE);

            } else {
                footer_layout_v2.setVisibility(View.GONE);
            }

        } else {

            mDrawerLayout.closeDrawer(Gravity.START);
            clearDrawerFragments();
        }
    }


    /**
     * Issues one pop per entry counted before the loop. An empty stack pops nothing.
     */
    public void clearDrawerFragments() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            int count = fm.getBackStackEntryCount();
            for (int i = 0; i < count; ++i) {
                fm.popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every path returns false. An open drawer takes the back press first, then an open search
     * bar, then WebView history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK )) {

            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                backDrawerPressed();
            } else{
                if (ismShowSearch()) {

                        setShowSearch(false);
                        updateSearchBar();
                        invalidateOptionsMenu();
                        setmShowSearch(false);
                        loadJS(jscriptHideSearch);
                        hideKeyboard();

                        // Closing the search bar consumes this back press, so history navigation
                        // is skipped.
                        return false;

                }else{
                    // goBackWeb returns false after it navigated history or showed the exit
                    // dialog. Those cases return here, skipping the keyboard and hide-search calls
                    // below.
                    if (!goBackWeb()) {
                        return false;
                    }
                }
            }
            hideKeyboard();
            loadJS(jscriptHideSearch);

        }
        return false;
    }

    public void hideKeyboard() {

        try {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean softInputActive = inputManager.isActive();
            Common.getInstance().showLog("======= hideKeyboard clicked =======");
            Common.getInstance().showLog("Software Keyboard isActive: " + softInputActive);
            Common.getInstance().showLog("Software Keyboard isAcceptingText: " + inputManager.isAcceptingText());
            inputManager.hideSoftInputFromWindow(searchtext.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when goBackWeb returned true. goBackWeb does that when it did not step
     * back in WebView history (page still loading, order-received page, or no history).
     */
    public boolean backPressWeb() {


        loadJS(jscriptHideSearch);
        boolean wentBack = false;
        if (ismShowSearch()) {

               setShowSearch(false);
                updateSearchBar();
                invalidateOptionsMenu();
                setmShowSearch(false);
                loadJS(jscriptHideSearch);
            hideKeyboard();
        } else if (goBackWeb()) {
            wentBack = true;
        }
        hideKeyboard();
        return wentBack;

    }

    public void gotoHome() {
        foucsSearch(false, true);
        Common.getInstance().goToHome();

    }

    /**
     * Only runs when force update is enabled. A cancelled or failed immediate update reports code
     * 101, and onActivityResult calls this again, so the prompt repeats.
     */
    public void checkAppUpdate() {


        // Check if force update is enabled
        if ( Common.getInstance().enableForceAppUpdate()){

            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, WebHomeActivity.this, 101);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }






    /**
     * Does nothing and returns true while a page is loading. After a history step or the exit
     * dialog from the history branch it returns false.
     */
    public boolean goBackWeb() {
        Common.getInstance().showLogError("=== on key down ====");
        Common.getInstance().showLogError("Go back webView page loading: " + loadingPage);
        if (loadingPage) {

        } else {

            final String loadedUrl =  mWebView.getUrl();
            // The order-received page always leads home rather than back into checkout. The match
            // ignores case.
            if (loadedUrl != null && loadedUrl.toLowerCase().contains("checkout/order-received/")) {
                Common.getInstance().goToHome();
            } else {

                if (mWebView.canGoBack()) {
                    webBack=true;
                    WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();


                    String webViewUrl = loadedUrl;
                    String webViewUrlHistory = "";
                    if (mWebBackForwardList.getCurrentIndex() > 0) {
                        webViewUrlHistory = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
                    }

                    // Walk back through history to the nearest Sharaf page, counting the steps
                    String lastSharafUrl = "";
                    // Starts one entry behind the current one and counts how many steps back reach
                    // a Sharaf page. Example: current index 4, entries 3 and 2 not Sharaf, entry 1
                    // Sharaf gives extra 3, and goBackOrForward(-3) lands on index 1.
                    int histPos = mWebBackForwardList.getCurrentIndex() - 1;
                    int extra = 1;
                    Common.getInstance().showLogError("=== Webview History ===");
                    try {
                        for (int i = mWebBackForwardList.getSize() - 1; i > 0; i--) {
                            WebHistoryItem item = mWebBackForwardList.getItemAtIndex(histPos);
                            final int historyIdx = histPos;
                            final int currentIdx = i;
                            Common.getInstance().showLogError("=== History[" + historyIdx + "] ===");
                            Common.getInstance().showLogError("Original URL: History[" + historyIdx + "]= " + item.getOriginalUrl());
                            Common.getInstance().showLogError(" URL: History[" + currentIdx + "]= " + item.getUrl());
                            Common.getInstance().showLogError(" IS Sharaf URL: History[" + historyIdx + "]= " + Common.getInstance().isSharafUrl(item.getUrl()));

                            if (Common.getInstance().isSharafUrl(item.getUrl())) {
                                lastSharafUrl = item.getUrl();
                                break;
                            } else {
                                extra++;
                                histPos--;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception during the walk stops it with extra and lastSharafUrl as
                        // counted so far.
                        e.printStackTrace();
                    }
                    // On the home URL, back offers to exit instead of navigating.
                    if (isHomeUrl(loadedUrl)) {
                        showExitDialog();
                    } else {
                        if (mWebView.canGoBackOrForward(-extra)) {
                            mWebView.goBackOrForward(-extra);
                        } else if (mWebView.canGoBackOrForward(-(extra + 1))) {
                            mWebView.goBackOrForward(-(extra + 1));
                        }
                        updateMenuItems(lastSharafUrl);
                    }
                    Common.getInstance().showLogError("Go back webViewUrl: " + webViewUrl);
                    Common.getInstance().showLogError("Go back history url: " + webViewUrlHistory);

                    return false;
                } else {

                    // With no history, back goes home unless already there.
                    if (isHomeUrl(loadedUrl)) {
                        showExitDialog();
                    } else {

                        goToHome();
                    }
                }
            }
        }
        return true;
    }

    public void closeActivity() {
        // goToHome is only called when this is the last activity in its task.
        if (isTaskRoot()) {
            Common.getInstance().goToHome();
            //Onesignal tag implementation
            Common.getInstance().updateCountryOneSignal();

        }
        finish();
    }


    public boolean isGoHome() {
        return goHome;
    }

    public void setGoHome(boolean goHome) {
        this.goHome = goHome;
    }

    CookieManager cookieManager;

    //region Cookie Management
    public void attachCookie(String url) {
        try {

            Common.getInstance().showLogError("========== attachCookie Web View Load URL with Cookie=============== ");
            Common.getInstance().showLog("URL : " + url);
            // Cookies are set against the URL's host only, e.g. a full product URL on a host "h"
            // yields docUrl "h".
            flushCookies();

                cookieManager = CookieManager.getInstance();

                String docUrl = "";
                try {
                    docUrl = new URL(url).getHost();
                    Common.getInstance().showLog("== Host : " + docUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                cookieManager.setAcceptCookie(true);
                    String cookie = "";
                try {
                    // Read before any writes below, so containsTestCookie sees the state from
                    // earlier loads.
                    cookie = cookieManager.getCookie(docUrl);
                    Common.getInstance().showLog("=== Cookie(): " + cookie);


                    try {
                        String mobCookieParam1 = "isMobileApp=1";
                        String mobCookieParam = "isAMobileApp=1";
                        // Each setCookie call stores one name=value pair. A later call with the
                        // same name replaces the value, so these track the current settings on
                        // every load.
                        cookieManager.setCookie(docUrl, mobCookieParam1);
                        cookieManager.setCookie(docUrl, mobCookieParam);

                        String appPlateform = "app_platform=android";
                        cookieManager.setCookie(docUrl, appPlateform);
                        if (Common.getInstance().getAppVersionFromConfig().equals("v2")) {
                            // Cookie param added
                            String appVerCookieParam = "supportNewDesign=1";
                            cookieManager.setCookie(docUrl, appVerCookieParam);
                        } else {
                            String appVerCookieParam = "supportNewDesign=0";
                            cookieManager.setCookie(docUrl, appVerCookieParam);
                        }


                        if (Common.getInstance().isDEBUG()) {
                            String cookieTestApp = "testApp=1";
                            cookieManager.setCookie(docUrl, cookieTestApp);
                        } else {
                            // Release builds only write testApp=0 when a testApp cookie is already
                            // present, leaving other users' cookies unchanged.
                            if (Common.getInstance().containsTestCookie(cookie)) {
                                // Reset the test app cookie left from a debug build
                                String cookieTestApp = "testApp=0";
                                cookieManager.setCookie(docUrl, cookieTestApp);
                            }
                        }

                        if (Common.getInstance().isSearchOptimization()) {
                            String cookieSearchOptimization = "useSearchOptimization=1";
                            cookieManager.setCookie(docUrl, cookieSearchOptimization);
                        } else {
                            String cookieSearchOptimization = "useSearchOptimization=0";
                            cookieManager.setCookie(docUrl, cookieSearchOptimization);
                        }


                        // Device and app details sent to the web
                        String os_version = Common.getInstance().getDeviceOS();
                        String device_manufacturer = Common.getInstance().getDeviceManufacturer();
                        String model = Common.getInstance().getDeviceModel();
                        String device_id = Common.getInstance().getDeviceID();
                        String in_app_lang = Common.getInstance().getAppLanguage();
                        String app_version = Common.getInstance().getAppVersion();

                        String os_version_cookie = "os_version=" + os_version;
                        String model_cookie = "model=" + model;
                        String device_id_cookie = "device_id=" + device_id;
                        String in_app_lang_cookie = "in_app_lang=" + in_app_lang;
                        String device_manufacturer_cookie = "device_manufacturer=" + device_manufacturer;
                        String app_version_cookie = "appVersion=" + app_version;


                        cookieManager.setCookie(docUrl, os_version_cookie);
                        cookieManager.setCookie(docUrl, model_cookie);
                        cookieManager.setCookie(docUrl, device_id_cookie);
                        cookieManager.setCookie(docUrl, in_app_lang_cookie);
                        cookieManager.setCookie(docUrl, device_manufacturer_cookie);
                        cookieManager.setCookie(docUrl, app_version_cookie);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Common.getInstance().showLog("=== Manager final Cookie(): " + cookieManager.getCookie(docUrl));

                } catch (Exception e) {
                    e.printStackTrace();
                }


                Common.getInstance().showLogError("============================ ");



        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unmatched request codes, and SCN_BRCODE results that are not RESULT_OK, fall through to the
     * Facebook callback manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCN_BRCODE && resultCode == RESULT_OK) {
            data.getExtras().getString("brlink");
        } else if (requestCode == SIGNIN && resultCode == RESULT_OK) {
            String url = data.getExtras().getString("urlReq");
            LoadPageNewWindow(url, false);
        } else if (requestCode == SIGNIN && resultCode != RESULT_OK) {
            mWebView.reload();
        } else if (requestCode == 9001) {
            try {
                this.handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 101) {
            if (resultCode != RESULT_OK) {
                Common.getInstance().showLog("Update flow failed! Result code: " + resultCode);
                checkAppUpdate();
            }
        } else if (requestCode == 1) {
            // Handle the result from the file picker
            Uri[] results = null;
            // A cancelled pick or a result without a data URI leaves results null, which the
            // WebView treats as a cancelled file chooser.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            mFilePathCallback.onReceiveValue(results);
            // Cleared after the single answer, since each chooser callback must be answered once.
            mFilePathCallback = null;
        }
        // Pass the activity result to the Facebook callback manager
        else{
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }


    public void showSelectDialog() {
        // No dialog appears when barcodeArr is null. The index of the chosen item is passed to
        // openBarcode.
        if (barcodeArr != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.barcode_dialog_title));
            builder.setItems(barcodeArr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openBarcode(which);

                        }


                    }).setCancelable(true);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
    }

    //endregion
}
