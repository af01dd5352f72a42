package com.welrivia.shopex.sharaf.home;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.bumptech.glide.Glide;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatWebViewListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.AppReview;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.Utils.LocaleHelper;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.analytics.AnalyticsHelper;
import com.welrivia.shopex.sharaf.country_select.CountryAndLanguageActivity;
import com.welrivia.shopex.sharaf.home.drawer.NLevelAdapter;
import com.welrivia.shopex.sharaf.home.drawer.model.NLevelItem;
import com.welrivia.shopex.sharaf.model.ConfigItem;
import com.welrivia.shopex.sharaf.model.User;
import com.welrivia.shopex.sharaf.view.CustomSwipeRefreshLayout;
import com.welrivia.shopex.sharaf.view.RevealBackgroundView;
import com.welrivia.shopex.sharaf.view.SharafWebView;
import com.welrivia.shopex.sharaf.view.TypefaceEditText;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WebHomeActivity extends BaseActivity implements onClickInterface,
        RevealBackgroundView.OnStateChangeListener, UserDisp, GoogleApiClient.OnConnectionFailedListener, CustomSwipeRefreshLayout.CanChildScrollUpCallback {

    ImageView v2_menu_btn;
    ImageView image_user;
    RelativeLayout loadingFooter;
    ImageView close_search_btn;
    ImageView webview_error_refresh;
    ProgressBar webProgress;
    LinearLayout webview_error_container;
    LinearLayout header_layout;
    LinearLayout footer_layout_v2;
    ConstraintLayout sub_header_layout;
    ConstraintLayout sub_login_header_layout;
    ConstraintLayout iv_logout;
    ConstraintLayout cl_county;
    ImageView iv_country;
    AppCompatTextView tv_country;
    AppCompatTextView tv_lang;
    TextView user_name;
    TypefaceTextView sub_header_title;
    TextView retry_txt_drawer;
    ProgressBar loading_drawer_progress;
    ImageView back_header_btn;
    AppUpdateManager appUpdateManager;

    NLevelAdapter drawerAdapter;
    List<NLevelItem> list;
    LinearLayout drawer_layout_container;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private String[] mPlanetTitles;
    SharafWebView mWebView;
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    private SwipeRefreshLayout mySwipeRefreshLayout, swipeDrawerContainer;

    TypefaceEditText searchtext;

    String Url = "https://uae.store.example/";

    LinearLayout search_bar_layout;

    String jscriptShowSearch = jscriptShraf + " Sharaf.autoSuggest && Sharaf.autoSuggest.showSearch();$ && $('.woocommerce-product-search').remove();";
    String jscriptLoseSearch = jscriptShraf + " Sharaf.autoSuggest && Sharaf.autoSuggest.loseFocus();";
    String jscriptHideSearch = jscriptShraf + " Sharaf.autoSuggest && Sharaf.autoSuggest.hideSearch();";
    String jscriptAugoSuggestSearch = jscriptShowSearch + jscriptSearchAlgolia;
    String jscriptSearchSubmit = "javascript:if (typeof Sharaf !== 'undefined' && Sharaf.autoSuggest && Sharaf.autoSuggest.searchSubmit) { Sharaf.autoSuggest.searchSubmit();}";

    FrameLayout splash_img_container;
    ImageView barcode_btn;

    private boolean loadingPage = false;
    private FreshchatWebViewListener webviewListener = new FreshchatWebViewListener() {
        @Override
        public void onLocaleChangedByWebView(WeakReference<Context> context) {
            if (context.get() == null)
                return;
            try {
                LocaleHelper.wrap(context.get());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private Handler searchHintHandler = new Handler(); // Handler for delayed execution
    private boolean isFocused = false; // Flag to track focus state
    boolean isConfigAvailable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setActivityTag("Home");


        Common.getInstance().setHomeActicityContext(this);

        appUpdateManager = AppUpdateManagerFactory.create(Common.getInstance().getApplicationContext());
        checkAppUpdate();

        mWebView = (SharafWebView) findViewById(R.id.mWebView);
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
                    String query = searchtext.getText().toString();
                    searchtext.setText("");

                    foucsSearch(true, false);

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
                    if (WebHomeActivity.this.mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                        WebHomeActivity.this.mDrawerLayout.closeDrawer(GravityCompat.START);
                    }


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
        searchtext.setFilters(new InputFilter[]{filter});
        barcode_btn = (ImageView) findViewById(R.id.barcode_btn);
        barcode_btn.setVisibility(View.GONE);
        splash_img_container = (FrameLayout) findViewById(R.id.splash_img_container);
        loadingFooter = (RelativeLayout) findViewById(R.id.footer_layout);
        webProgress = (ProgressBar) findViewById(R.id.progressBar1);
        showSplashImg(false);
        setShowSearchIcon(false);
        if (!getMenuItemsNoShow().contains("search")) {
            getMenuItemsNoShow().add("search");
        }
        setupSocial();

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

                        foucsSearch(false, true);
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


        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                attachCookie(mWebView.getUrl());
                mWebView.reload();
            }
        });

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

        barcode_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionScanActivity();
            }
        });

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
                        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);

                        Common.getInstance().showLogError("=== Query: " + query);

                        if (!query.equals("") && !query.equals("''") && !query.equals("\"\"")) {
                            String strurl = base_url + "?q=" + query + "&post_type=product";
                            LoadSearchWindow(strurl, query);

                            Bundle bundle = new Bundle();
                            bundle.putString(getResources().getString(R.string.Analytics_key_keyword), query);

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

        searchtext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                try {
                    isFocused = hasFocus;
                    Common.getInstance().showLog("======Search  Focus change : " + hasFocus);
                    Common.getInstance().showLog("Focus: " + hasFocus);
                    
                    if (hasFocus) {
                        // Focus gained - clear hint
                        searchtext.setHint("");


                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Common.getInstance().isSearchOptimization()) {
                                    if (!searchtext.getText().toString().trim().equals("")) {

                                    } else {
                                        loadJS(jscriptAugoSuggestSearch);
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
                                if (Common.getInstance().isSearchOptimization()) {
                                    loadJS(jscriptLoseSearch);
                                } else {
                                    loadJS(jscriptHideSearch);
                                }
                                Common.getInstance().showDebugToast("Js jscriptLoseSearch");
                            }
                        }, 100);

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


        boolean isShowSearch = getIntent().getBooleanExtra("showSearch", true);
        setShowSearch(isShowSearch);
        if (!isShowSearch()) {
            search_bar_layout.setVisibility(View.GONE);
        }

        Url = getIntent().getStringExtra("url");


        if (Url == null || Url.equals("")) {
            Url = Common.getInstance().getBaseCountryUrl();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                try {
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
                super.onDrawerClosed(view);
                clearDrawerFragments();
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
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

                if (drawerAdapter != null && drawerAdapter.getList() == null
                        || drawerAdapter.getList().size() == 0) {
                    WebHomeActivity.this.downloadDrawerDataV2();
                }

                User user = Common.getInstance().getCurrUser();
                String app_version = Common.getInstance().getAppVersionFromConfig();

                if (user != null) {
                    user_name.setText(user.getFullName());

                    if (!user.getImg_url().equals("")) {
                        Glide.with(Common.getInstance().getApplicationContext()).load(user.getImg_url()).into(image_user);
                    } else {
                        if (app_version.equals("v2")) {
                            image_user.setImageResource(R.drawable.login);
                        } else {
                            image_user.setImageResource(R.drawable.ic_user_profile);
                        }
                    }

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


                            String countryLabel = !country.equals("") ? country + (!lang.equals("") ? " - " + lang : "") : "";

                            tv_country.setText(countryLabel);
                        }

                        if (iv_country != null) {

                            Glide.with(Common.getInstance().getApplicationContext())
                                    .load(configItem.getImgUrl()).into(iv_country);
                        }
                    }

                } else {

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

                    getUserData(WebHomeActivity.this);
                }
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "android");
        mWebView.setWebViewClient(new MyWebClient());
        mWebView.setWebChromeClient(new MyChromeClient(this));

        if (Common.getInstance().isDEBUG()) {
            SharafWebView.setWebContentsDebuggingEnabled(true);
        }

        //Webview download file
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                try {

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        openLink(Url);

        if (Common.getInstance().enableGeoFenceInsider()) {
            if (!this.checkPermissions()) {
                Common.getInstance().showLog("Location Permission is not granted");
                this.requestPermissions();
            }
        }

        if (!this.checkNotificationPermissions()) {
            Common.getInstance().showLog("Notification Permission is not granted");
            this.requestNotificationPermissions();
        }

        AppReview.getInstance().init();

        Freshchat.getInstance(this).setWebviewListener(webviewListener);
        Freshchat.notifyAppLocaleChange(this);

    }

}
