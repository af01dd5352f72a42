/*
 * Hosts the shop's web storefront in one SharafWebView and wraps it with native controls: a search
 * bar mirrored into the page's Sharaf.autoSuggest script through loadJS, a side drawer built from
 * fragments or from downloaded menu JSON, pull-to-refresh and an exit dialog. Navigations reach
 * MyWebClient, whose shouldOverrideUrlLoading lets processReqLoad load them in place, reroute
 * them, or pass other schemes to apps through linkReq. Page scripts call back through
 * MyJavaScriptInterface to move search focus, end the loading display, log analytics and start
 * social sign-in, which is answered through LoginSocial. Shared flags such as loadingPage,
 * isCheckoutPage, webBack and mShowSearch steer back-key and header behaviour.
 */
package com.welrivia.shopex.sharaf.home;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.facebook.CallbackManager;
import com.freshchat.consumer.sdk.FreshchatWebViewListener;
import com.freshchat.consumer.sdk.LinkHandler;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.Utils.LocaleHelper;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.home.drawer.NLevelAdapter;
import com.welrivia.shopex.sharaf.home.drawer.model.NLevelItem;
import com.welrivia.shopex.sharaf.view.CustomSwipeRefreshLayout;
import com.welrivia.shopex.sharaf.view.RevealBackgroundView;
import com.welrivia.shopex.sharaf.view.SharafWebView;
import com.welrivia.shopex.sharaf.view.TypefaceEditText;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewAnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.squareup.picasso.Picasso;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.SharafApp;
import com.welrivia.shopex.sharaf.StoreLocator.StoreLocatorActivity;
import com.welrivia.shopex.sharaf.Utils.AppIconManager;
import com.welrivia.shopex.sharaf.Utils.AppReview;
import com.welrivia.shopex.sharaf.activities.G4LogActivity;
import com.welrivia.shopex.sharaf.activities.ProcessWebActivity;
import com.welrivia.shopex.sharaf.analytics.AnalyticsHelper;
import com.welrivia.shopex.sharaf.country_select.CountryAndLanguageActivity;
import com.welrivia.shopex.sharaf.country_select.CountryAndLanguageHomeActivity;
import com.welrivia.shopex.sharaf.gallery.GalleryActivity;
import com.welrivia.shopex.sharaf.home.drawer.NLevelView;
import com.welrivia.shopex.sharaf.home.drawer.model.CategoryItem;
import com.welrivia.shopex.sharaf.home.drawerv2.DrawerMenuAdapterV2;
import com.welrivia.shopex.sharaf.home.drawerv2.drawer_fragment;
import com.welrivia.shopex.sharaf.home.drawerv2.drawer_submenu_fragment;
import com.welrivia.shopex.sharaf.home.drawerv2.model.DrawerItemV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemCatalogV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemOptionsV2;
import com.welrivia.shopex.sharaf.model.ConfigItem;
import com.welrivia.shopex.sharaf.model.MenuItemCountry;
import com.welrivia.shopex.sharaf.model.User;
import com.welrivia.shopex.sharaf.notification.NotificationListActivity;
import com.welrivia.shopex.sharaf.scanner.BarcodeCaptureActivity;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the shop's SharafWebView and the native search bar, drawer and footer around
 * it. It routes back presses, permission results and activity results either to the page (through
 * loadJS) or to native screens.
 * <p>
 * It also shows the drawer menus, splash overlay and exit dialog, and routes each requested URL to
 * the WebView, another app or a new window.
 */
public class WebHomeActivity extends BaseActivity implements onClickInterface, RevealBackgroundView.OnStateChangeListener, UserDisp, GoogleApiClient.OnConnectionFailedListener, CustomSwipeRefreshLayout.CanChildScrollUpCallback {
    /**
     * Request code for the image chooser started by MyChromeClient.onShowFileChooser;
     * onActivityResult matches it and hands the picked Uri, or null, to mFilePathCallback.
     */
    public static final int REQUEST_SHOW_FILE_CHOOSER_WEBVIEW = 1;
    /**
     * Request code for the immediate Play update flow started by checkAppUpdate and checkUpdate;
     * when its result is anything but RESULT_OK, onActivityResult calls checkAppUpdate again.
     */
    private static final int APP_UPDATE_REQ_ACTION = 101;
    /**
     * Request code for the Google sign-in intent started by signIn; onActivityResult turns its
     * data into a GoogleSignInResult for handleSignInResult.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Used both by startLocationPermissionRequest and by startNotificationPermissionRequest, so
     * either answer lands in the same branch of onRequestPermissionsResult, which reports status
     * through sendDevicePermissionStatus whether or not the grant succeeded.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Code for location requests made on the page's behalf through requestLocationPermission; its
     * result is answered in the page by calling MapApp.onLocationPermissionResult.
     */
    private static final int REQUEST_WEB_LOCATION_PERMISSIONS_REQUEST_CODE = 35;

    /**
     * Code for camera and microphone requests made for a pending web capture request; a full grant
     * reloads the page, anything else denies webPermissionRequest.
     */
    private static final int REQUEST_CAMERA_AUDIO_PERMISSION_CODE = 1003;
    /**
     * Holds the full-screen video view while MyChromeClient shows it and is set back to null on
     * hide; being static, it is shared by every instance of this activity.
     */
    static FrameLayout fullscreenV;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private SwipeRefreshLayout swipeDrawerContainer;
    /**
     * The single WebView every loader writes to. Most loaders post to it rather than calling it
     * directly, so their work runs on the UI thread in the order it was posted.
     */
    SharafWebView mWebView;
    /**
     * Created in onCreate before checkAppUpdate runs; checkUpdate in onResume and
     * showCompleteUpdate reuse the same instance.
     */
    AppUpdateManager appUpdateManager;
    ImageView barcode_btn, close_search_btn, iv_country;
    ImageView back_header_btn, v2_menu_btn;
    /**
     * Footer that holds webProgress; shown by onPageStarted and showWebProgress, hidden again by
     * stopWeb.
     */
    RelativeLayout loadingFooter;
    TextView user_name;
    TextView retry_txt_drawer, version_txt;
    LinearLayout footer_layout_v2;
    /**
     * webProgress follows MyChromeClient.onProgressChanged and is reset to 0 by stopWeb and
     * showWebProgress; loading_drawer_progress shows only while the non-v2 drawer list is empty
     * and a download runs.
     */
    ProgressBar webProgress, loading_drawer_progress;
    ImageView splash_img;
    FrameLayout splash_img_container;
    TypefaceTextView sub_header_title;
    /**
     * Its visibility gates search handling: focusSearch, updateSearchText and updateSearchBarTxt
     * do nothing while it is GONE, and updateSearchBar sets it from showSearch.
     */
    LinearLayout search_bar_layout;
    /**
     * The logout and county rows are ConstraintLayouts used as buttons. Most uses check these
     * views for null, since findViewById returns null when the layout chosen by getLayoutResource
     * lacks the id.
     */
    ConstraintLayout sub_login_header_layout, sub_header_layout, cl_county, iv_logout;
    LinearLayout webview_error_container;
    ImageView webview_error_refresh;
    CoordinatorLayout mCoordinatorLayout;
    /**
     * This is the custom background view
     */
    RevealBackgroundView vRevealBackground;
    /**
     * Root drawer layout; every open and close in this class targets its START side.
     */
    private DrawerLayout mDrawerLayout;
    /**
     * ListView for the list-based drawer; populateDrawer and populateDrawerV2 both replace its
     * adapter.
     */
    private ListView mDrawerList;
    /**
     * Bridges the drawer and the action bar's home button; its open and close callbacks, defined
     * in onCreate, rebuild and clear the drawer contents.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private String[] mPlanetTitles;
    /**
     * drawerAdapter presents the flattened NLevelItem list built depth-first by populateDrawer;
     * whether that list is empty decides if opening the drawer downloads the menu and if the retry
     * text shows.
     */
    NLevelAdapter drawerAdapter;
    List<NLevelItem> list;
    /**
     * Built in setupSocial with auto-manage, so its connection follows this activity's lifecycle
     * and failures arrive at onConnectionFailed.
     */
    GoogleApiClient mGoogleApiClient;
    private ViewTreeObserver.OnScrollChangedListener mOnRefreshScrollChangedListener;
    /**
     * Kept in a field so onStop can remove the same listener instance that onCreate added to the
     * swipe layout's observer.
     */
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    /**
     * The exit dialog; showExitDialog replaces it on each call and its negative button cancels it
     * through this field.
     */
    AlertDialog alertDialog;
    /**
     * Native search box. Its text is pushed to the page's autoSuggest script by mSearchTextWatcher
     * and pulled back from the page URL by updateSearchText.
     */
    TypefaceEditText searchtext;
    ImageView image_user;
    /**
     * Runs the delayed focus changes of focusSearch(boolean, boolean); it is created with the
     * activity on the UI thread, so its posts run there.
     */
    final Handler searchHandler = new Handler();
    String TAG = "WebActivity";
    /**
     * Start address; onCreate replaces it with the "url" extra, and with getBaseCountryUrl when
     * that extra is null or empty.
     */
    String Url = "https://uae.shopstore.example/";
    boolean goHome = false;
    boolean showSearch = false;
    Map<String, String> menuIcon = new HashMap<>();
    /**
     * Set while the exit dialog is on screen so repeated back presses do not stack dialogs; both
     * dialog buttons clear it.
     */
    boolean isExitDialogVisible = false;
    String pathToCache;
    /**
     * Raised by processReqLoad the first time it sees a URL containing "checkout" and lowered at
     * checkout/order-received/; while raised, clicked links in processReqLoad load in place
     * instead of through LoadPageNewWindow.
     */
    boolean isCheckoutPage = false;
    AppCompatTextView tv_country, tv_lang;
    LinearLayout header_layout, drawer_layout_container;
    /**
     * True after the toolbar's search item opened the bar. While set, the back key (with the
     * drawer closed) and backPressWeb close search instead of navigating, and updateMenuItems
     * leaves showSearch alone.
     */
    boolean mShowSearch = false;
    /**
     * Facebook login results arrive here through the final else of onActivityResult; created in
     * setupSocial before any login can start.
     */
    CallbackManager callbackManager;
    /**
     * Raised by goBackWeb right before a history step and consumed once by doUpdateVisitedHistory,
     * which then checks whether the step landed on a my-account redirect.
     */
    boolean webBack = false;
    /**
     * Guard prefix for page scripts: the && chain stops when Sharaf is undefined or falsy. It
     * covers only the first statement of a script; code after a semicolon runs on its own. The
     * leading "javascript:" parses as a JS label, so these strings also work with
     * evaluateJavascript.
     */
    String jscriptSharaf = "javascript: typeof(Sharaf)!= 'undefined' && Sharaf && ";
    String jscriptSearchAlgolia = " Sharaf.autoSuggest && Sharaf.autoSuggest.searchAlgolia(''); ";

    /**
     * Opens the page's suggestion panel, then, when $ exists in the page, removes the page's own
     * product search form.
     */
    String jscriptShowSearch = jscriptSharaf + " Sharaf.autoSuggest && Sharaf.autoSuggest.showSearch();" +
            "$ && $('.woocommerce-product-search').remove();";
    /**
     * loseFocus is sent on blur in search-optimization mode; hideSearch closes the suggestion
     * panel and is sent before most navigations, so an open panel is closed before the next page
     * starts loading.
     */
    String jscriptLoseSearch = jscriptSharaf + " Sharaf.autoSuggest && Sharaf.autoSuggest.loseFocus();";
    String jscriptHideSearch = jscriptSharaf + " Sharaf.autoSuggest && Sharaf.autoSuggest.hideSearch();";
    /**
     * Opens the panel and runs an empty-query search; sent when the box gains focus or is cleared
     * in search-optimization mode.
     */
    String jscriptAutoSuggestSearch = jscriptShowSearch +jscriptSearchAlgolia;
    /**
     * Unlike the strings above, this one guards itself with an if block, so it does nothing when
     * searchSubmit is missing.
     */
    String jscriptSearchSubmit = "javascript:if (typeof Sharaf !== 'undefined' && Sharaf.autoSuggest && Sharaf.autoSuggest.searchSubmit) { Sharaf.autoSuggest.searchSubmit();}";
    String pJaxUrl = "";
    CookieManager cookieManager;
    /**
     * Scanned values shown by showSelectDialog and indexed by openBarcode; onActivityResult stores
     * a single entry per scan.
     */
    String[] barcodeArr;
    /**
     * These request codes must stay distinct from each other and from the constants above (1, 34,
     * 35, 101, 1003, 9001). Otherwise a result lands in the wrong branch of
     * onRequestPermissionsResult or onActivityResult.
     */
    private int REQUEST_CAMERA_APP = 0;
    private int REQUEST_CAMERA_WEB = 4;
    private int REQUEST_AUDIO_WEB = 5;
    private int SCN_BRCODE = 2;
    private int SIGNIN = 3;
    /**
     * True from onPageStarted until stopWeb. While true, toolbar logo taps are ignored and
     * goBackWeb neither navigates nor shows the exit dialog, but still returns true.
     */
    private boolean loadingPage = false;
    /**
     * Raised in onPageStarted just before updateSearchText copies the URL's query into the box, so
     * the resulting text change only hides suggestions; stopWeb lowers it at the end of the load.
     */
    private boolean hideSearchSuggestion = false;
    /**
     * Mirrors the box into the page. Empty text, or text arriving while suggestions are
     * suppressed, hides the page panel and the clear button. Typed text sends searchAlgolia and
     * then showSearch. Text set by code arrives with disableSearch raised and sends either one
     * searchAlgolia (when getSuggestions is set) or nothing, after which disableSearch is lowered.
     */
    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence search, int start,
                                  int before, int count) {
            try {
                Common.getInstance().showLogError("Search Text start: " + start);
                Common.getInstance().showLogError("Search Text before: " + before);
                Common.getInstance().showLogError("Search Text count: " + count);
                // Example: during a page load updateSearchText writes "iphone" into the box;
                // isHideSearchSuggestion is true, so this branch hides the panel instead of
                // querying.
                if (TextUtils.isEmpty(search) || isHideSearchSuggestion()) {
                    if (close_search_btn != null && close_search_btn.getVisibility() != View.GONE) {
                        close_search_btn.setVisibility(View.GONE);
                    }
                    loadJS(jscriptHideSearch);
                    Common.getInstance().showDebugToast("empty text Js jscriptHideSearch ");
                } else {
                    Common.getInstance().showLogError("Search Text Length: " + search.toString().length());
                    // Whitespace-only text, such as a single space, returns here without any call
                    // to the page and without lowering disableSearch.
                    if (search.length() == 0 || (search.toString().trim()).equals("")) {
                        return;
                    }
                    // disableSearch is raised by updateSearchText and updateSearchBarTxt right
                    // before their setText, so the change they cause takes the else branch, which
                    // lowers it again at its end.
                    if (!disableSearch) {
                        // Text that is exactly '' or "" is treated as empty.
                        if (!search.toString().equals("") && !search.toString().equals("''") && !search.toString().equals("\"\"")) {
                            Common.getInstance().showDebugToast ("===== Show Search: "+search);
                            Common.getInstance().showLogError ("===== Show Search: "+search);
                            // Order matters: the query goes to searchAlgolia first, and showSearch
                            // then opens the panel with it. Both go through loadJS, whose posts
                            // run in call order.
                            loadJS(getJsearchAlgoliaParam(search));
                            Common.getInstance().showDebugToast ("Js jscriptSearchAlgolia ");
                            loadJS(jscriptShowSearch);
                            Common.getInstance().showDebugToast ("Js jscriptShowSearch: ");
                            if (close_search_btn != null && close_search_btn.getVisibility() != View.VISIBLE) {
                                close_search_btn.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (!search.toString().equals("") && !search.toString().equals("''") && !search.toString().equals("\"\"")) {
                            // getSuggestions is raised only by updateSearchBarTxt, when the page
                            // itself put text in the box; the results are fetched once without
                            // calling showSearch, and the flag is cleared.
                            if (getSuggestions){
                                loadJS(getJsearchAlgoliaParam(search));
                                Common.getInstance().showDebugToast ("Js jscriptSearchAlgolia ");
                                getSuggestions = false;
                                if (close_search_btn != null && close_search_btn.getVisibility() != View.VISIBLE) {
                                    close_search_btn.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                        // Lowered whether or not a query was sent, so the next keystroke takes the
                        // normal branch.
                        disableSearch = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence search, int start,
                                      int after, int count) {
        }

        @Override
        public void afterTextChanged(Editable search) {

            // Reacts only to the search box's own Editable.
            if (search == searchtext.getEditableText()) {
                if (searchtext.isFocused()) {


                    Common.getInstance().showLog(search.toString());
                    // In search-optimization mode, clearing a focused box reopens the panel with
                    // an empty query instead of leaving it closed.
                    if (Common.getInstance().isSearchOptimization()){
                        if (TextUtils.isEmpty(search.toString())) {
                            loadJS(jscriptAutoSuggestSearch);
                        }
                    }

                }

                // Restores the clear button whenever text is present, including text set by code
                // that skipped the branches above.
                if (!TextUtils.isEmpty(search.toString()) && close_search_btn != null && close_search_btn.getVisibility() != View.VISIBLE) {
                    close_search_btn.setVisibility(View.VISIBLE);
                }
            }


        }
    };


    /**
     * Freshchat link hook: links containing "shopstore" open in this WebView through openLink and
     * report handled; returning false leaves any other link to the SDK.
     */
    private LinkHandler linkHandler = new LinkHandler() {
        @Override
        public boolean handleLink(String link, Bundle extras) {
            if (link.contains("shopstore")) {
                openLink(link);
                return true;
            }
            return false;
        }
    };


    /**
     * Once an update download reaches DOWNLOADED, asks Play to install it through
     * showCompleteUpdate.
     */
    private InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                showCompleteUpdate();
            }
        }
    };

    /**
     * Mirrors the page's filter panel as reported by filterPanelVisible; onPageStarted resets it
     * to false for every new load.
     */
    private boolean filterPanelVisible = false;
    /**
     * True while the WebView is at its top, as last reported by either scroll listener set up in
     * onCreate.
     */
    private boolean webviewPositionTop = true;
    /**
     * Freshchat calls this when its web view changes locale; the context is held weakly and may
     * already be collected, so a null referent is skipped.
     */
    private FreshchatWebViewListener webviewListener = new FreshchatWebViewListener() {
        @Override
        public void onLocaleChangedByWebView(WeakReference<Context> context) {
            if (context.get() == null) return;
            try {
                LocaleHelper.wrap(context.get());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private String blockCharacterSet = "~#^|$%&*!";
    // Keeps only letters, digits and spaces; returns null when nothing had to be removed
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            StringBuilder builder = new StringBuilder();
            int len = source.length();
            boolean flag = false;

            // Example: input "tv#55" sets flag on '#', and the builder's "tv55" replaces it; input
            // "tv 55" leaves flag false, and returning null keeps the text as typed. isSpaceChar
            // covers Unicode space separators but not tab or newline, so those are removed.
            for (int i = start; i < end; i++) {
                char ch = source.charAt(i);
                if (Character.isLetterOrDigit(ch) || Character.isSpaceChar(ch)) {
                    builder.append(ch);
                } else {
                    flag = true;
                }
            }
            if (flag) {
                return builder;
            } else {
                return null;
            }
        }
    };




    /**
     * Drives typewriterRunnable on the UI thread; onPause and loadConfigForCountry remove queued
     * posts of it.
     */
    private Handler searchHintHandler = new Handler();

    /**
     * Default placeholder words; loadConfigForCountry replaces both arrays. The two may differ in
     * length, as here, because typewriterRunnable indexes each with a modulo.
     */
    private String[] placeholders_en = {
            "Brands", "TVs", "Mobiles", "Laptops", "Home Appliances"
    };
    private String[] placeholders_ar = {
            "العلامات التجارية",
            "الجوالات",
            "أجهزة الكومبيوتر",
            "أجهزة المنزل"
    };



    /**
     * Prefix shown before the animated word; also replaceable from config.
     */
    private String constant_en = "Search for ";
    private String constant_ar = "بحث عن ";

    /**
     * Timing in seconds, turned into milliseconds per tick: 0.3 gives 300 ms per typed character,
     * 0.15 gives 150 ms per deleted one, and delay 1 is a 1000 ms pause on the full word.
     */
    private double forwardSpeed = .3;
    private double reverseSpeed = .15;
    private double delay = 1;
    /**
     * isFocused mirrors the search box focus; isDeleting, charIndex and currentPlaceholderIndex
     * are the animation position, kept across ticks and across focus changes.
     */
    private boolean isFocused = false;
    private boolean isDeleting = false;
    private int charIndex = 0;
    private int currentPlaceholderIndex = 0;
    private boolean isEnglish = true;
    /**
     * Set in onPause and cleared in onResume, so a tick that fires while paused ends the loop.
     */
    private boolean isPaused = false;
    /**
     * Each tick moves one character and reposts itself. Trace for "TVs": three 300 ms ticks show
     * T, TV, TVs; the next tick turns to deleting and waits 1000 ms without touching the hint;
     * three 150 ms ticks delete down to the bare prefix; the next tick clears isDeleting and
     * advances the index, and typing of the next word follows.
     */
    private Runnable typewriterRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning without a repost ends the loop; it runs again only when something posts
            // it, such as focus loss, loadConfigForCountry or onCreate.
            if (isFocused || isPaused || !isConfigAvailable) return;

            // The language is read on every tick, so a locale switch changes the word list at the
            // next character.
            if (Common.getInstance().getCurrentLocaleLang().trim().equalsIgnoreCase("ar")) {
                isEnglish = false;
            } else {
                isEnglish = true;
            }

            String[] placeholders = isEnglish ? placeholders_en : placeholders_ar;
            String constant = isEnglish ? constant_en : constant_ar;
            // The modulo keeps the index valid when the language switches to a shorter list; for
            // example index 4 in the four-word Arabic list picks entry 0.
            String fullText = placeholders[currentPlaceholderIndex % placeholders.length];

            if (!isDeleting && charIndex < fullText.length()) {
                // Typing animation
                charIndex++;
            } else if (isDeleting && charIndex > 0) {
                // Deleting animation
                charIndex--;
            } else if (!isDeleting && charIndex >= fullText.length()) {
                // Pause before deleting
                isDeleting = true;
                // The pause returns before the hint update, so the full word stays on screen for
                // the whole delay.
                searchHintHandler.postDelayed(this, (long) (delay * 1000));
                return;
            } else if (isDeleting && charIndex <= 0) {
                // Move to next placeholder
                isDeleting = false;
                currentPlaceholderIndex = (currentPlaceholderIndex + 1) % placeholders.length;
            }

            // Update hint with constant + placeholder
            String partialText = fullText.substring(0, Math.min(charIndex, fullText.length()));
            // The partial word is charIndex characters long, capped at the word's length for when
            // a language switch leaves charIndex beyond the new word.
            String hint = constant + " " + partialText;
            searchtext.setHint(hint);

            // Adjust speed for deleting
            long speed = isDeleting ? (long) (reverseSpeed * 1000) : (long) (forwardSpeed * 1000);
            searchHintHandler.postDelayed(this, speed);
        }
    };


    /**
     * True only after loadConfigForCountry read every key; while false the box shows the static
     * Search_bar_text hint and the typewriter stops at its next tick.
     */
    boolean isConfigAvailable = false;
    /**
     * One-shot flags read by mSearchTextWatcher for text set by code: disableSearch diverts the
     * next change away from the normal search path, and getSuggestions allows a single
     * searchAlgolia in that diverted path.
     */
    boolean disableSearch = false;
    boolean getSuggestions = false;
    /**
     * Recomputed from the resources of each onPermissionRequest and read by the permission
     * runnable it posts.
     */
    boolean require_camera = false;
    boolean require_audio = false;
    // The page's capture request waiting for the app's camera or microphone permission
    private PermissionRequest webPermissionRequest = null;
    // Callback for the web file chooser
    private ValueCallback<Uri[]> mFilePathCallback = null;
    private ValueCallback<Uri[]> filePath = null;

    public boolean isHideSearchSuggestion() {
        return hideSearchSuggestion;
    }

    public void setHideSearchSuggestion(boolean hideSearchSuggestion) {
        this.hideSearchSuggestion = hideSearchSuggestion;
    }

    public SwipeRefreshLayout getMySwipeRefreshLayout() {
        return mySwipeRefreshLayout;
    }

    /**
     * Builds the guarded searchAlgolia call. Backslashes are doubled before quotes are escaped, so
     * the backslash added for a quote is not doubled again; for example rock'n roll becomes
     * searchAlgolia('rock\'n roll').
     */
    public String getJsearchAlgoliaParam(CharSequence search) {
        // Escape the text so it stays inside the single-quoted JS string literal
        String escaped = String.valueOf(search).replace("\\", "\\\\").replace("'", "\\'");
        return jscriptSharaf+" Sharaf.autoSuggest && Sharaf.autoSuggest.searchAlgolia('"+escaped+"'); ";
    }


    public boolean isShowSearch() {
        return showSearch;
    }

    public void setShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }

    @Override
    public String getChatCategory() {
        return super.getChatCategory();
    }

    /**
     * Order matters here: views are looked up before their listeners, searchtext exists before
     * loadConfigForCountry may set its hint, and the WebView gets its JS interface and clients
     * before openLink starts the first load, so that load already goes through MyWebClient.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setActivityTag("Home");


        // Registers this activity with Common before anything else here uses Common.
        Common.getInstance().setHomeActivityContext(this);

        // Created before checkAppUpdate, which reads it asynchronously.
        appUpdateManager = AppUpdateManagerFactory.create(Common.getInstance().getApplicationContext());
        checkAppUpdate();

        mWebView = (SharafWebView) findViewById(R.id.mWebView);
        // Gives the WebView a reference back to this activity.
        mWebView.setWebviewActivity(this);
        search_bar_layout = (LinearLayout) findViewById(R.id.search_bar_layout);
        header_layout = (LinearLayout) findViewById(R.id.header_layout);
        footer_layout_v2 = (LinearLayout) findViewById(R.id.footer_layout_v2);

        sub_login_header_layout = (ConstraintLayout) findViewById(R.id.sub_login_header_layout);
        sub_header_layout = (ConstraintLayout) findViewById(R.id.sub_header_layout);
        sub_header_title = (TypefaceTextView) findViewById(R.id.sub_header_title);
        back_header_btn = (ImageView) findViewById(R.id.back_header_btn);
        close_search_btn = (ImageView) findViewById(R.id.close_search_btn);

        v2_menu_btn = (ImageView) findViewById(R.id.v2_menu_btn);
        webview_error_container = (LinearLayout) findViewById(R.id.webview_error_container);

        user_name = (TextView) findViewById(R.id.user_name);
        retry_txt_drawer = (TextView) findViewById(R.id.retry_txt_drawer);
        loading_drawer_progress = (ProgressBar) findViewById(R.id.loading_drawer_progress);
        image_user = (ImageView) findViewById(R.id.image_user);
        iv_logout = (ConstraintLayout) findViewById(R.id.logout);
        cl_county = (ConstraintLayout) findViewById(R.id.cl_county);

        iv_country = (ImageView) findViewById(R.id.iv_country);
        tv_country = (AppCompatTextView) findViewById(R.id.tv_country);
        tv_lang = (AppCompatTextView) findViewById(R.id.tv_lang);

        webview_error_refresh = (ImageView) findViewById(R.id.webview_error_refresh);
        // Retry reattaches the app cookies before reloading, as pull-to-refresh does, so the
        // reloaded request carries them.
        webview_error_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    attachCookie(mWebView.getUrl());
                    mWebView.reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (v2_menu_btn != null) {
            v2_menu_btn.setImageResource(Common.getInstance().getMenuIconByDesign());
            v2_menu_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDrawer();
                }
            });
        }

        if (close_search_btn != null) {
            close_search_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read before clearing so analytics can log what was cleared;
                    // clearing fires mSearchTextWatcher's empty branch, which hides the page panel
                    // and this button.
                    String query = searchtext.getText().toString();
                    searchtext.setText("");

                    // Keeps focus in the box without hiding the keyboard, so a new query can be
                    // typed at once.
                    focusSearch(true, false);

                    if (query != null && !query.trim().equals("")) {
                        Bundle bundle = new Bundle();
                        bundle.putString(getResources().getString(R.string.Analytics_clear_search_key), query);
                        AnalyticsHelper.INSTANCE.logEvent(getResources().getString(R.string.Analytics_Event_Clear_Search), bundle);
                    }

                }
            });
            close_search_btn.setVisibility(View.GONE);
        }

        if (iv_logout != null) {
            iv_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The drawer closes first so it does not cover the page that loads the logout
                    // URL.
                    if (WebHomeActivity.this.mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                        WebHomeActivity.this.mDrawerLayout.closeDrawer(GravityCompat.START);
                    }


                    // Logout is a page load of the shop's customer-logout path; the avatar and
                    // logout row are reset at once, before the page answers.
                    String url = Common.getInstance().getBaseCountryUrl() + "/my-account/customer-logout/";
                    LoadAccountWindow(url, false);

                    image_user.setImageResource(R.drawable.login);
                    iv_logout.setVisibility(View.GONE);

                    Bundle bundle = new Bundle();
                    AnalyticsHelper.INSTANCE.logEvent(getResources().getString(R.string.Analytics_Event_Logout), bundle);

                }
            });
        }

        if (cl_county != null) {
            cl_county.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Country change is a native screen; the drawer closes behind it.
                    Intent intent = new Intent(WebHomeActivity.this, CountryAndLanguageActivity.class);
                    startActivity(intent);

                    if (WebHomeActivity.this.mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                        WebHomeActivity.this.mDrawerLayout.closeDrawer(GravityCompat.START);
                    }
                }
            });
        }


        if (back_header_btn != null) {
            back_header_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Steps one drawer submenu level back, or closes the drawer at the root.
                    backDrawerPressed();
                }
            });
        }

        if (sub_header_layout != null) {
            sub_header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backDrawerPressed();
                }
            });
        }

        retry_txt_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDrawerDataV2();
            }
        });

        searchtext = (TypefaceEditText) findViewById(R.id.search_txt);
        // The filter applies to text set by code as well as to typing.
        searchtext.setFilters(new InputFilter[]{filter});
        barcode_btn = (ImageView) findViewById(R.id.barcode_btn);
        // Hidden until onResume checks isScannerActive.
        barcode_btn.setVisibility(View.GONE);
        splash_img_container = (FrameLayout) findViewById(R.id.splash_img_container);
        loadingFooter = (RelativeLayout) findViewById(R.id.footer_layout);
        webProgress = (ProgressBar) findViewById(R.id.progressBar1);
        showSplashImg(false);
        setShowSearchIcon(false);
        // The "search" key stays in getMenuItemsNoShow while the native bar is visible;
        // updateSearchBar removes it when the bar hides and adds it back when it shows.
        if (!getMenuItemsNoShow().contains("search")) {
            getMenuItemsNoShow().add("search");
        }
        setupSocial();

        // Logo tap: ignored while a page loads. Otherwise focus moves off the box onto the splash
        // container, suggestions and keyboard are hidden, and home loads unless the WebView
        // already shows the exact base URL.
        getToolbarLogo().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!loadingPage) {
                    try {
                        //hide keyboard here
                        splash_img_container.requestFocus();

                        loadJS(jscriptHideSearch);
                        Common.getInstance().showDebugToast("Js jscriptHideSearch");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        boolean isKeyboardUp = imm.isActive();
                        Common.getInstance().showLog("======= Go to home clicked =======");
                        Common.getInstance().showLog("Software Keyboard isActive: " + isKeyboardUp);
                        Common.getInstance().showLog("Software Keyboard isAcceptingText: " + imm.isAcceptingText());
                        Common.getInstance().showLog("Software Keyboard loadingPage: " + loadingPage);

                        imm.hideSoftInputFromWindow(searchtext.getWindowToken(), 0);

                        focusSearch(false, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String cururl = mWebView.getUrl();
                    String countryurl = Common.getInstance().getBaseCountryUrl();

                    //Go to home if not already on the home page
                    if (cururl != null && countryurl != null && !cururl.trim().equals(countryurl)) {
                        goToHome();
                    }
                }
            }
        });

        setUpBackArrow(Common.getInstance().getMenuIconByDesign());

        try {
            Locale locale = Common.getInstance().getCurrentLocale();
            if (locale != null) {
                Common.getInstance().showLog("Device Language: " + locale.getDisplayCountry());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        mySwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        swipeDrawerContainer = (SwipeRefreshLayout) findViewById(R.id.swipeDrawerContainer);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        int total = metrics.heightPixels;

        int distanceToTrigger = (int) Math.max(
                total * 0.6f, // 60% of screen height
                120 * metrics.density // min 120dp
        );

        Common.getInstance().showLogError("===distance to refresh: " + distanceToTrigger);
        Common.getInstance().showLogError("===distance to refresh/2: " + distanceToTrigger / 2);
        Common.getInstance().showLogError("===distance to refresh/2: " + (distanceToTrigger / 2 - distanceToTrigger / 7));

        Common.getInstance().showLogError("===distance to refresh/3: " + distanceToTrigger / 3);

        // Pull-to-refresh is enabled only while the WebView's scrollY is 0, so a downward swipe in
        // the middle of a page scrolls instead of refreshing.
        mySwipeRefreshLayout.getViewTreeObserver().addOnScrollChangedListener(
                mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int scrollY = mWebView.getScrollY();

                        if (scrollY == 0) {
                            mySwipeRefreshLayout.setEnabled(true);
                            setWebviewPositionTop(true);
                        } else {
                            mySwipeRefreshLayout.setEnabled(false);
                            setWebviewPositionTop(false);
                        }
                    }
                });

        // Enables refresh only when diffY is strictly between 0 and 50: 30 enables it, 0 or 60
        // disables it. This callback and the observer above write the same two states, so
        // whichever fires last decides.
        mWebView.setOnScrollChangedCallback(new SharafWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int diffX, int diffY) {

                Common.getInstance().showLog("=== setOnScrollChangedCallback==" + diffX + "---" + diffY);

                if (diffY < 50 && diffY > 0) {

                    mySwipeRefreshLayout.setEnabled(true);
                    setWebviewPositionTop(true);
                } else {

                    mySwipeRefreshLayout.setEnabled(false);
                    setWebviewPositionTop(false);
                }
            }
        });


        // Cookies are reattached for the current URL before each pull-to-refresh reload.
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                attachCookie(mWebView.getUrl());
                mWebView.reload();
            }
        });

        // Pulling the drawer list downloads the menu again.
        if (swipeDrawerContainer != null) {
            swipeDrawerContainer.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            downloadDrawerDataV2();
                        }
                    }
            );
        }

        // Camera permission is checked before the scanner opens.
        barcode_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionScanActivity();
            }
        });

        // The account header loads the account URL and closes the drawer; when the layout has no
        // sub_login_header_layout, header_layout takes the same action.
        if (sub_login_header_layout != null) {
            sub_login_header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String url = Common.getInstance().getAccountUrl();
                    LoadAccountWindow(url, false);
                    mDrawerLayout.closeDrawer(drawer_layout_container);
                }
            });
        } else {
            header_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String url = Common.getInstance().getAccountUrl();
                    LoadAccountWindow(url, false);
                    mDrawerLayout.closeDrawer(drawer_layout_container);
                }
            });
        }


        //download confige for animated-search
        loadConfigForCountry(Common.getInstance().getAnimatedSearchConfig(), Common.getInstance().getPrefCountryCode());


        // Added after the filter, so the watcher sees already-filtered text.
        searchtext.addTextChangedListener(mSearchTextWatcher);

        searchtext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                Common.getInstance().showLogError("Click Action ID:" + actionId);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String base_url = Common.getInstance().getBaseCountryUrl();
                    String query = v.getText().toString().trim();

                    if (!query.equals("") && !query.equals("''") && !query.equals("\"\"")) {

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // HIDE_NOT_ALWAYS closes a keyboard that was not forced open.
                        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);

                        Common.getInstance().showLogError("=== Query: " + query);

                        if (!query.equals("") && !query.equals("''") && !query.equals("\"\"")) {
                            String strurl = base_url + "?q=" + Uri.encode(query) + "&post_type=product";
                            LoadSearchWindow(strurl, query);

                            Bundle bundle = new Bundle();
                            bundle.putString(getResources().getString(R.string.Analytics_key_keyword), query);

                            // In search-optimization mode the page's own searchSubmit is also
                            // called.
                            if (Common.getInstance().isSearchOptimization()) {
                                loadJS(jscriptSearchSubmit);
                            }
                        }
                    }

                    return true;
                }
                return false;
            }
        });

        // Focus changes: isFocused is shared with typewriterRunnable so the animation stops while
        // the box has focus; the page calls below run 100 ms after the change.
        searchtext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                try {
                    isFocused = hasFocus;
                    Common.getInstance().showLog("======Search  Focus change : " + hasFocus);
                    Common.getInstance().showLog("Focus: " + hasFocus);
                    
                    // Gaining focus clears the hint; 100 ms later, with optimization on, an empty
                    // box gets an empty-query search, and with it off, only a non-empty box
                    // reopens the panel.
                    if (hasFocus) {
                        // Focus gained - clear hint
                        searchtext.setHint("");


                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Common.getInstance().isSearchOptimization()) {
                                    if (!searchtext.getText().toString().trim().equals("")) {

                                    } else {
                                        loadJS(jscriptAutoSuggestSearch);
                                        Common.getInstance().showDebugToast("Js jscriptAutoSuggestSearch");

                                    }
                                } else {
                                    if (!searchtext.getText().toString().trim().equals("")) {
                                        loadJS(jscriptShowSearch);
                                    }
                                }
                            }
                        }, 100);
                    } else {

                        // Focus lost - show hint and trigger Runnable
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Losing focus: optimization mode asks the page to drop its search
                                // focus, otherwise the panel is hidden.
                                if (Common.getInstance().isSearchOptimization()) {
                                    loadJS(jscriptLoseSearch);
                                } else {
                                    loadJS(jscriptHideSearch);
                                }
                                Common.getInstance().showDebugToast("Js jscriptLoseSearch");
                            }
                        }, 100);

                        // The typewriter restarts 500 ms after focus loss when config is
                        // available; otherwise the static hint returns.
                        if (isConfigAvailable) {
                            searchHintHandler.postDelayed(typewriterRunnable, 500);
                        } else {
                            searchtext.setHint(getResources().getString(R.string.Search_bar_text));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Start the typewriter effect
        searchHintHandler.postDelayed(typewriterRunnable, 500);


        // The "showSearch" extra defaults to true; false hides the bar for this screen.
        boolean isShowSearch = getIntent().getBooleanExtra("showSearch", true);
        setShowSearch(isShowSearch);
        if (!isShowSearch()) {
            search_bar_layout.setVisibility(View.GONE);
        }

        // With no "url" extra the screen shows the base country page with the menu icon as home
        // indicator; with one, setHomeAsUp shows the back arrow instead.
        Url = getIntent().getStringExtra("url");


        if (Url == null || Url.equals("")) {
            Url = Common.getInstance().getBaseCountryUrl();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                try {
                    // ContextCompat is tried first; on failure the icon is read through the
                    // application's resources.
                    Drawable back_icon = ContextCompat.getDrawable(WebHomeActivity.this, Common.getInstance().getMenuIconByDesign());
                    getSupportActionBar().setHomeAsUpIndicator(applyTintMenu(back_icon));
                } catch (Exception e) {
                    Resources resources = getApplicationContext().getResources();
                    Drawable back_icon = ResourcesCompat.getDrawable(resources, Common.getInstance().getMenuIconByDesign(), null);
                    getSupportActionBar().setHomeAsUpIndicator(applyTintMenu(back_icon));
                }

            }
        } else {
            setHomeAsUp(true);
        }


        mPlanetTitles = getResources().getStringArray(R.array.planets_array);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);


        drawer_layout_container = (LinearLayout) findViewById(R.id.drawer_layout_container);


        // Starts empty so the first drawer open triggers a download.
        list = new ArrayList<NLevelItem>();
        drawerAdapter = new NLevelAdapter(list);

        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.string.drawer_open,  /* "open drawer" description */
                R.string.drawer_close  /* "close drawer" description */
        ) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                // Closing the drawer drops every submenu fragment so the next open starts at the
                // root.
                super.onDrawerClosed(view);
                clearDrawerFragments();
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer hides the keyboard, logs the screen, applies country colors,
                // clears old fragments, downloads the menu when needed and fills in the user
                // header.
                super.onDrawerOpened(drawerView);

                try {
                    hideKeyboard();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String screen_name = WebHomeActivity.this.getClass().getSimpleName();
                AnalyticsHelper.INSTANCE.logNativeScreenEvent(screen_name, "side menu");


                updateThemeColors();
                clearDrawerFragments();

                // && binds tighter than ||, so this reads (adapter present and list null) or list
                // empty; an empty list triggers a download on each open.
                if (drawerAdapter != null && drawerAdapter.getList() == null
                        || drawerAdapter.getList().size() == 0) {
                    WebHomeActivity.this.downloadDrawerDataV2();
                }

                User user = Common.getInstance().getCurrUser();
                String app_version = Common.getInstance().getAppVersionFromConfig();

                if (user != null) {
                    user_name.setText(user.getFullName());

                    // An empty image URL falls back to a local icon chosen by app version.
                    if (!user.getImg_url().equals("")) {
                        Glide.with(Common.getInstance().getApplicationContext()).load(user.getImg_url()).into(image_user);
                    } else {
                        if (app_version.equals("v2")) {
                            image_user.setImageResource(R.drawable.login);
                        } else {
                            image_user.setImageResource(R.drawable.ic_user_profile);
                        }
                    }

                    // In the v2 design the logout row stays hidden and the header shows the
                    // country flag and a country and language label.
                    if (app_version.equals("v2")) {

                        if (iv_logout != null) {
                            iv_logout.setVisibility(View.GONE);
                        }

                        ConfigItem configItem = Common.getInstance().getCountryConfig();
                        String appLocale = Common.getInstance().getPrefAppLocale();

                        if (tv_lang != null) {
                            tv_lang.setVisibility(View.GONE);
                        }

                        if (tv_country != null) {
                            String country = configItem.getCountryName(Common.getInstance().getCurrentLocaleLang());
                            String appVersion = Common.getInstance().getAppVersion();
                            String lang = Common.getInstance().getLanguageLabel();


                            // Examples: country "UAE" with language "English" gives "UAE -
                            // English"; an empty language gives "UAE"; an empty country gives ""
                            // whatever the language.
                            String countryLabel = !country.equals("") ? country + (!lang.equals("") ? " - " + lang : "") : "";

                            tv_country.setText(countryLabel);
                        }

                        if (iv_country != null) {

                            Glide.with(Common.getInstance().getApplicationContext())
                                    .load(configItem.getImgUrl()).into(iv_country);
                        }
                    }

                } else {

                    // Logged-out v2 header: login icon, no logout row, and the same country label
                    // and flag as the logged-in case.
                    if (app_version.equals("v2")) {

                        if (image_user != null) {
                            image_user.setImageResource(R.drawable.login);
                        }

                        if (iv_logout != null) {
                            iv_logout.setVisibility(View.GONE);
                        }

                        ConfigItem configItem = Common.getInstance().getCountryConfig();

                        if (tv_country != null) {
                            String country = configItem.getCountryName(Common.getInstance().getCurrentLocaleLang());

                            String appVersion = Common.getInstance().getAppVersion();
                            String lang = Common.getInstance().getLanguageLabel();

                            String countryLabel = !country.equals("") ? country + (!lang.equals("") ? " - " + lang : "") : "";

                            tv_country.setText(countryLabel);

                        }

                        if (iv_country != null) {
                            Glide.with(Common.getInstance().getApplicationContext()).load(configItem.getImgUrl()).into(iv_country);
                        }


                    } else {
                        image_user.setImageResource(R.drawable.ic_user_profile);
                    }

                    // Only the logged-out path calls getUserData when the drawer opens.
                    getUserData(WebHomeActivity.this);
                }
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Exposes MyJavaScriptInterface to page scripts as window.android. Only methods annotated
        // @JavascriptInterface are callable, and calls arrive on a WebView background thread,
        // which is why several of them switch to the UI thread.
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "android");
        mWebView.setWebViewClient(new MyWebClient());
        mWebView.setWebChromeClient(new MyChromeClient(this));

        // Remote debugging of page content is enabled only in debug mode.
        if (Common.getInstance().isDEBUG()) {
            SharafWebView.setWebContentsDebuggingEnabled(true);
        }

        //Webview download file
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                try {

                    // Downloads are handed to whatever app handles ACTION_VIEW for the URL; a
                    // missing handler throws and is caught below.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // First load; the clients are already set, so it goes through MyWebClient.
        openLink(Url);

        // Location permission is requested at start only when the geofence feature is enabled.
        if (Common.getInstance().enableGeoFenceInsider()) {
            if (!this.checkPermissions()) {
                Common.getInstance().showLog("Location Permission is not granted");
                this.requestPermissions();
            }
        }

        // Notification permission is requested at start when missing, under the same request code
        // as the location request.
        if (!this.checkNotificationPermissions()) {
            Common.getInstance().showLog("Notification Permission is not granted");
            this.requestNotificationPermissions();
        }

        AppReview.getInstance().init();

        // Registers the locale listener with Freshchat and tells the SDK the app locale may have
        // changed.
        Freshchat.getInstance(this).setWebviewListener(webviewListener);
        Freshchat.notifyAppLocaleChange(this);

    }

    /**
     * Native logout: closes the drawer, loads the customer-logout page, and resets the avatar and
     * logout row before the page answers. The page-called MyJavaScriptInterface.logoutUser
     * differs: it clears Common's session and user and goes home without loading this URL.
     */
    public void logoutUser()
    {
        try {
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            }
            LoadAccountWindow(Common.getInstance().getBaseCountryUrl()+"/my-account/customer-logout/",false);
            if (image_user != null)
                image_user.setImageResource(R.drawable.login);
            if (iv_logout != null) {

                iv_logout.setVisibility(View.GONE);
            }
            Bundle params = new Bundle();
            AnalyticsHelper.INSTANCE.logEvent(getResources().getString(R.string.Analytics_Event_Logout), params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Colors come from the current country's config, for example "#1A2B3C", parsed by
     * Color.parseColor; the catch path retries with setBackground.
     */
    public void updateThemeColors()
    {
        if(sub_header_layout != null)
        {
            String countryCode=Common.getInstance().getPrefCountryCode();
            String colorCode = Common.getInstance().getConfigByCountryCode(countryCode).getSideMenuColorV2();
            try {
                sub_header_layout.setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorCode)));
            }catch (Exception e)
            {
                sub_header_layout.setBackground(new ColorDrawable(Color.parseColor(colorCode)));
            }
        }

        if(sub_login_header_layout != null)
        {
            String countryCode=Common.getInstance().getPrefCountryCode();
            String colorCode = Common.getInstance().getConfigByCountryCode(countryCode).getToolbarProfileColorV2();

            try {
                sub_login_header_layout.setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorCode)));
            }catch (Exception e)
            {
                sub_login_header_layout.setBackground(new ColorDrawable(Color.parseColor(colorCode)));
            }
        }
    }

    /**
     * Opens the drawer; failures are only logged.
     */
    public void openDrawer()
    {
        try{
            mDrawerLayout.open();
        }catch (Exception e)
        {e.printStackTrace();}
    }

    /**
     * Posts the script to the WebView's queue, so it runs on the UI thread even when called from a
     * JS bridge thread, and successive calls run in call order. The result is discarded;
     * exceptions are logged and shown in a debug toast.
     */
    public void loadJS(String js) {
        this.mWebView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mWebView.evaluateJavascript(js, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    Common.getInstance().logException(e);
                    Common.getInstance().showDebugToast("Exception calling Js: " + js);
                }
            }
        });
    }



    public String getInsiderUrl(){
        return "";
    }

    @Override
    protected void onStop() {
        // Removes the listener kept in mOnScrollChangedListener from the observer it was added to
        // in onCreate.
        mySwipeRefreshLayout.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        super.onStop();
    }

    @Override
    protected void onStart(){
        // Each start refreshes the launcher icon and gives AppReview a chance to show its dialog.
        super.onStart();
        Common.getInstance().showToast("on Start check for review");
        AppIconManager.updateIcon();
        AppReview.getInstance().showReviewDialog(this);
    }


    @Override
    protected void onNewIntent(Intent intent)
    {
        // A new intent with a "url" extra loads that URL in place with the back arrow; without one
        // the current page stays.
        super.onNewIntent(intent);
        String url = intent.getStringExtra("url");

        if(url!=null && !url.equals(""))
        {
            setHomeAsUp(true);
            openLink(url);
        }
        Common.getInstance().showLogError("==== on Start: insider Url: " + url);
    }

    /**
     * Routes a URL to the WebView once a country is known. With a base country URL set it loads at
     * once. Otherwise Common.selectCountry tries the URL's host with the device country; if that
     * fails, the country screen starts in a new task with the URL passed as its "url" extra.
     */
    public void openLink(String url) {
        if (url != null) {

            String country = Locale.getDefault().getCountry();
            String lang = Locale.getDefault().getLanguage();
            String code = lang + "_" + country;
            Common.getInstance().showLog("== code : " + code);
            String hostName = "";
            try {
                // A malformed URL leaves hostName empty, so selectCountry receives "" as host.
                URL parsedUrl = new URL(url);
                hostName = parsedUrl.getHost();
                Common.getInstance().showLog("== Host : " + hostName);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            String base = Common.getInstance().getBaseCountryUrl();
            if (base != null && !base.equals("")) {
                loadUrl(url);
            } else {
                boolean countrySelected = Common.getInstance().selectCountry(hostName, country);
                if (!countrySelected) {
                    Context appContext = Common.getInstance().getApplicationContext();
                    Intent country_select_int = new Intent(appContext, CountryAndLanguageHomeActivity.class);
                    country_select_int.putExtra("url", url);
                    country_select_int.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(country_select_int);
                } else
                    loadUrl(url);
            }
        }
    }

    public void goToHome() {
        try {
            // Loads the base country page with the loading footer shown, clears the back/forward
            // list, and drops search focus along with the keyboard.
            String homeURL = Common.getInstance().getBaseCountryUrl();
            showWebProgress();
            loadUrl(homeURL);
            mWebView.clearHistory();
            focusSearch(false, true);
        } catch (Exception e) {
            e.printStackTrace();
            Common.getInstance().logException(e);
            Common.getInstance().showToast("exp: " + e.getMessage());
        }

    }

    public void updateUserInfo() {

        // Refreshes the drawer header from Common's current user: first name and Picasso-loaded
        // avatar, or the default icon when there is no user or no image URL.
        User user = Common.getInstance().getCurrUser();
        if (user != null) {
            user_name.setText(user.getFirstname());
            if (!user.getImg_url().equals("")) {
                Picasso.get().load(user.getImg_url()).into(image_user);
            } else
                image_user.setImageResource(R.drawable.ic_user_profile);
        } else {

            image_user.setImageResource(R.drawable.ic_user_profile);


        }


    }




    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState runs after restore so the toggle icon matches the drawer's restored state.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes to the toggle so its icon updates.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Marks the clicked drawer item as checked and closes the drawer.
     *
     * @param position Position of the item clicked.
     */
    private void selectItem(int position) {
        Common.getInstance().showLog("Drawer Position Click: " + position);
        // Highlight the selected item
        mDrawerList.setItemChecked(position, true);
        // Close the drawer
        mDrawerLayout.closeDrawer(drawer_layout_container);
    }

    private void circularRevealActivity() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            int cx = mCoordinatorLayout.getWidth() / 2;
            int cy = mCoordinatorLayout.getHeight() / 2;

            float finalRadius = Math.max(mCoordinatorLayout.getWidth(), mCoordinatorLayout.getHeight());

            Animator circularReveal = ViewAnimationUtils.createCircularReveal(mCoordinatorLayout, cx, cy, 0, finalRadius);

            circularReveal.setDuration(1000);
            mCoordinatorLayout.setVisibility(View.VISIBLE);

            circularReveal.start();
        } else {

            mCoordinatorLayout.setVisibility(View.VISIBLE);
        }
    }


    public void animate() {

        final int[] startingLocation = new int[2];
        getToolBar().getLocationOnScreen(startingLocation);
        startingLocation[0] += getToolBar().getWidth() / 2;


        vRevealBackground.setState(RevealBackgroundView.STATE_NOT_STARTED);
        vRevealBackground.setOnStateChangeListener(this);
        vRevealBackground.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        vRevealBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                        vRevealBackground.startFromLocation(startingLocation);
                        return true;
                    }
                });
    }

    public boolean isHomeUrl(String url) {

        // Null or empty is not home.
        if (url == null || url.equals(""))
            return false;

        boolean isHomeUrl = false;

        try {
            // Every occurrence of "undefined" is removed first, as in processReqLoad and
            // shouldOverrideUrlLoading.
            if (url.contains("undefined"))
                url = url.replace("undefined", "");
            String base = Common.getInstance().getBaseCountryUrl();
            String homeURL = Common.getInstance().getCountryLaunchUrl();
            Uri currUrl = Uri.parse(url);
            Uri curBase = Uri.parse(base);
            Common.getInstance().showLog(" ==== isHomeUrl ====");
            Common.getInstance().showLog("Url " + base);
            Common.getInstance().showLog("Base" + base);
            Common.getInstance().showLog("Host Url " + currUrl.getHost());
            Common.getInstance().showLog("Host Base" + curBase.getHost());
            Common.getInstance().showLog("Host Url Path " + currUrl.getPath());
            Common.getInstance().showLog("Host Base Path " + curBase.getPath());
            Common.getInstance().showLog("Host Url Query " + currUrl.getQuery());
            Common.getInstance().showLog("Host Base Query " + curBase.getQuery());
            Common.getInstance().showLog("Host Base" + Common.getInstance().getQueryString(url));

            String cleanUrl = url.replace(currUrl.getScheme(), "");
            String cleanBase = base.replace(curBase.getScheme(), "");

            if(url.equalsIgnoreCase(homeURL))
                return true;

        } catch (Exception e) {
            e.printStackTrace();
        }


        return isHomeUrl;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Every toolbar action hides the keyboard first.
        try {
            hideKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Home button: on the home page it toggles the drawer; on other pages it goes back in the
        // web history; with no WebView it falls to the drawer toggle.
        if (menuItem.getItemId() == android.R.id.home) {

            if (mWebView != null) {
                String url = mWebView.getUrl();

                if (url != null && !url.equals("")) {
                    if (isHomeUrl(url)) {

                        if (mDrawerToggle.onOptionsItemSelected(menuItem)) {
                            return true;
                        }

                    } else {
                        backPressWeb();
                    }

                    // After going back, search focus and keyboard are dropped.
                    focusSearch(false, true);
                }
            } else {
                if (mDrawerToggle.onOptionsItemSelected(menuItem)) {
                    return true;
                }
            }
        }else if(menuItem.getItemId() == 112) {
            // Item id 112 opens the gallery directly.
            startActivity(new Intent(this, GalleryActivity.class));
        }
        else {

            Common.getInstance().getMenuItems();

            try {
                // The item id doubles as an index into getMenuItems(); an id past the end throws
                // and is caught below.
                MenuItemCountry mi = getMenuItems().get(menuItem.getItemId());

                // A non-empty link wins over a native code; account links load through
                // LoadAccountWindow, everything else through LoadPageNewWindow.
                if (!mi.getLink().equals("")) {

                    String curl = mi.getCountryLink();
                    if (curl.contains("my-account"))
                        LoadAccountWindow(curl, false);
                    else if (curl.contains("checkout"))
                        LoadPageNewWindow(curl, false);
                    else
                        LoadPageNewWindow(curl, false);

                } else if (!mi.getNativeCode().equals("")) {

                    // Native codes are matched exactly, case included.
                    if (mi.getCode().equals("store_locator")) {
                        Intent store_loc_int = new Intent(this, StoreLocatorActivity.class);
                        startActivity(store_loc_int);
                    } else if (mi.getCode().equals("change_country")) {
                        Intent country_select_int = new Intent(this, CountryAndLanguageActivity.class);
                        startActivity(country_select_int);
                    } else if (mi.getCode().equals("alert")) {
                        Intent notification_int = new Intent(this, NotificationListActivity.class);
                        startActivity(notification_int);
                    } else if (mi.getCode().equals("rate_the_appp")) {
                        Common.getInstance().showRateAppFallbackDialog(this, true);
                    }else if (mi.getCode().equals("share")) {

                        // Title and URL are captured before the script runs, so the share uses the
                        // page as it is now.
                        String siteTitle = mWebView.getTitle();
                        String siteUrl = mWebView.getUrl();

                        // Reads og:description, og:image and a page-level product_sku, and reports
                        // a social_share event through android.logAnalyticsEvent; loadUrl discards
                        // the returned object, so only the analytics call has an effect.
                        String jscriptGetSocialInfo ="javascript:(function iOS_shareInfo(){ " +
                                "console.log('inside share function');" +
                                "var descrMeta = document.querySelector(\"meta[property='og:description']\");" +
                                "console.log('got desc');" +
                                "var imgMeta = document.querySelector(\"meta[property='og:image']\");" +
                                "console.log('got img data');" +
                                "var res = { description: descrMeta ? descrMeta.getAttribute(\"content\"):null, " +
                                "image: imgMeta ?imgMeta.getAttribute(\"content\"):null, " +
                                "product_sku: typeof product_sku === 'undefined' ? null: product_sku };" +
                                "console.log(res);" +
                                "var product = {product_sku: typeof product_sku === 'undefined' ? null: product_sku};" +
                                "console.log('product data');" +
                                "console.log(res.product_sku);" +
                                "console.log(product);" +
                                "android.logAnalyticsEvent('{\"event\":\"social_share\",\"params\":{\"social_share_type\":\"product\",\"product_sku\":\"'+res.product_sku+'\"}}');" +
                                "return res;" +
                                "})();";

                        try{
                            mWebView.loadUrl(jscriptGetSocialInfo);
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        // The share does not wait for the script; Branch builds the link
                        // asynchronously.
                        shareLink(siteTitle,siteUrl);
                    }
                    else if (mi.getCode().equals("faq_freshchat")) {

                        try {
                            Freshchat.showFAQs(getApplicationContext());
                            AnalyticsHelper.INSTANCE.logEvent(getResources().getString(R.string.Analytics_Event_FreshChatFAQOpened), null);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else if (mi.getCode().equals("log_out")) {
                        try {
                            logoutUser();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mi.getCode().equals("search")) {
                        // Opens native search: both flags raised, menu refreshed, bar shown and
                        // focused with the keyboard.
                        setShowSearch( true);
                        setmShowSearch(true);
                        invalidateOptionsMenu();
                        updateSearchBar();
                        focusSearch( true, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Common.getInstance().logException(e);
            }
        }
        // Handled items still reach super unless an earlier branch returned.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Builds a Branch short link for the page and opens the system share sheet with it; if link
     * creation reports an error nothing is shown.
     */
    public void shareLink(String title,String url) {

        JSONObject branchObject=new JSONObject();
        try {
            branchObject.put("$desktop_url",url);
            branchObject.put("$og_url",url);
            branchObject.put("url",url);
            branchObject.put("$android_deeplink_path","?"+url);
            branchObject.put("$fallback_url",url);

        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }


        LinkProperties  linkProperties=new LinkProperties()
                .setChannel("facebook")
                .setFeature("sharing")
                .addControlParameter("$desktop_url",url)
                .addControlParameter("$og_url",url)
                .addControlParameter("url",url)
                .addControlParameter("$android_deeplink_path","?"+url)
                .addControlParameter("$fallback_url",url);


        BranchUniversalObject branchUniversalObject = new BranchUniversalObject();

        branchUniversalObject.generateShortUrl(this, linkProperties, new Branch.BranchLinkCreateListener() {

            @Override
            public void onLinkCreate(String url, BranchError error) {

                if(error == null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);

                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    intent.setType("text/plain");

                    // A null title gives the chooser its default title.
                    Intent shareIntent = Intent.createChooser(intent, null);
                    startActivity(shareIntent);
                }
            }
        });

    }


    /**
     * Opens a separate ProcessWebActivity for the search URL and query, clears the box, and hides
     * the page panel here 50 ms later.
     */
    public void LoadSearch(String url, String query) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadJS(jscriptHideSearch);
                Common.getInstance().showDebugToast("Js jscriptHideSearch");
            }
        }, 50);

        Intent intNew = new Intent(this, ProcessWebActivity.class);
        intNew.putExtra("url", url);
        intNew.putExtra("showSearch", true);
        intNew.putExtra("query", query);
        startActivity(intNew);
        searchtext.setText("");
    }

    /**
     * Loads the URL in mWebView on the UI thread through runOnUiThread and then a post, so callers
     * on JS bridge threads also work. Suggestions are hidden before the load and the keyboard
     * after it. Unlike loadUrl, it does not call attachCookie.
     */
    public void LoadPageNewWindow(final String url, final boolean clearHistory) {
        Common.getInstance().showLogError("LoadPageNewWindow");

        WebHomeActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {


                    if (mWebView != null) {
                        Common.getInstance().showLogError("LoadPageNewWindow mWebView != null");
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                Common.getInstance().showLogError("LoadPageNewWindow mWebView url" + url);
                                loadJS(jscriptHideSearch);
                                Common.getInstance().showDebugToast("Js jscriptHideSearch");

                                mWebView.loadUrl(url);
                                Common.getInstance().showLogError("LoadPageNewWindow mWebView url" + url);
                                hideKeyboard();
                            }
                        });
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Posts the search URL load after hiding suggestions; the box text is synced from the URL
     * later by updateSearchText in onPageStarted.
     */
    public void LoadSearchWindow(final String url, final String query) {
        Common.getInstance().showLog("=== Load Search Window ===");
        Common.getInstance().showLog("Url: " + url);
        try {
            if (mWebView != null) {

                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        Common.getInstance().showLog("=== url from post Url: " + url);
                        loadJS(jscriptHideSearch);
                        Common.getInstance().showDebugToast("Js jscriptHideSearch");
                        mWebView.loadUrl(url);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same posted load, used for my-account and logout URLs; exceptions are also logged through
     * Common.
     */
    public void LoadAccountWindow(final String url, final boolean clearHistory) {
        try {
            if (mWebView != null) {

                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadJS(jscriptHideSearch);
                        mWebView.loadUrl(url);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            Common.getInstance().logException(e);
        }
    }

    /**
     * Runs on the caller's thread, so callers must be on the UI thread. attachCookie sets the app
     * cookies for the URL's host before the request starts.
     */
    public void loadUrl(String url) {
        try {
            if (mWebView != null) {
                loadJS(jscriptHideSearch);
                Common.getInstance().showDebugToast("Js jscriptHideSearch");
                attachCookie(url);
                mWebView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Common.getInstance().logException(e);
        }
        Common.getInstance().showLogError("Loading url:" + url);
    }

    public void showCompleteUpdate() {
        Common.getInstance().showLog("App is ready ");
        // Installs a downloaded update; Play restarts the app to apply it.
        appUpdateManager.completeUpdate();
    }

    /**
     * Run from onResume. With force update on, an update flow already in progress is resumed as an
     * immediate update under the same request code.
     */
    public void checkUpdate() {
        if (Common.getInstance().enableForceAppUpdate()) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
                // 3: an update flow is already in progress
                if (info.updateAvailability() == 3) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, this, APP_UPDATE_REQ_ACTION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            // Pauses the WebView's extra processing while the activity is in the background.
            mWebView.onPause();
        }
        // isPaused makes a tick that is already running stop the loop; removeCallbacks drops any
        // queued tick.
        isPaused = true;
        try {
            searchHintHandler.removeCallbacks(typewriterRunnable);
        }catch (Exception e){e.printStackTrace();}
    }


    @Override
    protected int getLayoutResource() {
        // The config's app version "v2" selects the v2 layout; any other value selects the
        // original layout.
        if (Common.getInstance().getAppVersionFromConfig().equals("v2"))
            return R.layout.web_home_drawer_layout_v2;
        else
            return R.layout.web_home_drawer_layout;
    }



    /**
     * Load the animated search hint configuration for the current country
     */
    private void loadConfigForCountry(JSONObject animatedSearchJson,String countryCode ) {
        // Stop any existing animation
        searchHintHandler.removeCallbacks(typewriterRunnable);
        // Every key is required: a missing key, a null config or a wrong type throws and falls
        // back to the static hint. Keys already read stay applied, so a config missing only
        // "delay" still changes the words and speeds but leaves isConfigAvailable false.
        try {

           // An empty object turns the animation off. Expected shape:
           // {"placeholders_en":[…],"placeholders_ar":[…],"constant_en":"…","constant_ar":"…","forwardSpeed":0.3,"reverseSpeed":0.15,"delay":1}.
           if(animatedSearchJson.length() > 0) {

               placeholders_en = Common.getInstance().jsonArrayToStringArray(animatedSearchJson.getJSONArray("placeholders_en"));
               placeholders_ar = Common.getInstance().jsonArrayToStringArray(animatedSearchJson.getJSONArray("placeholders_ar"));
               // Load constants
               constant_en = animatedSearchJson.getString("constant_en");
               constant_ar = animatedSearchJson.getString("constant_ar");


               forwardSpeed = animatedSearchJson.getDouble("forwardSpeed");
               reverseSpeed = animatedSearchJson.getDouble("reverseSpeed");
               delay = animatedSearchJson.getDouble("delay");

               isConfigAvailable = true;
               // The loop starts 500 ms after a complete config.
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


    @Override
    protected void onResume() {

        super.onResume();


        // Resumes an interrupted forced update each time the screen returns; stored geolocation
        // grants are cleared right after, so each page request goes through
        // onGeolocationPermissionsShowPrompt again.
        checkUpdate();
        // Clear all geolocation permissions on resume
        GeolocationPermissions.getInstance().clearAll();

        String prevUUID = Common.getInstance().getIxleraUUID();
        Common.getInstance().showLog("Ixlera UUID: " + prevUUID);
        Common.getInstance().showToast("Ixlera UUID: " + prevUUID);
        Common.getInstance().showDebugToast("SearchOptimization(): " + Common.getInstance().isSearchOptimization());



        // isPaused is cleared before loadConfigForCountry restarts the typewriter; otherwise its
        // first tick would see the pause and stop.
        isPaused = false;
        //---------------------------------- Search Bar configuration -----------------------------------//
        loadConfigForCountry(Common.getInstance().getAnimatedSearchConfig(),  Common.getInstance().getPrefCountryCode());

        // The cart count is refetched only when Common's flag asks for it, for example after a
        // logout.
        if (Common.getInstance().isFetchCartCount()) {
            fetchCartCount();
        }
        try {


            // Records this activity as SharafApp's current task context.
            SharafApp.currentTaskContext = this;

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mWebView != null) {
            // Resumes the WebView paused in onPause.
            mWebView.onResume();

        }
        invalidateOptionsMenu();
        //Onesignal tag implementation
        Common.getInstance().updateCountryOneSignal();

        // Scanner button visibility follows Common's flag on every resume.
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
            // The WebView is destroyed after super.onDestroy.
            mWebView.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Codes: REQUEST_CAMERA_APP opens the scanner; REQUEST_CAMERA_AUDIO_PERMISSION_CODE,
        // REQUEST_CAMERA_WEB and REQUEST_AUDIO_WEB reload the page; REQUEST_PERMISSIONS_REQUEST_CODE
        // reports device location status; REQUEST_WEB_LOCATION_PERMISSIONS_REQUEST_CODE answers the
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
        } else if (requestCode == REQUEST_CAMERA_AUDIO_PERMISSION_CODE) {
            // Check if all permissions were granted
            boolean allPermissionsGranted = true;
            // A cancelled request has empty grantResults; the loop then finds nothing denied and
            // the page reloads.
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            if (allPermissionsGranted) {
                Common.getInstance().showLog("Both CAMERA and AUDIO permissions granted.");
                // Reload instead of granting: the page asks again, and onPermissionRequest now
                // finds the permissions held and grants the request directly.
                mWebView.reload();
            } else {
                Toast.makeText(WebHomeActivity.this, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
                // A pending web capture request is denied so the page stops waiting for it.
                if (webPermissionRequest != null) webPermissionRequest.deny();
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
        }else if(requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            // Device location permission
            boolean allGranted = true;

            // Empty results mean the dialog was cancelled; nothing is reported then.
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
                // Both outcomes report the device status; the grant result itself is not passed
                // on.
                if (allGranted) {
                    Common.getInstance().sendDevicePermissionStatus();
                } else {

                    Common.getInstance().sendDevicePermissionStatus();
                }
            }
        }else if(requestCode == REQUEST_WEB_LOCATION_PERMISSIONS_REQUEST_CODE) {
            // Either fine or coarse location counts as granted.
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
                    // MapApp.onLocationPermissionResult is the page callback that answers
                    // requestLocationPermission.
                    loadJS("javascript:MapApp.onLocationPermissionResult('true')");



                } else {
                    loadJS("javascript:MapApp.onLocationPermissionResult(false)");


                }

            } else {
                // User canceled the permission request
                Common.getInstance().showLog("User interaction was cancelled.");
                // Cancellation is answered to the page as a refusal.
                loadJS("javascript:MapApp.onLocationPermissionResult(false)");
            }


        }
        else {
            // Unmatched codes go to super, which passes them on to fragments.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * Scanner entry for the barcode button and the page's openScanner: asks for the camera under
     * REQUEST_CAMERA_APP, whose grant opens the scanner, or opens it at once when already allowed.
     */
    public void checkPermissionScanActivity() {

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission( REQUEST_CAMERA_APP);
        } else {
            showScanActivity();


        }

    }

    /**
     * Same check under REQUEST_CAMERA_WEB, whose grant reloads the page; when the camera is
     * already allowed it opens the scanner.
     */
    public void checkPermissionCameraWeb() {

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission( REQUEST_CAMERA_WEB);
        } else {
            showScanActivity();


        }

    }

    public void showScanActivity() {

        // The result comes back under SCN_BRCODE with the scanned value in the "brlink" extra.
        Intent intent = new Intent(this, BarcodeCaptureActivity.class);
        startActivityForResult(intent, SCN_BRCODE);
    }

    /**
     * The code passed decides which branch of onRequestPermissionsResult handles the answer.
     */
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
     * Drawer back step. Entry 1 on the fragment back stack is the root list from
     * showRootDrawerList. Example: root plus two submenus is 3 entries; one press pops to 2 and
     * keeps the footer hidden, the next pops to 1 and restores the login header and footer. At 1
     * or 0 entries the drawer closes instead.
     */
    public void backDrawerPressed() {
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        int fragmentListCount = getSupportFragmentManager().getFragments().size();
        Common.getInstance().showLog("backStackEntryCount: " + backStackEntryCount);
        Common.getInstance().showLog("fragmentListCount: " + fragmentListCount);
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
            // popBackStackImmediate has already run, so this count reflects the pop.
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
     * popBackStack is asynchronous; calling it once per entry queues that many pops, which run
     * after this method returns. Example: 3 entries queue 3 pops and the container ends up empty.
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key: an open drawer steps back a drawer level, open native search closes, otherwise
        // goBackWeb chooses between history, home and exit. super.onKeyDown is not called and
        // every path returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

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

                        return false;

                }else{
                    // goBackWeb returns false after a history step, which returns here before the
                    // cleanup below.
                    if (!goBackWeb()) {
                        return false;
                    }
                }
            }
            // Cleanup after a drawer step or after a goBackWeb that did not step back.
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
     * Back step used by the toolbar home button. With native search open it closes search and
     * returns false. Otherwise it returns goBackWeb's value: false after a history step, true when
     * it went home, showed the exit dialog or was ignored during loading.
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

    /**
     * Drops search focus and leaves home navigation to Common, unlike goToHome here, which loads
     * the base URL in this WebView.
     */
    public void gotoHome() {
        focusSearch(false, true);
        Common.getInstance().goToHome();

    }

    /**
     * Only runs when force update is enabled. A cancelled or failed immediate update reports code
     * APP_UPDATE_REQ_ACTION, and onActivityResult calls this again, so the prompt repeats.
     */
    public void checkAppUpdate() {


        // Check if force update is enabled
        if ( Common.getInstance().enableForceAppUpdate()){

            // Only UPDATE_AVAILABLE with IMMEDIATE allowed starts the flow.
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, WebHomeActivity.this, APP_UPDATE_REQ_ACTION);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }






    /**
     * Back navigation in the web history; returns false only after stepping back. It skips entries
     * that isSharafUrl rejects, asks to exit on the home URL and goes home from an order
     * confirmation.
     */
    public boolean goBackWeb() {
        Common.getInstance().showLogError("=== on key down ====");
        Common.getInstance().showLogError("Go back webView page loading: " + loadingPage);
        // During a load, back does nothing but still reports true.
        if (loadingPage) {

        } else {

            final String loadedUrl =  mWebView.getUrl();
            // After an order is confirmed, back goes home instead of into the finished checkout.
            if (loadedUrl != null && loadedUrl.toLowerCase().contains("checkout/order-received/")) {
                Common.getInstance().goToHome();
            } else {

                if (mWebView.canGoBack()) {
                    // Raised before the step so doUpdateVisitedHistory can inspect where it lands.
                    webBack=true;
                    WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();


                    String webViewUrlHistory = "";
                    if (mWebBackForwardList.getCurrentIndex() > 0) {
                        webViewUrlHistory = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
                    }

                    // Walk back through history to the nearest Sharaf page, counting the steps
                    String lastSharafUrl = "";
                    // Walk example: history [A shop, B shop, C other, D other (current)], index 3.
                    // histPos starts at 2 with extra 1; C is not a shop page, so extra becomes 2
                    // and histPos 1; B is, so the walk stops and goBackOrForward(-2) lands on B.
                    int histPos = mWebBackForwardList.getCurrentIndex() - 1;
                    int extra = 1;
                    Common.getInstance().showLogError("=== Webview History ===");
                    try {
                        for (int i = mWebBackForwardList.getSize() - 1; i > 0; i--) {
                            WebHistoryItem item = mWebBackForwardList.getItemAtIndex(histPos);
                            Common.getInstance().showLogError("=== History[" + histPos + "] ===");
                            Common.getInstance().showLogError("Original URL: History[" + histPos + "]= " + item.getOriginalUrl());
                            Common.getInstance().showLogError(" URL: History[" + i + "]= " + item.getUrl());
                            Common.getInstance().showLogError(" IS Sharaf URL: History[" + histPos + "]= " + Common.getInstance().isSharafUrl(item.getUrl()));

                            if (Common.getInstance().isSharafUrl(item.getUrl())) {
                                lastSharafUrl = item.getUrl();
                                break;
                            } else {
                                extra++;
                                histPos--;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // On the home URL the exit dialog wins even when history remains.
                    if (isHomeUrl(loadedUrl)) {
                        showExitDialog();
                    } else {
                        // If -extra cannot be reached, one step further is tried; if neither
                        // works, nothing moves.
                        if (mWebView.canGoBackOrForward(-extra)) {
                            mWebView.goBackOrForward(-extra);
                        } else if (mWebView.canGoBackOrForward(-(extra + 1))) {
                            mWebView.goBackOrForward(-(extra + 1));
                        }
                        // Menus follow the shop page found, or "" when the walk found none.
                        updateMenuItems(lastSharafUrl);
                    }
                    Common.getInstance().showLogError("Go back webViewUrl: " + loadedUrl);
                    Common.getInstance().showLogError("Go back history url: " + webViewUrlHistory);

                    return false;
                } else {

                    // With no history: home asks to exit, any other page loads home.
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
        // When this is the last activity of its task, Common's goToHome runs and the country tag
        // is updated before finishing.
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

    //region Cookie Management
    public void attachCookie(String url) {
        try {

            Common.getInstance().showLogError("========== attachCookie Web View Load URL with Cookie=============== ");
            Common.getInstance().showLog("URL : " + url);
            // Pending cookie changes are written to storage first.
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
                    // The existing cookie string is read to check for a test cookie before the new
                    // values are set.
                    cookie = cookieManager.getCookie(docUrl);
                    Common.getInstance().showLog("=== Cookie(): " + cookie);


                    try {
                        String mobCookieParam1 = "isMobileApp=1";
                        String mobCookieParam = "isAMobileApp=1";
                        cookieManager.setCookie(docUrl, mobCookieParam1);
                        cookieManager.setCookie(docUrl, mobCookieParam);

                        String appPlatform = "app_platform=android";
                        cookieManager.setCookie(docUrl, appPlatform);
                        // supportNewDesign is 1 for the v2 app design and 0 otherwise.
                        if (Common.getInstance().getAppVersionFromConfig().equals("v2")) {
                            // Cookie param added
                            String appVerCookieParam = "supportNewDesign=1";
                            cookieManager.setCookie(docUrl, appVerCookieParam);
                        } else {
                            String appVerCookieParam = "supportNewDesign=0";
                            cookieManager.setCookie(docUrl, appVerCookieParam);
                        }


                        // Debug builds set testApp=1; release builds set testApp=0 only when
                        // containsTestCookie finds one in the cookie string read above.
                        if (Common.getInstance().isDEBUG()) {
                            String cookieTestApp = "testApp=1";
                            cookieManager.setCookie(docUrl, cookieTestApp);
                        } else {
                            if (Common.getInstance().containsTestCookie(cookie)) {
                                // Reset the test app cookie left from a debug build
                                String cookieTestApp = "testApp=0";
                                cookieManager.setCookie(docUrl, cookieTestApp);
                            }
                        }

                        // useSearchOptimization mirrors Common's search-optimization flag, the
                        // same flag that picks the JS calls in mSearchTextWatcher.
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

                        // Each device detail becomes its own cookie, for example "model=" followed
                        // by the device model.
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
     * Results by request code. A cancelled scan, or any code not matched here, falls through to
     * Facebook's CallbackManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCN_BRCODE && resultCode == RESULT_OK) {
            // A scan yields one value, shown through showSelectDialog before anything loads.
            barcodeArr = new String[]{data.getExtras().getString("brlink")};
            showSelectDialog();
        } else if (requestCode == SIGNIN && resultCode == RESULT_OK) {
            // A successful SIGNIN result loads its "urlReq" extra; any other SIGNIN result reloads
            // the page.
            String url = data.getExtras().getString("urlReq");
            LoadPageNewWindow(url, false);
        } else if (requestCode == SIGNIN && resultCode != RESULT_OK) {
            mWebView.reload();
        } else if (requestCode == RC_SIGN_IN) {
            try {
                this.handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == APP_UPDATE_REQ_ACTION) {
            if (resultCode != RESULT_OK) {
                Common.getInstance().showLog("Update flow failed! Result code: " + resultCode);
                checkAppUpdate();
            }
        } else if (requestCode == REQUEST_SHOW_FILE_CHOOSER_WEBVIEW) {
            // Handle the result from the file picker
            Uri[] results = null;
            // Only a single picked item is read through getDataString; anything else, including
            // cancel, reports null.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // WebView expects exactly one onReceiveValue per chooser; clearing the field
            // afterwards keeps a later chooser from being answered twice.
            if (mFilePathCallback != null) mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }
        // Pass the activity result to the Facebook callback manager
        else{
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * Lists the scanned values in a dialog; tapping one passes its index to openBarcode.
     */
    public void showSelectDialog() {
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

 public void openBarcode(int index)
	 {
		 if (barcodeArr != null)
		 {
			 try
			 {
				 String data = barcodeArr[index];
				if(URLUtil.isValidUrl(data)){
					Common.getInstance().showLog("is valid url");
				}
				if (Common.getInstance().checkURL(data))
				{
					if(!data.startsWith("https://") && !data.startsWith("http://") && !data.startsWith("http://")){
						data = "http://" + data;
					}

					Uri uri = Uri.parse(data);
					String host = uri.getHost();

					String sku = "";

					Set<String> args = uri.getQueryParameterNames();
					Iterator<String> it = args.iterator();

					while (it.hasNext())
					{
						String queryKey = it.next();
						// The key is matched loosely but the value is read with the key as
						// written.
						if (queryKey.trim().equalsIgnoreCase("sku"))
						{
							sku = uri.getQueryParameter(queryKey);
							break;
						}
					}

					Common.getInstance().showLogError("=== Web scanner ==");
					Common.getInstance().showLogError("host: " + host);
					Common.getInstance().showLogError("sku: " + sku);
					Common.getInstance().showLogError("URL: " + data);

					if (sku == null || sku.equals(""))
					{
						if(data.contains("m.shop.example")){
							parseScannerWeb(data);
						}else {
							LoadPageNewWindow(data, false);
						}

					}
					else
					{
						LoadSearchWindow(Common.getInstance().getBaseCountryUrl() + "?q=" + Uri.encode(sku) + "&post_type=product", sku);
					}
				}
				else
				{
					// Example: a plain code "6291" searches base + "?q=6291&post_type=product".
					LoadSearchWindow(Common.getInstance().getBaseCountryUrl() + "?q=" + Uri.encode(data) + "&post_type=product", data);
				}
			 }
			 catch (Exception e)
			 {
				 e.printStackTrace();
			 }
		 }
	 }

	@Override
	public void onStateChange(int state)
	{
		// The WebView becomes visible only when the reveal finishes; any earlier state keeps the
		// reveal view on top.
		if (RevealBackgroundView.STATE_FINISHED == state)
		{
			mWebView.setVisibility(View.VISIBLE);
			vRevealBackground.setVisibility(View.INVISIBLE);
		}
		else
		{
			mWebView.setVisibility(View.INVISIBLE);
			vRevealBackground.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Pushes the root drawer list onto the back stack; this first entry is the count of 1 that
	 * backDrawerPressed and the back-stack listener treat as the root level.
	 */
	public void showRootDrawerList(){
		try
		{
			drawer_fragment drawerFragment = new drawer_fragment();
			drawerFragment.setInterface(this);
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			ft.replace(R.id.catalog_container, drawerFragment);
			ft.addToBackStack(null);
			ft.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Drawer item click. An item with no menu type and with children (its own or in an additional
	 * menu) opens a submenu fragment carrying the accumulated path; any other item with a usable
	 * URL loads it, and the drawer closes.
	 */
	public void showSubMenuList(int pos, MenuItemCatalogV2 menuItem_Catalog)
	{
		Bundle bundle = new Bundle();
		bundle.putString(getResources().getString(R.string.Analytics_title_key), menuItem_Catalog.getTitle());
		String menu_type = menuItem_Catalog.getMenuType();
		String nav_tree = "";

		if (menu_type.equals("") && (menuItem_Catalog.getChildren().size()>0 || (menuItem_Catalog.getAdditional_menu()!=null && menuItem_Catalog.getAdditional_menu().getChildren().size()>0) ))
		{
			drawer_submenu_fragment drawerFragment = new drawer_submenu_fragment();
			drawerFragment.setInterface(this);
			nav_tree = menuItem_Catalog.getNav_tree();
			// Path example: stored path "TVs" and title "OLED" give "TVs|OLED"; an empty path
			// gives "OLED". setNav_tree stores the result on the item itself.
			if (!nav_tree.equals(""))
			{
				nav_tree = nav_tree + "|" + menuItem_Catalog.getTitle();
			}
			else
			{
				nav_tree = menuItem_Catalog.getTitle();
			}
			menuItem_Catalog.setNav_tree(nav_tree);
			Bundle args = new Bundle();
			args.putInt("pid", pos);
			args.putString("nav_tree", nav_tree);
			args.putParcelable("menuitem", menuItem_Catalog);
			drawerFragment.setArguments(args);

			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			ft.replace(R.id.catalog_container, drawerFragment);
			ft.addToBackStack(null);
			ft.commit();

        // The submenu header shows the item title; the root header and footer hide.
        sub_header_title.setText(menuItem_Catalog.getTitle());
        sub_header_layout.setVisibility(View.VISIBLE);
        sub_login_header_layout.setVisibility(View.GONE);
        footer_layout_v2.setVisibility(View.GONE);

			bundle.putString(getResources().getString(R.string.Analytics_action_key),"openSubMenus");

			AnalyticsHelper.INSTANCE.logNativeScreenEvent(this.getClass().getSimpleName(),"side menu: clicked "+menuItem_Catalog.getTitle());

		}
		else
		{
			// Empty and "#" URLs only close the drawer.
			if((menuItem_Catalog.getUrl()!=null && !menuItem_Catalog.getUrl().trim().equals("")) && !menuItem_Catalog.getUrl().trim().equals("#")){
				try
				{
					String baseurl = Common.getInstance().getBaseCountryUrl();
					String url = menuItem_Catalog.getUrl();

					Uri uri = Uri.parse(url);
					Uri uribase = Uri.parse(baseurl);

					Common.getInstance().showLogError("==== isStoreUrl ===");
					Common.getInstance().showLogError("uri.getHost(): "+uri.getHost());
					Common.getInstance().showLogError("uriBase.getHost(): "+uribase.getHost());

					// relative menu links are resolved against the country base url
					if(uri.getHost()==null){
						// Relative links, which have no host, are joined to the base country URL.
						url = Common.buildCleanUrl(baseurl,menuItem_Catalog.getUrl());
					}


					LoadPageNewWindow(url,false);

					bundle.putString(getResources().getString(R.string.Analytics_action_key),"openLink");
					bundle.putString(getResources().getString(R.string.Analytics_link_key),url);
					nav_tree = menuItem_Catalog.getNav_tree();

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			if (mDrawerLayout.isDrawerOpen(Gravity.START))
			{
				mDrawerLayout.closeDrawer(Gravity.START);
			}
		}

		// Logged for both branches; for a link, nav_tree is the item's stored path.
		AnalyticsHelper.INSTANCE.logNavHeaderEvent(menuItem_Catalog.getTitle(), nav_tree);
	}

	//V2 api call
	public void downloadDrawerDataV2()
	{
		// Starts the drawer content for the current design. A tagged request still running is
		// cancelled first, and its onError ignores that cancellation.
		String app_version = Common.getInstance().getAppVersionFromConfig();
		ConfigItem configItem = Common.getInstance().getCountryItem();

		try
		{
			AndroidNetworking.cancel("fetch_drawer_data");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
		httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.build();

		// v2: the drawer is fragment-based; a back-stack listener keeps header and footer in step
		// with depth (1 = root), and the root list is pushed.
		if (app_version.equals("v2"))
		{
			getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
				@Override
				public void onBackStackChanged() {
					Common.getInstance().showLog("Fragment Back Stack: "+getSupportFragmentManager().getBackStackEntryCount());
					if(getSupportFragmentManager().getBackStackEntryCount()==1){
						sub_header_layout.setVisibility(View.GONE);
						sub_login_header_layout.setVisibility(View.VISIBLE);
						footer_layout_v2.setVisibility(View.VISIBLE);
					}else{
						footer_layout_v2.setVisibility(View.GONE);
					}
				}
			});

			if(sub_header_layout!=null)
				sub_header_layout.setVisibility(View.GONE);
			if(sub_login_header_layout!=null)
				sub_login_header_layout.setVisibility(View.VISIBLE);
			if(footer_layout_v2!=null)
				footer_layout_v2.setVisibility(View.VISIBLE);

			showRootDrawerList();
		}
		else
		{
			// Non-v2: the spinner shows only while nothing is listed yet, so a refresh over an
			// existing menu keeps the list on screen.
			if (list == null || list.size() == 0)
			{
				loading_drawer_progress.setVisibility(View.VISIBLE);
			}
			retry_txt_drawer.setVisibility(View.GONE);

			String url = Common.getInstance().getBaseCountryUrl() + "wp-json/wp-api-menus/v2/menu-slug/mobile-menu";

			Common.getInstance().showLog("=== Drawer url : "+url);

			ANRequest anRequest;
			// With a country config, basic-auth credentials from it go with the request.
			if (configItem != null)
			{
				Common.getInstance().showLog("== got auth config== ");
				Common.getInstance().showLog("Credentials.basic: " + Credentials.basic("nginx", "PASSWORD_PLACEHOLDER"));
				anRequest = AndroidNetworking.get(url)
						.setOkHttpClient(okHttpClient)
						.setTag("fetch_drawer_data")
						.addHeaders("Authorization", Credentials.basic(configItem.getAuthUsername(), configItem.getAuthPassword()))
						.setPriority(Priority.LOW)
						.build();
			}
			else
			{
				anRequest = AndroidNetworking.get(url)
						.setOkHttpClient(okHttpClient)
						.setTag("fetch_drawer_data")
						.setPriority(Priority.LOW)
						.build();
			}

			anRequest.setAnalyticsListener(new AnalyticsListener()
			{
				@Override
				public void onReceived(long timeTakenInMillis, long bytesSent,
									   long bytesReceived, boolean isFromCache)
				{
					Common.getInstance().showLogError(" timeTakenInMillis : " + timeTakenInMillis);
					Common.getInstance().showLogError(" bytesSent : " + bytesSent);
					Common.getInstance().showLogError(" bytesReceived : " + bytesReceived);
					Common.getInstance().showLogError(" isFromCache : " + isFromCache);
				}
			})
					.getAsString(new StringRequestListener()
					{
						@Override
						public void onResponse(String response)
						{
							try
							{
								Common.getInstance().showLog("response : " + response);
								// populateDrawer rebuilds the list; the retry text appears when it
								// is still empty, for example after a parse failure.
								populateDrawer(response);
								if (list == null || list.size() == 0)
								{
									retry_txt_drawer.setVisibility(View.VISIBLE);
								}
								loading_drawer_progress.setVisibility(View.GONE);
								swipeDrawerContainer.setRefreshing(false);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

						@Override
						public void onError(ANError anError)
						{
							// Cancellation, caused by a newer download, changes nothing on screen.
							if (!"requestCancelledError".equals(anError.getErrorDetail()))
							{
								anError.printStackTrace();
								Common.getInstance().showLogError("onError errorCode : " + anError.getErrorCode());
								Common.getInstance().showLogError("onError errorBody : " + anError.getErrorBody());
								Common.getInstance().showLogError("onError errorDetail : " + anError.getErrorDetail());

								if (list == null || list.size() == 0)
								{
									retry_txt_drawer.setVisibility(View.VISIBLE);
								}
								loading_drawer_progress.setVisibility(View.GONE);
								swipeDrawerContainer.setRefreshing(false);

							}
							else
							{
								Common.getInstance().showLogError("onError errorDetail : " + anError.getErrorDetail());
							}
						}
					});
		}
	}

	//v1 api call
	public void downloadDrawerData()
	{
		{
			// Download with the same request and handlers as the non-v2 branch of
			// downloadDrawerDataV2, without the version check; the drawer's open and retry paths
			// call downloadDrawerDataV2.
			if (list == null || list.size() == 0)
			{
				loading_drawer_progress.setVisibility(View.VISIBLE);
			}
			retry_txt_drawer.setVisibility(View.GONE);


			String url = Common.getInstance().getBaseCountryUrl() + "wp-json/wp-api-menus/v2/menu-slug/mobile-menu";
			try
			{
				AndroidNetworking.cancel("fetch_drawer_data");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			Common.getInstance().showLog("=== Drawer url : "+url);

			HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
			httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

			OkHttpClient okHttpClient = new OkHttpClient.Builder()
					.build();


			ConfigItem configItem = Common.getInstance().getCountryItem();

			ANRequest anRequest;
			if (configItem != null)
			{
				Common.getInstance().showLog("== got auth config== ");
				Common.getInstance().showLog("Credentials.basic: " + Credentials.basic("nginx", "PASSWORD_PLACEHOLDER"));
				anRequest = AndroidNetworking.get(url)
						.setOkHttpClient(okHttpClient)
						.setTag("fetch_drawer_data")
						.addHeaders("Authorization", Credentials.basic(configItem.getAuthUsername(), configItem.getAuthPassword()))
						.setPriority(Priority.LOW)
						.build();
			}
			else
			{
				anRequest = AndroidNetworking.get(url)
						.setOkHttpClient(okHttpClient)
						.setTag("fetch_drawer_data")
						.setPriority(Priority.LOW)
						.build();
			}

			anRequest.setAnalyticsListener(new AnalyticsListener()
			{
				@Override
				public void onReceived(long timeTakenInMillis, long bytesSent,
									   long bytesReceived, boolean isFromCache)
				{
					Common.getInstance().showLogError(" timeTakenInMillis : " + timeTakenInMillis);
					Common.getInstance().showLogError(" bytesSent : " + bytesSent);
					Common.getInstance().showLogError(" bytesReceived : " + bytesReceived);
					Common.getInstance().showLogError(" isFromCache : " + isFromCache);
				}
			})
					.getAsString(new StringRequestListener()
					{
						@Override
						public void onResponse(String response)
						{
							try
							{
								Common.getInstance().showLog("response : " + response);
								populateDrawer(response);
								if (list == null || list.size() == 0)
								{
									retry_txt_drawer.setVisibility(View.VISIBLE);
								}
								loading_drawer_progress.setVisibility(View.GONE);
								swipeDrawerContainer.setRefreshing(false);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

						@Override
						public void onError(ANError anError)
						{
							if (!"requestCancelledError".equals(anError.getErrorDetail()))
							{
								anError.printStackTrace();
								Common.getInstance().showLogError("onError errorCode : " + anError.getErrorCode());
								Common.getInstance().showLogError("onError errorBody : " + anError.getErrorBody());
								Common.getInstance().showLogError("onError errorDetail : " + anError.getErrorDetail());

								if (list == null || list.size() == 0)
								{
									retry_txt_drawer.setVisibility(View.VISIBLE);
								}
								loading_drawer_progress.setVisibility(View.GONE);
								swipeDrawerContainer.setRefreshing(false);

							}
							else
							{
								Common.getInstance().showLogError("onError errorDetail : " + anError.getErrorDetail());
							}
						}
					});
		}
	}

    /**
     * Builds a flat drawer list for DrawerMenuAdapterV2 from v2 menu JSON: first one catalog entry
     * titled by "title" holding every item of every "menus" submenu, then each "topmenu" submenu
     * item, then signed-in config links tagged "signed_in", then config links tagged "menu". The
     * shared list is emptied here but not refilled.
     */
    public void populateDrawerV2(String jsonMenu)
    {

        try
        {

            if (list == null)
            {
                list = new ArrayList<>();
            } else
            {
                list.clear();
            }

            Common.getInstance().showLog(jsonMenu);


            // Expected shape:
            // {"title":"…","menus":[{"submenu":{"items":[…]}}],"topmenu":[{"submenu":{"items":[…]}}]};
            // a missing key throws and leaves mDrawerList's adapter as it was.
            JSONObject rootObject = new JSONObject(jsonMenu);
            String menuTitle = rootObject.getString("title");
            JSONArray topMenuItems = rootObject.getJSONArray("topmenu");
            JSONArray menuCategories = rootObject.getJSONArray("menus");


            List<DrawerItemV2> menuItemsList = new ArrayList<>();

            MenuItemCatalogV2 menu = new MenuItemCatalogV2();
            menu.setTitle(menuTitle);


            int category_count = menuCategories.length();



            for(int i=0; i< category_count; i++)
            {
                JSONObject menuCatItem = menuCategories.getJSONObject(i);
                MenuItemCatalogV2 subMenu = null;
                JSONObject catObject = menuCatItem.getJSONObject("submenu");
                JSONArray subItemArray = catObject.getJSONArray("items");
                int item_count = subItemArray.length();
                for(int j=0; j< item_count; j++)
                {
                    // getString on an object element returns its JSON text, which LoganSquare then
                    // parses into a MenuItemCatalogV2.
                    String subItemString = subItemArray.getString(j);
                    subMenu = LoganSquare.parse(subItemString, MenuItemCatalogV2.class);
                    menu.getChildren().add(subMenu);

                }

            }

            menuItemsList.add(menu);

            int top_menu_count = topMenuItems.length();
            for(int k = 0; k< top_menu_count; k++)
            {
                JSONObject topMenuCatItem = topMenuItems.getJSONObject(k);
                JSONObject topCatObject = topMenuCatItem.getJSONObject("submenu");
                JSONArray topSubItemArray = topCatObject.getJSONArray("items");
                int topItem_count = topSubItemArray.length();
                for(int x=0; x< topItem_count; x++)
                {
                    String topItemString = topSubItemArray.getString(x);
                    MenuItemCatalogV2 catV2 = LoganSquare.parse(topItemString,MenuItemCatalogV2.class);
                    menuItemsList.add(catV2);
                }
            }


            // === Add static menu based on config

            List<MenuItemOptionsV2> menuLinks =  Common.getInstance().getMenuLinksFromConfig();
            List<MenuItemOptionsV2> signedInMenuLinks =  Common.getInstance().getSignedInMenuLinksFromConfig();

            for(MenuItemOptionsV2 menuConfigItem : signedInMenuLinks)
            {
                menuConfigItem.setMenuType("signed_in");
                menuItemsList.add(menuConfigItem);
            }


            for(MenuItemOptionsV2 menuConfigItem : menuLinks)
            {
                menuConfigItem.setMenuType("menu");
                menuItemsList.add(menuConfigItem);
            }

            int menu_rt_count = menuItemsList.size();

            // This loop only logs the resulting tree.
            for(int a=0; a < menu_rt_count; a++)
            {
                Common.getInstance().showLog("====  Menu ===== ");

                if(menuItemsList.get(a) instanceof MenuItemCatalogV2)
                {
                    MenuItemCatalogV2 catalogMenu = (MenuItemCatalogV2) menuItemsList.get(a);
                    Common.getInstance().showLog("Menu: "+catalogMenu.getTitle());
                    if (catalogMenu.getChildren() != null) {
                        List<MenuItemCatalogV2> sList = catalogMenu.getChildren();
                        int sList_size = sList.size();
                        for (MenuItemCatalogV2 sitem : sList) {
                            Common.getInstance().showLog("Sub Menu: " + sitem.getTitle());
                            if (sitem.getChildren() != null) {
                                Common.getInstance().showLog("=== Child Count: " + sitem.getChildren().size());
                            } else {
                                Common.getInstance().showLog("=== Child Count: 0");
                            }
                        }

                        Common.getInstance().showLog("== Child Count: " + catalogMenu.getChildren().size());

                    } else {
                        Common.getInstance().showLog("== Child Count: 0");
                    }
                }else if(menuItemsList.get(a) instanceof MenuItemOptionsV2)
                {
                    MenuItemOptionsV2 optionsMenu = (MenuItemOptionsV2) menuItemsList.get(a);
                    Common.getInstance().showLog("Options Menu: "+optionsMenu.getNameByLocale());
                    Common.getInstance().showLog("Options Menu Link: "+optionsMenu.getLink());
                    Common.getInstance().showLog("Options Menu Action: "+optionsMenu.getNativeCode());

                }

            }

            DrawerMenuAdapterV2  menuAdapter = new DrawerMenuAdapterV2(this,R.layout.drawer_list_item,menuItemsList);
            mDrawerList.setAdapter(menuAdapter);




        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Flattens a category tree up to three levels deep into list, depth-first, each NLevelItem
     * pointing to its parent. Example: category A with children B and C, where B has x, y and z,
     * gives A, B, x, y, z, C. Each item builds its row view from its level's layout when the
     * adapter asks for it.
     */
    public void populateDrawer(String jsonMenu)
    {

        try
        {

            if (list == null)
            {
                list = new ArrayList<>();
            } else
            {
                list.clear();
            }
            // Expected: an object whose "items" value is a JSON array of CategoryItem objects;
            // getString returns that array as text for LoganSquare.
            JSONObject jsonObj = new JSONObject(jsonMenu);
            String categories = jsonObj.getString("items");
            List<CategoryItem> apilist = LoganSquare.parseList(categories, CategoryItem.class);

            final Random rnd = new Random();

            int level0Size = apilist.size();
            LayoutInflater inflater = LayoutInflater.from(this);


            for (int i = 0; i < level0Size; i++)
            {

                CategoryItem catLevel0 = apilist.get(i);

                NLevelItem catItem0 = new NLevelItem(catLevel0, null, new NLevelView() {
                    @Override
                    public View getView(NLevelItem item) {

                        View viewlevel0 = inflater.inflate(R.layout.drawer_list_item, null);
                        ImageView image = (ImageView) viewlevel0.findViewById(R.id.image_drawer);
                        TypefaceTextView textView = (TypefaceTextView) viewlevel0.findViewById(R.id.textView);

                        String text = ((CategoryItem)item.getWrappedObject()).getTitle();
                        String img_url = ((CategoryItem)item.getWrappedObject()).getMenu_icon();
                        textView.setText(text);
                        // load Icon from image url

                        Common.getInstance().showLogError("== image to download Menu: "+img_url);

                        try
                        {
                            // Icon load failures are ignored so the row still shows its title.
                            Glide.with(Common.getInstance().getApplicationContext())
                                    .load(img_url)
                                    .into(image);
                        } catch (Exception ex)
                        {

                        }

                        return viewlevel0;
                    }
                });

                list.add(catItem0);

                if((catLevel0.getChildren() != null) && !catLevel0.getChildren().isEmpty() && (catLevel0.getChildren().size() > 0))
                {
                    int number = rnd.nextInt(4);

                    List<CategoryItem> level1List = catLevel0.getChildren();
                    int level1SubLevelSize = level1List.size();

                    for(int j=0; j < level1SubLevelSize; j++)
                    {

                        CategoryItem catLevel1 = level1List.get(j);

                        NLevelItem catItem1 = new NLevelItem(catLevel1, catItem0, new NLevelView() {
                            @Override
                            public View getView(NLevelItem item) {

                                View viewlevel1 = inflater.inflate(R.layout.drawer_list_level1_item, null);
                                TypefaceTextView textView = (TypefaceTextView) viewlevel1.findViewById(R.id.textView);

                                String text = ((CategoryItem)item.getWrappedObject()).getTitle();

                                textView.setText(text);

                                return viewlevel1;
                            }
                        });

                        // These labels only appear in the click log.
                        catItem1.setItem("this is parent number " + i);

                        list.add(catItem1);

                        if((catLevel1.getChildren() != null) && !catLevel1.getChildren().isEmpty() && (catLevel1.getChildren().size() > 0))
                        {
                            List<CategoryItem> level2List = catLevel1.getChildren();
                            final int level2SubLevelSize = level2List.size();
                            int numberLevel2 = rnd.nextInt(5);
                            for(int k = 0; k < level2SubLevelSize; k++)
                            {

                                CategoryItem catLevel2 = level2List.get(k);

                                NLevelItem catItem2 = new NLevelItem(catLevel2, catItem1, new NLevelView() {
                                    @Override
                                    public View getView(NLevelItem item) {

                                        View viewlevel2 = inflater.inflate(R.layout.drawer_list_level2_item, null);
                                        TypefaceTextView textView = (TypefaceTextView) viewlevel2.findViewById(R.id.textView);

                                        String text = ((CategoryItem)item.getWrappedObject()).getTitle();

                                        textView.setText(text);

                                        return viewlevel2;
                                    }
                                });
                                catItem2.setItem("this is child number " + i);

                                list.add(catItem2);
                            }
                        }
                    }
                }
            }
            drawerAdapter.setList(list);
            drawerAdapter.init();
            mDrawerList.setAdapter(drawerAdapter);

            // Set the list's click listener
            mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Click: toggles expansion and refilters; parents only expand or collapse, leaves
                // with a URL close the drawer and load.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((NLevelAdapter) mDrawerList.getAdapter()).toggle(position);
                    ((NLevelAdapter) mDrawerList.getAdapter()).getFilter().filter();

                    Common.getInstance().showLog("====== List Item Adapter Filter =====");

                    NLevelItem catItem = (NLevelItem) drawerAdapter.getItem(position);
                    CategoryItem category = (CategoryItem)catItem.getWrappedObject();

                    String cat_name = ((CategoryItem)catItem.getWrappedObject()).getTitle();

                    String cat_url = ((CategoryItem)catItem.getWrappedObject()).getUrl();

                    Common.getInstance().showLog("List Item inside number : "+catItem.getItem());
                    Common.getInstance().showLog("List Item inside name : " + cat_name);




                    if ((category.getChildren() != null) && (category.getChildren().size() != 0))
                    {
                        // items with children are only expanded or collapsed

                    } else
                    {
                        if((cat_url != null) && (!cat_url.equals(""))&& (!cat_url.equals("#")) )
                        {
                            mDrawerLayout.closeDrawer(drawer_layout_container);
                            // load url on web view

                            String baseCountryUrl = Common.getInstance().getBaseCountryUrl();
                            if (cat_url.toLowerCase().startsWith("/ar/") && baseCountryUrl.toLowerCase().contains("/ar/"))
                            {
                                cat_url = cat_url.replace("/ar/", "");
                            }

                            String final_url = baseCountryUrl + cat_url;
                            if(final_url.toLowerCase().contains("/ar/ar/"))
                            {
                                final_url = final_url.replaceAll("(?i)/ar/ar/","/ar/");
                            }

                            if(final_url.toLowerCase().contains("//"))
                            {
                                final_url = final_url.replaceAll("(?<!:)//","/");
                            }


                            // Catalog paths starting with /c/ or c/ use the built URL; a link that
                            // already starts with the base URL is used as is; anything else uses
                            // the built URL.
                            if (cat_url.toLowerCase().startsWith("/c/") || cat_url.toLowerCase().startsWith("c/"))
                            {
                                LoadPageNewWindow(final_url, true);
                            } else
                            {
                                if(cat_url.toLowerCase().trim().startsWith(baseCountryUrl))
                                {
                                    LoadPageNewWindow(cat_url, false);
                                }else
                                {
                                    LoadPageNewWindow(final_url, false);
                                }
                            }
                        }

                    }

                }
            });

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * true: full screen, action bar hidden, splash shown. false: system UI and action bar
     * restored, splash hidden, and Common told the splash is over.
     */
    public void showSplashImg(boolean showHide)
    {
        if (showHide)
        {
            // Hide Toolbar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            getSupportActionBar().hide();
            splash_img_container.setVisibility(View.VISIBLE);
        } else
        {

            // Show Toolbar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);


            if(getSupportActionBar() != null)
            {
                getSupportActionBar().show();
            }

            splash_img_container.setVisibility(View.GONE);

            Common.getInstance().setSplash(false);
        }

    }


    public boolean isExitDialogVisible()
    {
        return isExitDialogVisible;
    }

    public void setExitDialogVisible(boolean isExitDialogVisible)
    {
        this.isExitDialogVisible = isExitDialogVisible;
    }

    /**
     * Builds a fresh non-cancelable dialog on each call but shows it only when none is visible;
     * Yes finishes the activity, No cancels. Both buttons clear the visibility flag that guards
     * the next call.
     */
    public void showExitDialog()
    {
        try
        {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getResources().getString(R.string.exit_dialog_txt));
            alertDialog.setCancelable(false);

            alertDialog.setMessage(getResources().getString(R.string.confirm_dialog_txt));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.no_txt),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            setExitDialogVisible(false);
                            alertDialog.cancel();
                        }
                    });

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes_txt),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            setExitDialogVisible(false);
                            finish();
                        }
                    });
            if (!isExitDialogVisible())
            {
                setExitDialogVisible(true);
                alertDialog.show();
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateUserDisplay()
    {
        updateUserInfo();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        Common.getInstance().showLogError("onConnectionFailed:"+connectionResult);
    }


    /**
     * Hands non-web schemes to other apps and returns true for them, so the WebView does not load
     * them; file:, data: and all other URLs return false. A missing target app is logged, not
     * reported to the user.
     */
    public boolean linkReq(String url)
    {
        if (url.startsWith("tel:"))
        {
            // Hook with phone app.
            // adb shell am start -a android.intent.action.DIAL -d tel:123123123

            try
            {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe)
            {

                Common.getInstance().showLog("Error dialing " + url + ": " + anfe.toString());

            }
            return true;
        } else if (url.startsWith("geo:"))
        {
            // Show the location in a map app.

            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe)
            {
                Common.getInstance().showLog("Error showing map " + url + ": " + anfe.toString());
            }

            return true;

        } else if (url.startsWith("mailto:"))
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe)
            {

                Common.getInstance().showLog("Error sending email " + url + ": " + anfe.toString());
            }
            return true;

        } else if (url.startsWith("sms:"))
        {
            // Post the sms to the messaging application
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW); // For sending sms
                String toPhone = "";
                String urlQuery;
                String urlBody = "";

                // sms parsing: "sms:12345?body=x" gives toPhone "12345", the text between "sms:"
                // and "?"; without "?" the whole rest is the number. A body is read only when
                // Uri.getQuery returns a query starting with "body=".
                int q = url.indexOf('?');
                if (q == -1)
                {
                    toPhone = url.substring(4);
                } else
                {
                    toPhone = url.substring(4, q);
                    urlQuery = Uri.parse(url).getQuery();
                    if (urlQuery != null)
                    {
                        if (urlQuery.startsWith("body="))
                        { // escaped body
                            urlBody = urlQuery.substring(5);
                            intent.putExtra("sms_body", urlBody);
                        }
                    }
                }
                intent.setData(Uri.parse("sms:" + toPhone));  // This ensures only SMS apps respond
                intent.putExtra("address", toPhone);
                intent.setType("vnd.android-dir/mms-sms");
                startActivity(intent);

            } catch (ActivityNotFoundException anfe)
            {

                Common.getInstance().showLog("Error sending sms " + url + ":" + anfe.toString());

            }


            return true;
        } else if (url.startsWith("market:"))
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe)
            {
                Common.getInstance().showLog("Error loading Google Play Store: " + url + anfe.toString());
            }
            return true;

        } else if (url != null && (url.startsWith("whatsapp://") || url.startsWith("https://wa.me") || url.startsWith("http://wa.me")))
        {
            try
            {
                // WhatsApp links, custom scheme or wa.me, are parsed as intent URIs. The browsable
                // category and cleared component and selector make the intent resolve only by
                // action, data and category. A resolvable intent starts directly; otherwise a
                // plain ACTION_VIEW of the URL is tried. Parse failures also return true, so these
                // links never load in the WebView.
                Context context = mWebView.getContext();
                // Get the Intent Action
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null)
                {
                    // Only let the link reach activities that accept browsable links
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);

                    // Stop the loading as we are sending the intent to another app
                    mWebView.stopLoading();

                    PackageManager packageManager = context.getPackageManager();
                    ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

                    if (info != null)
                    {
                        try
                        {
                            startActivity(intent);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    } else
                    {
                        // Intent could not be resolved, so open the link as a plain view intent
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    // true: the intent was processed by the app instead of loading it onto the
                    // WebView.
                    return true;
                }
            } catch (URISyntaxException e)
            {
                // Parsing of the intent uri failed
                Common.getInstance().showLogError("Can't resolve intent://" + e);
            }
            return true;
        } else if (url.startsWith("file://"))
        {
            // Let webview display files fine (eg. PDF)
            return false;
        } else if (url.startsWith("data:"))
        {
            // Image in base64, let webview handle this as normal
            return false;
        } else
        {
            return false;
        }

    }

    /**
     * Search result load: the box is synced from the URL's q parameter after 100 ms, suggestions
     * are hidden, the URL loads and the keyboard closes.
     */
    public void loadWebSearchUrl(final String url)
    {
        try
        {
            if (mWebView != null)
            {
                mWebView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateSearchText(url);
                        loadJS(jscriptHideSearch);
                        Common.getInstance().showDebugToast("Js jscriptHideSearch");
                        Common.getInstance().showDebugToast("Js jscriptSearchSubmit");


                        mWebView.loadUrl(url);
                        hideKeyboard();
                    }
                });
            }

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Same posted load as loadWebSearchUrl without touching the search box.
     */
    public void loadWebUrl(final String url)
    {
        try
        {
            if (mWebView != null)
            {
                mWebView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadJS(jscriptHideSearch);
                        Common.getInstance().showDebugToast("Js jscriptHideSearch");

                        mWebView.loadUrl(url);
                        hideKeyboard();
                    }
                });
            }

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    private void flushCookies()
    {
        try
        {
            // Writes cookies held in memory to persistent storage; attachCookie and both page
            // callbacks call it.
            CookieManager.getInstance().flush();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Case-insensitive: "…/Customer-Logout/" also counts.
     */
    public boolean isLogoutUrl(String link)
    {

        if ((link != null) && (link.toLowerCase().contains("customer-logout")))
            return true;

        return false;
    }


    /**
     * Decides a navigation for shouldOverrideUrlLoading: true means it was dealt with here and the
     * WebView must not load it, false lets the WebView load it. Checks run in order: base URL,
     * linkReq schemes, logout, search, checkout, user clicks, redirects. Any exception returns
     * true, which blocks the load.
     */
    public boolean processReqLoad(WebView mWebView, final String urlAddress)
    {
        String urlInside = "";
        try
        {

            Common.getInstance().showLog("==== processReqLoad Url " + urlAddress);
            String url = urlAddress;

            if (url.contains("undefined"))
            {
                url = url.replace("undefined", "");
            }


            String baseCountryUrl = Common.getInstance().getBaseCountryUrl();

            Uri uri = Uri.parse(url);
            Uri baseUri = Uri.parse(baseCountryUrl);

            Common.getInstance().showLog("Host Url " + uri.getHost());
            Common.getInstance().showLog("Host Base" + baseUri.getHost());

            String newUrl = url.replace(uri.getScheme(), "");
            String newBaseUrl = baseCountryUrl.replace(baseUri.getScheme(), "");

            // Both home branches end at the final return true, so Common.goToHome does the
            // loading.
            if (url.equalsIgnoreCase(baseCountryUrl))
            {
                Common.getInstance().goToHome();
                setCheckOutPage(false);



            } else if (newUrl.trim().equalsIgnoreCase(newBaseUrl.trim()))
            {
                Common.getInstance().goToHome();
            } else if (linkReq(url))
            {
                return true;
            } else if (isLogoutUrl(url))
            {

                // Reset the user session and cookies
                Common.getInstance().setUserSession(null);
                Common.getInstance().setCurrUser(null);
                // Logout URL: session and user are cleared, removeUserCookie and
                // removeUserCookieAllCountries run, a cart refetch is flagged, and home loads
                // instead of the logout page.
                removeUserCookie(url);
                removeUserCookieAllCountries();
                Common.getInstance().setFetchCartCount(true);
                // load base url.
                Common.getInstance().goToHome();
                return true;
            } else if (isSearchUrl(url))
            {

                // Search URLs load through loadWebSearchUrl so the box shows the query.
                loadWebSearchUrl(url);
                return true;
            } else if (url.toLowerCase().contains("checkout"))
            {
                // The first checkout URL raises the flag; later ones keep it until order-received
                // lowers it. openUrl reposts the URL and the final return true cancels the
                // original navigation.
                if (!isCheckoutPage)
                {
                    isCheckoutPage = true;
                } else if (url.toLowerCase().contains("checkout/order-received/"))
                {
                    isCheckoutPage = false;
                }

                openUrl(url);
            }

            else if (mWebView.getHitTestResult().getType() > 0) {
                // From a user click, handle it yourself.
                Common.getInstance().showLogError("From a user click, handle it yourself.:");

                // A hit-test type above 0 (not UNKNOWN_TYPE) means the last touch hit something
                // such as a link, so the load counts as a click. During checkout the click loads
                // in place by returning false; otherwise it is upgraded to https and loaded
                // through LoadPageNewWindow.
                if(isCheckoutPage)
                {
                    Common.getInstance().showLogError("is check out page: "+isCheckoutPage);
                    setmShowSearch(false);

                    return false;
                }
                urlInside = url;

                urlInside = Common.getInstance().httpTohttps(urlInside);
                setmShowSearch(false);
                Common.getInstance().showLogError("call load new page window");
                LoadPageNewWindow(urlInside, false);

                return true;
            } else {
                // Nothing clicked, assumed to be a redirect, let it redirect.
                Common.getInstance().showLogError("Nothing clicked, assumed to be a redirect, let it redirect.");


                // Redirect path: openUrl posts a load of the same URL and false also lets the
                // WebView continue this navigation.
                openUrl(url);
                return false;
            }



        } catch (Exception e)
        {
            e.printStackTrace();

        }

        return true;
    }

    /**
     * Posts a plain load; no cookies are attached and the suggestion panel is left as it is.
     */
    public void openUrl(final String url)
    {
        try
        {
            mWebView.post(new Runnable()
            {
                @Override
                public void run()
                {

                    mWebView.loadUrl(url);

                }
            });
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Syncs toolbar state to a URL: search bar for search URLs unless native search is open, menu
     * hidden on URLs containing "/checkout/", then menu and header refresh. goBackWeb calls it
     * with "" when its walk found no shop page.
     */
    public void updateMenuItems(String url) {
        try {

            Common.getInstance().showLogError("====== Update menu items ====");
            Common.getInstance().showLogError(" url passed: " + url);

            if (mWebView != null) {


                if (!ismShowSearch()) {
                    if (isSearchUrl(url)) {
                        setShowSearch(true);
                    } else {
                        setShowSearch(false);
                    }
                }

                Common.getInstance().showDebugToast("setShowSearch: " + isShowSearch());


                updateSearchBar();


                if (url.contains("/checkout/")) {
                    setCheckOutPage(true);
                    setShowMenu(false);
                } else {
                    setCheckOutPage(false);
                    if (!isShowSearch()) {
                        setShowMenu(true);
                    }

                }


                invalidateOptionsMenu();

                UpdateHeader();


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the native bar from showSearch. Hiding also clears the text, which fires the
     * watcher's empty branch and hides the page panel.
     */
    public void updateSearchBar() {

        try {
            if (isShowSearch()) {
                search_bar_layout.setVisibility(View.VISIBLE);

                if (!getMenuItemsNoShow().contains("search")) {
                    getMenuItemsNoShow().add("search");
                }


            } else {
                if (searchtext != null) {
                    searchtext.setText("");
                }

                search_bar_layout.setVisibility(View.GONE);


                boolean removed = getMenuItemsNoShow().remove("search");

                Common.getInstance().showLogError("==== search removed: " + removed);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        invalidateOptionsMenu();

    }

    /**
     * Immediate focus with the keyboard; the two-argument overload waits 100 ms instead.
     */
    public void focusSearch() {

        try {
            if (search_bar_layout != null && search_bar_layout.getVisibility() == View.VISIBLE) {

                if (searchtext != null) {
                    searchtext.requestFocus();
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchtext, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateSearchText(final String url) {

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                try {


                    if (search_bar_layout != null && search_bar_layout.getVisibility() == View.VISIBLE) {

                        if (searchtext != null) {
                            String searchtxtUrl = Common.getInstance().getQueryParamVal(url, "q");

                            String searchBoxText = searchtext.getText().toString();

                            Common.getInstance().showDebugToast("URL update Search Text: " + searchtxtUrl);

                            if (!searchBoxText.trim().equalsIgnoreCase(searchtxtUrl.trim())) {

                                if (Common.getInstance().isSearchOptimization()) {

                                    disableSearch = true;
                                    getSuggestions = false;

                                }
                                searchtext.setText(searchtxtUrl);

                                Common.getInstance().showDebugToast("update search text: " + searchtxtUrl);


                            }


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Common.getInstance().showDebugToast("Search Focus: Exception: " + e.getMessage());
                }

            }
        }, 100);


    }

    /**
     * Page-driven text, applied only in search-optimization mode and only when it differs from the
     * box. The flags let the watcher send one searchAlgolia without opening the panel; the cursor
     * goes to the end and the box takes focus. Uses the main looper because the page calls this
     * from a bridge thread.
     */
    public void updateSearchBarTxt(final String txt) {
        final Handler handler = new Handler(android.os.Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (Common.getInstance().isSearchOptimization()) {


                    if (search_bar_layout != null && search_bar_layout.getVisibility() == View.VISIBLE) {

                        if (searchtext != null) {


                            String searchBoxText = searchtext.getText().toString();

                            Common.getInstance().showDebugToast("JS update Search Text: " + txt);

                            if (!searchBoxText.trim().equalsIgnoreCase(txt.trim())) {

                                try {
                                    disableSearch = true;
                                    getSuggestions = true;
                                    searchtext.setText(txt);
                                    searchtext.setSelection(txt.length());
                                    focusSearch(true, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }


                        }
                    }
                }
            }
        }, 100);
    }


    /**
     * Logs the base64 SHA-1 key hash of each app signature, the value Facebook login setup asks
     * for, then starts Facebook login for public_profile and email. The result returns through
     * onActivityResult to callbackManager and on to loginUser.
     */
    public void loginFBBtn() {

        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.welrivia.shopex.sharaf",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Common.getInstance().showLog("== fb debug hash ==");
                Common.getInstance().showLog(keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<String> permissionNeeds = new ArrayList<String>();
        permissionNeeds.add("public_profile");
        permissionNeeds.add("email");
        LoginManager.getInstance().logInWithReadPermissions(
                this,
                Arrays.asList("public_profile", "email"));
    }

    /**
     * Both directions run after 100 ms on searchHandler, and only while the bar is visible.
     * Focusing also makes the box focusable in touch mode and asks for the keyboard; clearing
     * hides the keyboard only when asked to.
     */
    public void focusSearch(boolean focus, final boolean hideKeyboard) {
        try {


            if (search_bar_layout != null && search_bar_layout.getVisibility() == View.VISIBLE && searchtext != null) {


                if (focus) {

                    Common.getInstance().showDebugToast("Request Search Focus: " + focus);

                    searchHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchtext.requestFocus();
                            Common.getInstance().showDebugToast("Search Focus: " + searchtext.isFocused());

                            searchtext.setFocusableInTouchMode(true);
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(searchtext, InputMethodManager.SHOW_IMPLICIT);

                        }
                    }, 100);

                } else {
                    Common.getInstance().showDebugToast("Clear Search Focus: " + focus);

                    searchHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchtext.clearFocus();


                            if (hideKeyboard) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(searchtext.getWindowToken(), 0);
                            }
                        }
                    }, 100);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            Common.getInstance().showDebugToast("Search Focus: Exception: " + e.getMessage());
        }
    }

    /**
     * Fetches the Facebook profile for the token and hands it to the page through
     * LoginSocial("fb"). Optional fields that fail to read stay empty, and the avatar URL is built
     * from the user id. The access token comes from AccessToken.getCurrentAccessToken rather than
     * from the argument.
     */
    public void loginUser(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Common.getInstance().showLog("Graph Object: " + object);
                        if (object != null) {
                            try {
                                try {
                                    Common.getInstance().showLog("BIrthday: " + " " + Common.getInstance().getStringJson(object, "birthday"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String location_str = Common.getInstance().getStringJson(object, "location");
                                String city = "";
                                if (location_str != null && !location_str.equals("")) {
                                    JSONObject location = new JSONObject(location_str);
                                    Common.getInstance().showLog("location:  " + location.getString("name"));
                                    String addr = location.getString("name");
                                    if (addr.contains(",")) {
                                        city = addr.split(",")[1];
                                    }
                                }

                                String email_str = "";

                                try {
                                    email_str = Common.getInstance().getStringJson(object, "email");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                String dob = "";
                                try {
                                    dob = Common.getInstance().getStringJson(object, "birthday");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String gender = "";
                                try {
                                    gender = Common.getInstance().getStringJson(object, "gender");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                String firstname_str = Common.getInstance().getStringJson(object, "first_name");
                                String lastname_str = Common.getInstance().getStringJson(object, "last_name");
                                String id = Common.getInstance().getStringJson(object, "id");


                                User user = new User();
                                user.setFirstname(firstname_str);
                                user.setLastname(lastname_str);
                                user.setEmail(email_str);
                                user.setDob(dob);
                                user.setGender(gender);
                                user.setAccessToken(AccessToken.getCurrentAccessToken().getToken());
                                user.setImg_url("https://graph.facebook.com/" + id + "/picture?type=normal");

                                LoginSocial("fb", user);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, first_name, last_name, email," +
                "gender, birthday, location");  // Parámetros que pedimos a facebook
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Calls the page's NativeAppHandler.socialSignInCompletes with the provider, the user JSON
     * inserted as an object literal, and the token in single quotes, for example ('google', {…},
     * 'token').
     */
    public void LoginSocial(String type, User user) {

        Common.getInstance().showLog("Login success from app sending data to WEB");
        Common.getInstance().showDebugToast("Login success from app sending data to WEB");
        Common.getInstance().showLog("user json: " + user.toLoginJsonStr());

        loadJS("javascript:" + "NativeAppHandler.socialSignInCompletes('" + type + "'," + user.toLoginJsonStr() + ", '" + user.getAccessToken() + "')");
    }


    public void setupSocial() {


        // Created before the Facebook callback is registered and before any login result can
        // arrive.
        callbackManager = CallbackManager.Factory.create();

        // Google sign-in asks for the email and an ID token for the configured OAuth client;
        // enableAutoManage ties the client to this activity and reports failures to
        // onConnectionFailed.
        Common.getInstance().showLog("o auth token client id: " + getResources().getString(R.string.o_auth_client_id));
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getResources().getString(R.string.o_auth_client_id))
                .requestScopes(new Scope(Scopes.PLUS_ME))
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addScope(new Scope(Scopes.PLUS_ME))
                .build();

        // Facebook success goes straight to loginUser; cancel and error are only logged.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Common.getInstance().showLog("Access getRecentlyGrantedPermissions: " + loginResult.getRecentlyGrantedPermissions());
                        loginUser(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        Common.getInstance().showLog("On Cancel Called");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Common.getInstance().showLog("Error: " + exception.getMessage());
                        exception.printStackTrace();
                    }
                });

    }


    /**
     * Starts Google sign-in; the result returns under RC_SIGN_IN.
     */
    private void signIn() {
        try {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A successful Google result becomes a User with empty birth date and gender, the ID token as
     * access token and the photo URL or "", and is sent to the page as "google". Failures are only
     * logged.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        try {
            Common.getInstance().showLog("handleSignInResult:" + result.isSuccess());
            Common.getInstance().showLog("handleSignInResult:getStatusCode: " + result.getStatus().getStatusCode());
            Common.getInstance().showLog("handleSignInResult:getStatusMessage: " + result.getStatus().getStatusMessage());
            Common.getInstance().showDebugToast("handleSignInResult:" + result.isSuccess());
            Common.getInstance().showDebugToast("handleSignInResult:getStatusCode: " + result.getStatus().getStatusCode());
            Common.getInstance().showDebugToast("handleSignInResult:getStatusMessage: " + result.getStatus().getStatusMessage());


            if (result.isSuccess()) {
                // Signed in successfully, pass the account on to the web page.
                GoogleSignInAccount acct = result.getSignInAccount();

                String personName = acct.getDisplayName();
                String firstname = acct.getGivenName();
                String lastname = acct.getFamilyName();
                String personEmail = acct.getEmail();
                String personId = acct.getId();
                String personToken = acct.getIdToken();

                Uri personPhoto = acct.getPhotoUrl();
                Common.getInstance().showLog("handleSignInResult:personName: " + personName);
                Common.getInstance().showLog("handleSignInResult:personGivenName: " + firstname);
                Common.getInstance().showLog("handleSignInResult:personFamilyName: " + lastname);
                Common.getInstance().showLog("handleSignInResult:personEmail: " + personEmail);
                Common.getInstance().showLog("handleSignInResult:personId: " + personId);
                Common.getInstance().showLog("handleSignInResult:personPhoto: " + personPhoto);


                User user = new User();
                user.setFirstname(firstname);
                user.setLastname(lastname);
                user.setEmail(personEmail);
                user.setDob("");
                user.setGender("");
                user.setAccessToken(personToken);
                user.setImg_url(personPhoto != null ? personPhoto.toString() : "");

                LoginSocial("google", user);

            } else {
                Common.getInstance().showDebugToast("handleSignInResult: User not authenticated");
                Common.getInstance().showLog("handleSignInResult: User not authenticated");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        // Reports that the WebView can still scroll up whenever scrollY is above 0, which leaves
        // the refresh gesture to the top of the page.
        Common.getInstance().showLog("webview:scrollup: " + (mWebView.getScrollY() > 0));
        return mWebView.getScrollY() > 0;
    }


    /**
     * Page-driven refresh of toolbar state for a URL: drawer icon on home, back arrow elsewhere,
     * with the v2 menu button hidden on home and checkout pages.
     */
    public void updateMenuBtns(String url) {
        try {
            if (isHomeUrl(url)) {
                setUpBackArrow(Common.getInstance().getMenuIconByDesign());
                if (v2_menu_btn != null) {
                    v2_menu_btn.setVisibility(View.GONE);
                }
            } else {
                if (isCheckOutPage()) {
                    setUpBackArrow(Common.getInstance().getBackArrowByDesign());
                    if (v2_menu_btn != null) {
                        v2_menu_btn.setVisibility(View.GONE);
                    }

                } else {
                    setUpBackArrow(Common.getInstance().getBackArrowByDesign());
                    if (v2_menu_btn != null) {
                        v2_menu_btn.setVisibility(View.VISIBLE);
                    }

                }
            }


            UpdateHeader();

            updateMenuItems(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ends the loading display: footer and progress hidden, progress reset, refresh spinner
     * stopped, loadingPage and suggestion suppression cleared. Called from commit-visible,
     * page-finished, the error callbacks and the page's pageLoadComplete; repeated calls end in
     * the same state.
     */
    public void stopWeb() {
        try {
            invalidateOptionsMenu();


            loadingFooter.setVisibility(View.GONE);
            webProgress.setVisibility(View.GONE);
            webProgress.setProgress(0);
            mySwipeRefreshLayout.setRefreshing(false);
            loadingPage = false;

            setHideSearchSuggestion(false);

        } catch (Exception e) {
            e.printStackTrace();
            Common.getInstance().logException(e);

        }


    }


    /**
     * Shows the loading footer from zero progress; goToHome calls it before its load.
     */
    public void showWebProgress() {
        loadingFooter.setVisibility(View.VISIBLE);
        webProgress.setProgress(0);
        webProgress.setVisibility(View.VISIBLE);
    }

    public void updateChatBtn(final String url) {

        if (url != null) {
            final Uri uri = Uri.parse(url);
            if (uri != null) {
                try {
                    String authority = uri.getAuthority();

                    String path = uri.getPath();
                    uri.getQueryParameterNames();

                    Common.getInstance().showLogError("web path: " + path);
                    Common.getInstance().showLogError("web server: " + authority);

                    List<String> excludedPaths = Common.getInstance().getCountryChatExcList();
                    boolean isChatShow = true;
                    for (String countryPath : excludedPaths) {
                        Common.getInstance().showLogError("Chat exlusion path: " + countryPath);

                        if (path.trim().equalsIgnoreCase(countryPath)) {
                            isChatShow = false;
                            break;
                        }
                    }

                    setChatBtnVisibility(isChatShow);

                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }


    public boolean isFilterPanelVisible() {
        return filterPanelVisible;
    }

    public void setFilterPanelVisible(boolean filterPanelVisible) {
        this.filterPanelVisible = filterPanelVisible;
    }

    public boolean isWebviewPositionTop() {
        return webviewPositionTop;
    }

    public void setWebviewPositionTop(boolean webviewPositionTop) {
        this.webviewPositionTop = webviewPositionTop;
    }

    //Location Permission

    private boolean checkPermissions() {
        // Either fine or coarse location is enough.
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Location request made at startup, answered under REQUEST_PERMISSIONS_REQUEST_CODE.
     */
    private void startLocationPermissionRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                },
                REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    /**
     * Same permissions asked for the page, under REQUEST_WEB_LOCATION_PERMISSIONS_REQUEST_CODE so
     * the answer goes back to MapApp.
     */
    private void startWebLocationPermissionRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_WEB_LOCATION_PERMISSIONS_REQUEST_CODE);
    }


    /**
     * A private no-argument overload; it does not replace Activity.requestPermissions.
     */
    private void requestPermissions() {
        ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        Common.getInstance().showLog("Requesting permission");
        // Request permission. It's possible this can be auto answered if device policy
        // sets the permission in a given state or the user denied the request
        // previously and checked "Never ask again".
        startLocationPermissionRequest();
    }


    @Override
    public void onOptionsItemClicked(String key, MenuItemOptionsV2 item) {
        parseOptionsItem(key, item);
    }

    @Override
    public void updateDrawerTitle(String name) {
        if (sub_header_title != null) {
            sub_header_title.setText(name);
        }
    }

    @Override
    public void onCatalogItemClicked(int position, MenuItemCatalogV2 catalogItem) {
        showSubMenuList(position, catalogItem);
    }

    /**
     * Drawer option: closes the drawer, then a country link loads (my-account links through
     * LoadAccountWindow), or a native code opens its screen or action. Codes are matched exactly;
     * both "rate_the_app" and "rateTheApp" start the review.
     */
    public void parseOptionsItem(final String key, MenuItemOptionsV2 data) {

        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }

        String newLink = data.getCountryLink();
        String nativeCode = data.getNativeCode();

        if (newLink != null && !newLink.equals("")) {
            if(newLink.contains("my-account")){
                LoadAccountWindow(newLink, false);
            }else if(newLink.contains("checkout")){
                LoadPageNewWindow(newLink, false);
            }else{
                LoadPageNewWindow(newLink, false);
            }

            // Analytics uses the lowercased English title.
            AnalyticsHelper.INSTANCE.logAccountMenuEvent(data.getTitle().getNameEN().toLowerCase());


        } else if(nativeCode != null && !nativeCode.equals("")){
            if(nativeCode.equals("store_locator")) {
                Intent intent = new Intent(WebHomeActivity.this, StoreLocatorActivity.class);
                startActivity(intent);

                AnalyticsHelper.INSTANCE.logQuickAppNavEvent(data.getTitle().getNameEN().toLowerCase());


            }else if(nativeCode.equals("change_country")) {
                //Change Country
                Intent intent = new Intent(WebHomeActivity.this, CountryAndLanguageActivity.class);
                startActivity(intent);
            }else if(nativeCode.equals("alert")) {
                //Notification
                Intent intent = new Intent(WebHomeActivity.this, NotificationListActivity.class);
                startActivity(intent);

                AnalyticsHelper.INSTANCE.logQuickAppNavEvent(data.getTitle().getNameEN().toLowerCase());


            } else if(nativeCode.equals("g4log")) {
                //g4log
                Intent intent = new Intent(WebHomeActivity.this, G4LogActivity.class);
                startActivity(intent);
            }else if(nativeCode.equals("rate_the_app") || nativeCode.equals("rateTheApp")) {
                Common.getInstance().startAppReview(WebHomeActivity.this, true);
                String tag = this.getClass().getSimpleName();
            }else if(nativeCode.equals("share")) {
                shareLink(mWebView.getTitle(), mWebView.getUrl());
            }else if(nativeCode.equals("log_out")) {
                logoutUser();
            }else if(nativeCode.equals("faq_freshchat")) {
                try {
                    Freshchat.showFAQs(getApplicationContext());
                    String tag = this.getClass().getSimpleName();
                    AnalyticsHelper.INSTANCE.logNativeScreenEvent(tag, "fresh chat faq opened");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void requestNotificationPermissions() {
        Common.getInstance().showLog("Requesting permission");
        startNotificationPermissionRequest();
    }

    private boolean checkNotificationPermissions() {
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Uses the location request code, so its answer is handled as device location status.
     */
    private void startNotificationPermissionRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    public void checkIfKeyboardShown(){
    }

    /**
     * Methods exposed to page scripts as window.android. They run on a WebView bridge thread,
     * which is why several post their work to the UI thread.
     */
    public class MyJavaScriptInterface {
        @JavascriptInterface
        public void setNativeSearchFocus(final String focus) {

            try {
                boolean setFocus = false;

                // Boolean.valueOf is case-insensitive: "true" or "TRUE" focuses, anything else or
                // null clears focus.
                if(focus != null)
                    setFocus = Boolean.valueOf(focus.toLowerCase());

                Common.getInstance().showLog("setNativeSearchFocus: " + focus);
                Common.getInstance().showDebugToast("JS setNativeSearchFocus: " + focus);
                focusSearch(setFocus, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void updateSearchBarText(final String text) {
            Common.getInstance().showLog("Update Search Text: " + text);
            updateSearchBarTxt(text);
        }

        @JavascriptInterface
        public void refreshPage(final String noParam) {
            // The page's string is used as the URL for updateMenuBtns, on the UI thread.
            WebHomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateMenuBtns(noParam);
                }
            });

        }

        @JavascriptInterface
        public void toggleFreshChatBtn(final String val) {
            Common.getInstance().showLogError("== toggleFreshChatBtn ==");
            boolean fShow = false;
            try {

                // Any value other than "true", in any case, hides the chat button.
                if(val != null)
                    fShow = Boolean.valueOf(val.toLowerCase());

                setChatBtnVisibility(fShow);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        @JavascriptInterface
        public void showAppReview() {
            Common.getInstance().showLogError("== showAppReview ==");

            Common.getInstance().startAppReview(WebHomeActivity.this, true);

        }

        @JavascriptInterface
        public void filterPanelVisible(final String fVisible) {

            Common.getInstance().showLogError("== filterVisible ==");

            try {

                boolean visible = false;

                if (fVisible != null) {
                    visible = Boolean.valueOf(fVisible.toLowerCase());
                }

                final boolean value = visible;

                // Pull-to-refresh is off while the page's filter panel is open and back on when it
                // closes.
                WebHomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getMySwipeRefreshLayout() != null) {
                            getMySwipeRefreshLayout().setEnabled(!value);
                        }
                    }
                });

                setFilterPanelVisible(value);
            } catch (Exception e) {
                e.printStackTrace();
                setFilterPanelVisible(false);
            }

        }

        @JavascriptInterface
        public void pageLoadComplete() {
            Common.getInstance().showLogError("== pageLoadComplete ==");
            // The page's own load-complete signal ends the loading display on the UI thread.
            WebHomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopWeb();
                }
            });
        }

        @JavascriptInterface
        public void loginUser() {
            getUserData(null);
        }

        @JavascriptInterface
        public void pjaxLoad(final String url) {

            // Pjax notifications only log and toast in debug mode.
            if (Common.getInstance().isDEBUG()) {
                Common.getInstance().showLogError("===== Page called by Pjax Load ====");
                Common.getInstance().showLogError("loaded by pjaxLoad pjax:" + url);

                WebHomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Common.getInstance().showDebugToast("loaded by pjax:" + url);
                    }
                });

            }
        }

        @JavascriptInterface
        public void pjaxLoadStart(final String url) {

            if(Common.getInstance().isDEBUG()) {
                Common.getInstance().showLogError("===== Page called by pjaxLoadStart Pjax Load ====");
                Common.getInstance().showLogError("loaded by pjaxLoadStart pjax:" + url);

                WebHomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Common.getInstance().showDebugToast("loaded by pjaxLoadStart pjax:" + url);
                    }
                });

            }
        }

        @JavascriptInterface
        public void pjaxLoadEnd(final String url) {

            if(Common.getInstance().isDEBUG()) {
                Common.getInstance().showLogError("===== Page called by pjaxLoadEnd Pjax Load End ====");
                Common.getInstance().showLogError("loaded by pjaxLoadEnd pjax:" + url);

                WebHomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Common.getInstance().showDebugToast("loaded by pjaxLoadEnd pjax: " + url);
                    }
                });
            }
        }

        /**
         * Expects {"event":"name","params":{…}}. Example:
         * {"event":"screen_view","params":{"page":"home"}} logs screen_view with page=home and
         * screen_class set to this class's simple name. Keys that are empty or "undefined" are
         * skipped, and social_share is logged only when product_sku is non-empty.
         */
        @JavascriptInterface
        public void logAnalyticsEvent(final String json) {
            Common.getInstance().showLogError("== logAnalyticsEvent ==");
            Common.getInstance().showLogError("Json: " + json);
            String method = "";

            if(json != null && !json.equals("") && !json.equalsIgnoreCase("undefined")) {
                try {

                    JSONObject jso = new JSONObject(json);

                    method = Common.getInstance().getStringJson(jso, "event");
                    JSONObject params = Common.getInstance().getJsonObject(jso, "params");
                    Iterator<String> iterator = params.keys();

                    if(method != null && !method.equals("") && !method.equalsIgnoreCase("undefined")) {
                        Bundle bundle = new Bundle();

                        while (iterator.hasNext()) {

                            String key = iterator.next();

                            if(key != null && !key.equals("") && !key.equalsIgnoreCase("undefined")) {
                                bundle.putString(key, params.getString(key));
                            }
                        }

                        if(method.equals("screen_view")) {
                            bundle.putString("screen_class", WebHomeActivity.this.getClass().getSimpleName());
                        }

                        if(method != null && method.equals("social_share")) {
                            String product_sku = Common.getInstance().getStringJson(params, "product_sku");

                            if(!product_sku.equals(""))
                                AnalyticsHelper.INSTANCE.LogWebEvents(method, bundle);
                        } else {
                            AnalyticsHelper.INSTANCE.LogWebEvents(method, bundle);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void itemAddedToCart(final String json) {
            Common.getInstance().showLogError("== itemAddedToCart ==");
            Common.getInstance().showLogError("Json: " + json);

            if( json != null && !json.equals("") && !json.equalsIgnoreCase("undefined") ) {
                try {

                    JSONObject jso = new JSONObject(json);

                    // The parsed fields are read, but only the image URL reaches the log.
                    String pID = Common.getInstance().getStringJson(jso, "productID");
                    String pName = Common.getInstance().getStringJson(jso, "productName");
                    String currency = Common.getInstance().getStringJson(jso, "currency");
                    String pImgUrl = Common.getInstance().getStringJson(jso, "productImageURL");

                    int pPrice = Common.getInstance().getIntJson(jso, "productPrice");

                    String pPriceStr = Common.getInstance().getStringJson(jso, "productPrice");

                    double pPriceVal = Common.getInstance().getDoubleJson(jso, "productPrice");

                    Common.getInstance().showLogError("pImgUrl: " + pImgUrl);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void trackPurchasedItems(final String json) {
            Common.getInstance().showLogError("== trackPurchasedItems ==");
            Common.getInstance().showLogError("Json: " + json);

            if( json != null && !json.equals("") && !json.equalsIgnoreCase("undefined") ) {
                try {

                    JSONObject jso = new JSONObject(json);

                    String uniqueSaleID = Common.getInstance().getStringJson(jso, "uniqueSaleID");
                    String pID = Common.getInstance().getStringJson(jso, "productID");
                    String pName = Common.getInstance().getStringJson(jso, "productName");
                    String currency = Common.getInstance().getStringJson(jso, "currency");
                    String category = Common.getInstance().getStringJson(jso, "productCategory");

                    int pPrice = Common.getInstance().getIntJson(jso, "price");

                    String pPriceStr = Common.getInstance().getStringJson(jso, "price");
                    double pPriceVal = Common.getInstance().getDoubleJson(jso, "price");

                    // Formatting example: price 1500 gives "1,500" from the US number format and
                    // "1500.000" from "#.000"; both only reach the log.
                    DecimalFormat df = new DecimalFormat("#.000");
                    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

                    String pPriceStrInt = numberFormat.format(pPrice);
                    String pPriceValStr = df.format(pPrice);

                    Common.getInstance().showLogError("==== price ====");
                    Common.getInstance().showLogError("Price Str: " + pPriceStr);
                    Common.getInstance().showLogError("Int Val: " + pPriceStrInt);
                    Common.getInstance().showLogError("Decimal val: " + pPriceValStr);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void itemRemovedFromCart(final String crtStr) {
            Common.getInstance().showLogError("== itemRemovedFromCart ==");
            Common.getInstance().showLogError("pID: " + crtStr);

            if(crtStr != null && !crtStr.equals("") && !crtStr.equalsIgnoreCase("undefined")) {
            }
        }

        @JavascriptInterface
        public void cartCleared() {
            Common.getInstance().showLogError("== cartCleared ==");
        }

        @JavascriptInterface
        public void cleanView() {
            Common.getInstance().showLogError("== cleanView ==");
        }

        @JavascriptInterface
        public void cartCleared(final String cartID) {
            Common.getInstance().showLogError("== cartCleared ==");
        }

        @JavascriptInterface
        public void cleanView(final String val) {
            Common.getInstance().showLogError("== cleanView ==");
        }

        @JavascriptInterface
        public void tagProduct(final String json) {
            Common.getInstance().showLogError("== tagProduct ==");
            Common.getInstance().showLogError("pID: " + json);

            if( json != null && !json.equals("") && !json.equalsIgnoreCase("undefined")) {
            }
        }

        @JavascriptInterface
        public void getCatPath(final String catPath) {
            Common.getInstance().showLogError("=== catPath: " + catPath);

            // Null or "undefined" falls back to the "general" chat category; an empty string is
            // kept as is.
            if(catPath != null && !catPath.equalsIgnoreCase("undefined")) {
                setChatCategory(catPath);
            } else {
                setChatCategory("general");
            }
        }

        /**
         * Page-side logout: clears Common's session and user, flags a cart refetch and goes home
         * through Common, without loading the logout URL.
         */
        @JavascriptInterface
        public void logoutUser() {
            Common.getInstance().showLog("=== user Logout Called");
            Common.getInstance().setUserSession(null);
            Common.getInstance().setCurrUser(null);

            Common.getInstance().setFetchCartCount(true);

            Common.getInstance().goToHome();
        }

        @JavascriptInterface
        public void socialsignin(final String method) {
            // Provider names are compared in lower case: "FB" starts Facebook login, "Google"
            // starts Google sign-in, anything else does nothing.
            if(method != null) {
                if(!method.equals("")) {
                    if(method.toLowerCase().equals("fb")) {
                        loginFBBtn();
                    } else if(method.toLowerCase().equals("google")) {
                        signIn();
                    }
                }
            }
        }

        @JavascriptInterface
        public void signInCompletes(final String rURL) {
            // On the UI thread, a non-empty URL goes through processReqLoad, whose return value is
            // ignored, so only branches that load by themselves have an effect; an empty one
            // reloads the page.
            WebHomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(rURL != null && !rURL.equals(""))
                        processReqLoad(mWebView, rURL);
                    else
                        mWebView.reload();
                }
            });
        }

        @JavascriptInterface
        public void updateCartCount(final int count) {
            Common.getInstance().showLog("=== updateCartCount called: " + count);

            // The badge is stored as text and the menu redrawn to show it.
            Common.getInstance().setBadgeCount("" + count);
            invalidateOptionsMenu();
        }

        /**
         * Not annotated, so page scripts cannot call it.
         */
        public void updateCartFromAPI() {
            invalidateOptionsMenu();
        }

        @JavascriptInterface
        public void openScanner() {
            checkPermissionScanActivity();
        }

        @JavascriptInterface
        public void sendAnalytics(final String val) {
            Common.getInstance().showLog("=== Send Analytics =====");
            Common.getInstance().showLog("=== val: " + val);
        }

        @JavascriptInterface
        public void openImageGalleryWithJSON(final String json, final int index) {
            Common.getInstance().showLog("=== openImageGalleryWithJSON =====");
            Common.getInstance().showLog("=== Index: " + index);
            Common.getInstance().showLog("=== Gallery Json: " + json);

            // The JSON and start index go to GalleryActivity as "galJson" and "pos".
            if(json != null && !json.equals("")) {
                Intent intent = new Intent(WebHomeActivity.this, GalleryActivity.class);
                intent.putExtra("galJson",json);
                intent.putExtra("pos",index);

                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void resize(final float height) {
            WebHomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Height arrives in CSS pixels and is scaled by density: 400 at density 2.75
                    // gives 1100 px, with the width set to the full screen width.
                    mWebView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int)(height * getResources().getDisplayMetrics().density)));
                }
            });
        }

        @JavascriptInterface
        public void logEvent(final String event) {
        }

        @JavascriptInterface
        public boolean checkLocationPermission(){
            // Returned synchronously to the calling script.
            boolean havePermission = false;
            if (checkPermissions()) {
                havePermission = true;
                Common.getInstance().showLog("Location Permission is granted");
            }
            return havePermission;
        }
        @JavascriptInterface
        public void requestLocationPermission(){
            // Nothing is sent back when permission is already held, so the page checks
            // checkLocationPermission first.
            if (!checkPermissions()) {
                Common.getInstance().showLog("Location Permission is not granted");
                startWebLocationPermissionRequest();
            }
        }
    }

    /**
     * urlReq is the main URL of the current load, set in onPageStarted, so error callbacks can
     * tell a main-page failure from a sub-resource one; isError carries that to onPageFinished.
     */
    private class MyWebClient extends WebViewClient
    {
        String urlReq = "";
        boolean isError = true;

        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                                              HttpAuthHandler handler, String host, String realm) {

            ConfigItem item = Common.getInstance().getCountryItem();
            // The stored credentials go only to the shop's own host; any other challenge is cancelled
            if(item != null && host.equalsIgnoreCase(Uri.parse(Common.getInstance().getBaseCountryUrl()).getHost())) {
                handler.proceed(item.getAuthUsername(), item.getAuthPassword());
            } else {
                handler.cancel();
            }
        }
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            // The first paint of a new page already ends the loading display, before
            // onPageFinished.
            super.onPageCommitVisible(view, url);
            Common.getInstance().showDebugToast("===== onPageCommitVisible : "+url);
            Common.getInstance().showLog("onPageCommitVisible url requested:"+url);

            stopWeb();
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


            // Every load starts by marking loadingPage, resetting the filter state and clearing
            // isError.
            loadingPage = true;
            setFilterPanelVisible(false);
            Common.getInstance().showDebugToast("Page Load: "+url);

            Common.getInstance().showLog("onPageStarted url requested:"+view.getUrl());
            urlReq = url;
            isError = false;

            Common.getInstance().showLog("onPageStarted url requested:isError"+isError);
            WebBackForwardList bf = mWebView.copyBackForwardList();
            Common.getInstance().showLog("onPageStarted view url requested:"+view.getUrl());

            Common.getInstance().showLog("onPageStarted url requested:"+url);
            String cookie = CookieManager.getInstance().getCookie(url);
            Common.getInstance().showLog("All the cookies in a string:" + cookie);
            Common.getInstance().showLog("==== WebProgress:" + webProgress.getProgress());
            loadingFooter.setVisibility(View.VISIBLE);
            webProgress.setVisibility(View.VISIBLE);

            // Session state is read from the page's cookies on every load start.
            updateUserSessionCookie(cookie);
            updateMenuItems(url);
            // Suppression is raised before updateSearchText so its setText only hides suggestions.
            setHideSearchSuggestion(true);
            updateSearchText(url);
            flushCookies();


            // Home shows the drawer icon and hides the v2 menu button; checkout shows the back
            // arrow without it; other pages show both.
            if(isHomeUrl(url)) {
                setUpBackArrow(Common.getInstance().getMenuIconByDesign());
                if(v2_menu_btn != null) {
                    v2_menu_btn.setVisibility(View.GONE);
                }
            } else if(isCheckOutPage()){
                setUpBackArrow(Common.getInstance().getBackArrowByDesign());
                if(v2_menu_btn != null) {
                    v2_menu_btn.setVisibility(View.GONE);
                }
            } else {
                setUpBackArrow(Common.getInstance().getBackArrowByDesign());
                if(v2_menu_btn != null) {
                    v2_menu_btn.setVisibility(View.VISIBLE);
                }
            }

            UpdateHeader();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Common.getInstance().showLog("onReceivedHttpError  url requested:"+view.getUrl()+" error:"+errorResponse.toString());
            // Fires for every resource with an HTTP error. Only a failure of urlReq shows the
            // error panel, but any non-404 failure ends the loading display; for example a 500 on
            // an image hides the progress bar.
            String urlCode = request.getUrl().toString();
            // 404 responses are left to the page itself
            if(errorResponse.getStatusCode()!=HttpURLConnection.HTTP_NOT_FOUND){
                if(urlCode.equals(urlReq)){
                    webview_error_container.setVisibility(View.VISIBLE);
                    showSplashImg(false);
                    isError = true;
                }
                stopWeb();
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Legacy overload. On API 23 and later the platform calls the request overload
            // instead, and since that override does not call super, this one runs only on older
            // versions.
            super.onReceivedError(view, errorCode, description, failingUrl);
            Common.getInstance().showLog("onReceivedError DEP url requested:"+failingUrl+" error:"+description);
            Common.getInstance().showLog("onReceivedError DEP url requested:base Country Url"+Common.getInstance().getBaseCountryUrl());
            Common.getInstance().showToast("onReceivedError DEP url requested:"+failingUrl+" error:"+description);

            if(errorCode!=HttpURLConnection.HTTP_NOT_FOUND){

                if(failingUrl.equals(urlReq)){
                    webview_error_container.setVisibility(View.VISIBLE);
                    showSplashImg(false);
                    isError = true;
                }
                stopWeb();
            }

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Common.getInstance().showLog("onReceivedError  url requested:"+request.getUrl().toString()+" error:"+error.getErrorCode()+" error:"+error.getDescription());
            String urlCode = request.getUrl().toString();
            Common.getInstance().showLog("onReceivedError url requested:base Country Url"+Common.getInstance().getBaseCountryUrl());
            Common.getInstance().showToast("onReceivedError  url requested:"+request.getUrl().toString()+" error:"+error.getErrorCode()+" error:"+error.getDescription());

            if(error.getErrorCode()!=HttpURLConnection.HTTP_NOT_FOUND){

                if(urlCode.equals(urlReq)){
                    webview_error_container.setVisibility(View.VISIBLE);
                    showSplashImg(false);
                    isError = true;
                }
                stopWeb();
            }
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);


            Common.getInstance().showLog("====doUpdateVisitedHistory  url requested:"+url+" isReload:"+isReload);

            if (webBack) {
                Common.getInstance().showLogError("web view reload");

                webBack = false;
                if (url != null) {
                    Uri redirectUri = Uri.parse(url);
                    if (redirectUri != null){
                        try {

                            String baseUrl = redirectUri.getAuthority();
                            String path = redirectUri.getPath();
                            Set<String> params = redirectUri.getQueryParameterNames();
                            Common.getInstance().showLogError("web path: "+path);
                            Common.getInstance().showLogError("web server: "+baseUrl);
                            if(params != null && params.size() > 0){
                                Iterator<String> iter = params.iterator();
                                while(iter.hasNext()){
                                    String paramName = iter.next();
                                    Common.getInstance().showLogError("web param: "+paramName);
                                    Common.getInstance().showLogError("web value: "+redirectUri.getQueryParameter(paramName));
                                    redirectUri.getQueryParameter(paramName);
                                    // Every parameter name is checked, so the step back happens
                                    // once a redirect parameter is found.
                                    if(path.trim().equalsIgnoreCase("/my-account/") && paramName.trim().equalsIgnoreCase("redirect")){
                                        Common.getInstance().showLogError("==== Contains match found ===");
                                        goBackWeb();
                                    }
                                }

                            } else {
                                if(path.trim().contains("/my-account/") && url.contains("#")){
                                    Common.getInstance().showLogError("==== Contains match found ===");
                                    goBackWeb();
                                }
                            }




                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          WebResourceRequest request) {

            // Only logs whether the request is a shop URL; super returns null, so the WebView
            // fetches it normally.
            boolean val = Common.getInstance().isSharafUrl(request.getUrl().toString());
            Common.getInstance().showLogError("== Val:"+val+" == new shouldInterceptRequest: "+request.getUrl() );
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            boolean val = Common.getInstance().isSharafUrl(url);
            Common.getInstance().showLogError("== Val:"+val+" == shouldInterceptRequest: "+url );
            return super.shouldInterceptRequest(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Common.getInstance().showLogError("shouldOverrideUrlLoading DEP url requested:"+url);
            Common.getInstance().showLogError("shouldOverrideUrlLoading Build.VERSION.SDK_INT:"+Build.VERSION.SDK_INT);

            if (handleExternalIntentURL(url, view)) {
                return true;
            }

            boolean http = false;
            if(url.startsWith("http://")){
                http = true;
                url = Common.getInstance().httpTohttps(url);
            }
            if(url.contains("undefined")){
                url = url.replace("undefined","");
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                String currentUrl = view.getUrl();
                if(currentUrl != null && currentUrl.trim().equals(url.trim()) && !http){

                    return false;
                }
                Common.getInstance().showLog("==== URL Over load WebProgress:"+webProgress.getProgress());
                return processReqLoad(view,url);
            }
            // From API 24 the WebResourceRequest overload does the loading
            return true;
        }

        public boolean handleExternalIntentURL(String url, WebView view) {
            boolean handled = false;
            if (url.startsWith("intent://")) {

                try {
                    Context context = view.getContext();
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        view.stopLoading();


                        PackageManager packageManager = context.getPackageManager();
                        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            // open the external app if it is installed
                            try {
                                startActivity(intent);
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                        } else {
                            // otherwise load the fallback url
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            processReqLoad(view, fallbackUrl );
                            Common.getInstance().showUserToast(Common.getInstance().getExternalAppNotFoundText());
                        }
                        handled = true;
                    }
                } catch (URISyntaxException ex) {
                    Common.getInstance().showLogError("Can't resolve intent://" + ex);
                }
            }

            return handled;
        }


        /**
         * From API 24 this overload carries the whole decision, with the same steps as the legacy
         * one.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Common.getInstance().showLogError("shouldOverrideUrlLoading url requested:"+request.getUrl().toString() );

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String currentUrl = view.getUrl();
                String url = request.getUrl().toString();
                boolean http = false;

                if(handleExternalIntentURL(url, view)) {
                    return true;
                }

                if(url.startsWith("http://")){
                    http = true;
                    url = Common.getInstance().httpTohttps(url);
                }
                boolean byRedirect = request.isRedirect();
                Map<String, String> requestHeaders = request.getRequestHeaders();
                if(url.contains("undefined")){
                    url = url.replace("undefined","");
                }
                if(currentUrl != null && currentUrl.trim().equals(url.trim()) && !http){

                    return false;
                }
                Common.getInstance().showLog("==== URL Over load WebProgress:"+webProgress.getProgress());
                return processReqLoad(view,url);
            }

            return true;
        }

        public boolean isCatalogUrl(String url){
            UrlQuerySanitizer qSanitizer = new UrlQuerySanitizer();
            qSanitizer.setAllowUnregisteredParamaters(true);
            qSanitizer.parseUrl(url);
            String param = "algolia";
            String name = qSanitizer.getValue(param);

            if(name != null && !name.equals("")){
                Common.getInstance().showLogError("name:"+name);
                return true;
            }

            return false;
        }

        /**
         * End of a main load: splash hidden, session and menus refreshed, error panel cleared
         * unless this load failed, user data and cookies refreshed, chat button and arrows
         * updated, and stopWeb last.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            showSplashImg(false);
            Common.getInstance().showToast("Page Load Complete: "+url);
            String cookie = CookieManager.getInstance().getCookie(url);
            Common.getInstance().showLog("All the cookies in a string:" + cookie);
            Common.getInstance().showLog("OnPageFinished invalide menu");
            updateUserSessionCookie(cookie);
            updateMenuItems(url);

            // "home" is kept in getMenuItemsNoShow after every finished page.
            if(!getMenuItemsNoShow().contains("home")){
                getMenuItemsNoShow().add("home");
            }
            Common.getInstance().showLog("onPageFinished url requested:isError"+isError);
            if(!isError) {
                webview_error_container.setVisibility(View.GONE);
            }


            getUserData(null);

            flushCookies();

            //Update Chat Button if visible
            checkIfKeyboardShown();
            updateChatBtn(url);


            if(isHomeUrl(url)) {
                setUpBackArrow(Common.getInstance().getMenuIconByDesign());
                if(v2_menu_btn != null) {
                    v2_menu_btn.setVisibility(View.GONE);
                }
            } else if(isCheckOutPage()){
                setUpBackArrow(Common.getInstance().getBackArrowByDesign());
                if(v2_menu_btn != null) {
                    v2_menu_btn.setVisibility(View.GONE);
                }
            } else {
                setUpBackArrow(Common.getInstance().getBackArrowByDesign());
                if(v2_menu_btn != null) {
                    v2_menu_btn.setVisibility(View.VISIBLE);
                }
            }

            UpdateHeader();

            WebBackForwardList webHistory = mWebView.copyBackForwardList();
            int position = 0;
            int size = 0;
            Common.getInstance().showLogError("=== Webview History ===");
            // The history loop only logs.
            for (int i = 0; i < webHistory.getSize(); i++) {
                WebHistoryItem historyItem = webHistory.getItemAtIndex(i);
                Common.getInstance().showLogError("=== History["+i+"] ===");
                Common.getInstance().showLogError("Original URL: History["+i+"]= "+historyItem.getOriginalUrl());
                Common.getInstance().showLogError(" URL: History["+i+"]= "+historyItem.getUrl());

            }

            position = webHistory.getCurrentIndex();
            size = webHistory.getSize();
            stopWeb();
        }
    }

    private class MyChromeClient extends WebChromeClient
    {
        Activity activity;

        public MyChromeClient(Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Drives the loading bar from WebView progress, 0 to 100.
            webProgress.setProgress(newProgress);


        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Common.getInstance().showLogError(cm.message() + " -- From line "
                    + cm.lineNumber() + " of "
                    + cm.sourceId() );
            // Returning true marks console messages as handled after logging.
            return true;
        }

        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback)
        {
            super.onShowCustomView(view,callback);
            fullscreenV = (FrameLayout) view;
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null)
            {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            // The current system UI flags and orientation are saved so onHideCustomView can
            // restore them; the video then fills the decor view in landscape with immersive flags.
            mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            mOriginalOrientation = getRequestedOrientation();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mCustomViewCallback = callback;
            ((FrameLayout)getWindow().getDecorView()).addView(mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        @Override
        public void onHideCustomView() {
            // Restores in reverse: view removed, UI flags and orientation put back, then the
            // WebView is told the view is hidden.
            super.onHideCustomView();
            fullscreenV  = null;
            ((FrameLayout)getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {

            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        /**
         * Web capture requests: camera (video capture or the CAMERA string) and audio are
         * detected; only requests from shop origins for at least one of them are handled here.
         * Missing app permissions are requested with the request parked in webPermissionRequest;
         * otherwise every requested resource is granted. Everything else goes to super, which
         * denies.
         */
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            Common.getInstance().showLog("onPermissionRequest: "+request);

            String[] resources = request.getResources();
            require_camera = false;
            require_audio = false;
            Common.getInstance().showLog("Resources requested below...");
            for(int i = 0; i < resources.length; i++) {
                Common.getInstance().showLog(resources[i]);
                if(resources[i].equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE) || resources[i].equals(Manifest.permission.CAMERA)) {
                    require_camera = true;
                }
                if(resources[i].equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    require_audio = true;
                }
            }

            if (request != null) {
                final String[] req_res = request.getResources();
                if (req_res != null && (require_camera || require_audio) && Common.getInstance().isSharafUrl(String.valueOf(request.getOrigin()))) {
                    Common.getInstance().showDebugToast("===== onPermissionRequest : ");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                List<String> needToSend = new ArrayList<>();
                                if (require_camera && ActivityCompat.checkSelfPermission(Common.getInstance().getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    needToSend.add(Manifest.permission.CAMERA);
                                }

                                if (require_audio && ActivityCompat.checkSelfPermission(Common.getInstance().getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                    needToSend.add(Manifest.permission.RECORD_AUDIO);
                                }

                                if (!needToSend.isEmpty()) {
                                    webPermissionRequest = request;
                                    ActivityCompat.requestPermissions(WebHomeActivity.this,
                                            needToSend.toArray(new String[0]),
                                            REQUEST_CAMERA_AUDIO_PERMISSION_CODE);
                                } else {
                                    // Every requested resource is granted, not only camera and
                                    // audio.
                                    request.grant(request.getResources());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    super.onPermissionRequest(request);
                }
            } else {
                super.onPermissionRequest(request);
            }
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            super.onPermissionRequestCanceled(request);
        }

        /**
         * Opens an image chooser for a page file input. A chooser still waiting gets null first,
         * since WebView expects one answer per request. Returning true commits to answering the
         * callback, which onActivityResult does.
         */
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            Common.getInstance().showDebugToast("===== onShowFileChooser : ");
            super.onShowFileChooser(webView, filePathCallback, fileChooserParams);

            if(mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }

            mFilePathCallback = filePathCallback;
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent [] intentArray = new Intent [0];

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            startActivityForResult(chooserIntent, REQUEST_SHOW_FILE_CHOOSER_WEBVIEW);

            return true;
        }

        // Geolocation is granted only to allowed origins, without remembering the choice
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // retain false, together with clearAll in onResume, means every request is checked
            // against isAllowedGeoOrigin again.
            callback.invoke(origin, Common.isAllowedGeoOrigin(origin), false);
        }

    }

}
