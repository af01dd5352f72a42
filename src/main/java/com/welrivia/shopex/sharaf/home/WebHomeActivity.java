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

public class WebHomeActivity extends BaseActivity implements onClickInterface, RevealBackgroundView.OnStateChangeListener, UserDisp, GoogleApiClient.OnConnectionFailedListener, CustomSwipeRefreshLayout.CanChildScrollUpCallback {
    /**
     * Request codes here and the instance codes below (0, 2, 3, 4, 5) share one result space, so
     * each value must stay distinct.
     */
    public static final int REQUEST_SHOW_FILE_COOSER_WEBVIEW = 1;
    private static final int APP_UPDATE_REQ_ACTION = 101;
    private static final int RC_SIGN_IN = 9001;
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private static final int REQUEST_WEB_LOCATION_PERMISSIONS_REQUEST_CODE = 35;

    private static final int REQUEST_CAMERA_AUDIO_PERMISSION_CODE = 1003;
    static FrameLayout fullscreenV;
    private SwipeRefreshLayout mySwipeRefreshLayout;
    private SwipeRefreshLayout swipeDrawerContainer;
    SharafWebView mWebView;
    AppUpdateManager appUpdateManager;
    ImageView barcode_btn, close_search_btn, iv_country;
    ImageView back_header_btn, v2_menu_btn;
    RelativeLayout loadingFooter;
    TextView user_name;
    TextView retry_txt_drawer, version_txt;
    LinearLayout footer_layout_v2;
    ProgressBar webProgress, loading_drawer_progress;
    ImageView splash_img;
    FrameLayout splash_img_container;
    TypefaceTextView sub_header_title;
    LinearLayout search_bar_layout;
    ConstraintLayout sub_login_header_layout, sub_header_layout, cl_county, iv_logout;
    LinearLayout webview_error_container;
    ImageView webview_error_refresh;
    CoordinatorLayout mCoordinatorLayout;
    RevealBackgroundView vRevealBackground;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private String[] mPlanetTitles;
    NLevelAdapter drawerAdapter;
    List<NLevelItem> list;
    GoogleApiClient mGoogleApiClient;
    private ViewTreeObserver.OnScrollChangedListener mOnRefreshScrollChangedListener;
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    AlertDialog alertDialog;
    TypefaceEditText searchtext;
    ImageView image_user;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so its
     * posts run on that thread.
     */
    final Handler searchHandler = new Handler();
    String TAG = "WebActivity";
    String Url = "https://uae.shopstore.example/";
    boolean goHome = false;
    boolean showSearch = false;
    Map<String, String> menuIcon = new HashMap<>();
    boolean isExitDialogVisible = false;
    String pathToCache;
    boolean isCheckoutPage = false;
    AppCompatTextView tv_country, tv_lang;
    LinearLayout header_layout, drawer_layout_container;
    boolean mShowSearch = false;
    CallbackManager callbackManager;
    boolean webBack = false;
    /**
     * Prefix that turns each script into a no-op when the page has not defined Sharaf; every
     * clause joined by && runs only if the ones before it are truthy.
     */
    String jscriptShraf = "javascript: typeof(Sharaf)!= 'undefined' && Sharaf && ";
    String jscriptSearchAlgolia = " Sharaf.autoSuggest && Sharaf.autoSuggest.searchAlgolia(''); ";

    /**
     * The jQuery removal comes after the semicolon, so it is its own statement and is not covered
     * by the Sharaf guard.
     */
    String jscriptShowSearch = jscriptShraf + " Sharaf.autoSuggest && Sharaf.autoSuggest.showSearch();" +
            "$ && $('.woocommerce-product-search').remove();";
    String jscriptLoseSearch = jscriptShraf + " Sharaf.autoSuggest && Sharaf.autoSuggest.loseFocus();";
    String jscriptHideSearch = jscriptShraf + " Sharaf.autoSuggest && Sharaf.autoSuggest.hideSearch();";
    /**
     * Shows the suggestion panel, then runs a search with an empty query.
     */
    String jscriptAugoSuggestSearch = jscriptShowSearch +jscriptSearchAlgolia;
    String jscriptSearchSubmit = "javascript:if (typeof Sharaf !== 'undefined' && Sharaf.autoSuggest && Sharaf.autoSuggest.searchSubmit) { Sharaf.autoSuggest.searchSubmit();}";
    String pJaxUrl = "";
    CookieManager cookieManager;
    String[] barcodeArr;
    private int REQUEST_CAMERA_APP = 0;
    private int REQUEST_CAMERA_WEB = 4;
    private int REQUEST_AUDIO_WEB = 5;
    private int SCN_BRCODE = 2;
    private int SIGNIN = 3;
    private boolean loadingPage = false;
    private boolean hideSearchSuggestion = false;
    private TextWatcher mSearchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence search, int start,
                                  int before, int count) {
            // Any exception is printed and dropped, so a failing script call or log line never
            // breaks typing.
            try {
                Common.getInstance().showLogError("Search Text start: " + start);
                Common.getInstance().showLogError("Search Text before: " + before);
                Common.getInstance().showLogError("Search Text count: " + count);
                // Empty text, or suggestions switched off, hides both the clear button and the web
                // suggestion panel.
                if (TextUtils.isEmpty(search) || isHideSearchSuggestion()) {
                    if (close_search_btn != null && close_search_btn.getVisibility() != View.GONE) {
                        close_search_btn.setVisibility(View.GONE);
                    }
                    loadJS(jscriptHideSearch);
                    Common.getInstance().showDebugToast("empty text Js jscriptHideSearch ");
                } else {
                    Common.getInstance().showLogError("Search Text Length: " + search.toString().length());
                    // Whitespace-only text returns here and leaves the panel and the button as
                    // they were.
                    if (search.length() == 0 || (search.toString().trim()).equals("")) {
                        return;
                    }
                    if (!disableSearch) {
                        if (!search.equals("") && !search.equals("''") && !search.equals("\"\"")) {
                            Common.getInstance().showDebugToast ("===== Show Search: "+search);
                            Common.getInstance().showLogError ("===== Show Search: "+search);
                            // The query is sent before the panel is shown; both calls go through
                            // the Sharaf guard.
                            loadJS(getJsearchAlgoliaParam(search));
                            Common.getInstance().showDebugToast ("Js jscriptSearchAlgolia ");
                            loadJS(jscriptShowSearch);
                            Common.getInstance().showDebugToast ("Js jscriptShowSearch: ");
                            if (close_search_btn != null && close_search_btn.getVisibility() != View.VISIBLE) {
                                close_search_btn.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (!search.equals("") && !search.equals("''") && !search.equals("\"\"")) {
                            // While disableSearch is set, suggestions are fetched only once per
                            // getSuggestions request, and that flag is then cleared.
                            if (getSuggestions){
                                loadJS(getJsearchAlgoliaParam(search));
                                Common.getInstance().showDebugToast ("Js jscriptSearchAlgolia ");
                                getSuggestions = false;
                                if (close_search_btn != null && close_search_btn.getVisibility() != View.VISIBLE) {
                                    close_search_btn.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                        // disableSearch lasts for a single text change and is reset here.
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

            // Reacts only to edits of searchtext's own Editable.
            if (search == searchtext.getEditableText()) {
                if (searchtext.isFocused()) {


                    Common.getInstance().showLog(search.toString());
                    // Only a focused, emptied field with search optimization on reloads the
                    // empty-query suggestion list.
                    if (Common.getInstance().isSearchOptimization()){
                        if (TextUtils.isEmpty(search.toString())) {
                            loadJS(jscriptAugoSuggestSearch);
                        }
                    }

                }

                // Runs whether or not the field has focus, so text set from code also shows the
                // clear button.
                if (!TextUtils.isEmpty(search.toString()) && close_search_btn != null && close_search_btn.getVisibility() != View.VISIBLE) {
                    close_search_btn.setVisibility(View.VISIBLE);
                }
            }


        }
    };


    private LinkHandler linkHandler = new LinkHandler() {
        @Override
        public boolean handleLink(String link, Bundle extras) {
            // Any link with "shopstore" anywhere in it is opened in the app and marked handled;
            // returning false leaves every other link to the chat SDK.
            if (link.contains("shopstore")) {
                openLink(link);
                return true;
            }
            return false;
        }
    };


    private InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            // Every status except DOWNLOADED is ignored, so the completion prompt appears only
            // after the download ends.
            if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                showCompleteUpdate();
            }
        }
    };

    private boolean filterPanelVisible = false;
    private boolean webviewPositionTop = true;
    private FreshchatWebViewListener webviewListener = new FreshchatWebViewListener() {
        @Override
        public void onLocaleChangedByWebView(WeakReference<Context> context) {
            // The context is held weakly and may already be collected, so nothing is done in that
            // case.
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
            // A null return makes Android keep the typed text as it is; returning the builder
            // replaces it with plain text, e.g. pasting "a-b!" inserts "ab".
            StringBuilder builder = new StringBuilder();
            int len = source.length();
            boolean flag = false;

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




    private Handler searchHintHandler = new Handler();

    private String[] placeholders_en = {
            "Brands", "TVs", "Mobiles", "Laptops", "Home Appliances"
    };
    private String[] placeholders_ar = {
            "العلامات التجارية",
            "الجوالات",
            "أجهزة الكومبيوتر",
            "أجهزة المنزل"
    };



    private String constant_en = "Search for ";
    private String constant_ar = "بحث عن ";

    /**
     * Times in seconds, turned into milliseconds at each post: 300 ms per typed character, 150 ms
     * per deleted character, 1000 ms pause at the full word.
     */
    private double forwardSpeed = .3;
    private double reverseSpeed = .15;
    private double delay = 1;
    private boolean isFocused = false;
    private boolean isDeleting = false;
    private int charIndex = 0;
    private int currentPlaceholderIndex = 0;
    private boolean isEnglish = true;
    private boolean isPaused = false;
    /**
     * One-step typewriter loop that posts itself again. For "TVs": three ticks of 300 ms type it,
     * a 1000 ms pause, three ticks of 150 ms delete it, then the next word begins.
     */
    private Runnable typewriterRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns without posting again, so the animation stops until it is posted from
            // outside.
            if (isFocused || isPaused || !isConfigAvailable) return;

            // The language is read on every tick, so a locale change switches lists mid-cycle.
            if (Common.getInstance().getCurrentLocaleLang().trim().equalsIgnoreCase("ar")) {
                isEnglish = false;
            } else {
                isEnglish = true;
            }

            String[] placeholders = isEnglish ? placeholders_en : placeholders_ar;
            String constant = isEnglish ? constant_en : constant_ar;
            String fullText = placeholders[currentPlaceholderIndex];

            if (!isDeleting && charIndex < fullText.length()) {
                // Typing animation
                charIndex++;
            } else if (isDeleting && charIndex > 0) {
                // Deleting animation
                charIndex--;
            } else if (!isDeleting && charIndex >= fullText.length()) {
                // Pause before deleting
                isDeleting = true;
                searchHintHandler.postDelayed(this, (long) (delay * 1000));
                return;
            } else if (isDeleting && charIndex <= 0) {
                // Move to next placeholder
                isDeleting = false;
                // Wraps to the first word after the last, e.g. index 4 of the five English words
                // becomes 0.
                currentPlaceholderIndex = (currentPlaceholderIndex + 1) % placeholders.length;
            }

            // Update hint with constant + placeholder
            String partialText = fullText.substring(0, charIndex);
            String hint = constant + " " + partialText;
            searchtext.setHint(hint);

            // Adjust speed for deleting
            long speed = isDeleting ? (long) (reverseSpeed * 1000) : (long) (forwardSpeed * 1000);
            searchHintHandler.postDelayed(this, speed);
        }
    };


    boolean isConfigAvailable = false;
    boolean disableSearch = false;
    boolean getSuggestions = false;
    boolean require_camera = false;
    boolean require_audio = false;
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
     * Backslashes are doubled before quotes are escaped; in the reverse order the backslash added
     * for a quote would be doubled too, so "a'b" would become "a\\'b" and close the string.
     */
    public String getJsearchAlgoliaParam(CharSequence search) {
        // Escape the text so it stays inside the single-quoted JS string literal
        String escaped = String.valueOf(search).replace("\\", "\\\\").replace("'", "\\'");
        return jscriptShraf+" Sharaf.autoSuggest && Sharaf.autoSuggest.searchAlgolia('"+escaped+"'); ";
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

}
