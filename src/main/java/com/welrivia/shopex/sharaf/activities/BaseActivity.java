/*
 * Hosts each screen inside a shared shell layout with a toolbar, a chat button and unread badge, a
 * checkout header and an off-screen scanner WebView, styled from theme and version values held by
 * the Common singleton. onCreate inflates the shell, adds the subclass layout from
 * getLayoutResource into its container, then looks up the shared views; later lifecycle callbacks
 * refresh the logo, chat state and menu. Options menu item ids are list positions, which
 * onPrepareOptionsMenu uses to show or hide entries. Network helpers fetch the cart count and the
 * signed-in user, cancelling any pending request with the same tag and reporting results through
 * Common.
 */
package com.welrivia.shopex.sharaf.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bluelinelabs.logansquare.LoganSquare;
import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.Utils.LocaleHelper;
import com.welrivia.shopex.sharaf.analytics.AnalyticsHelper;
import com.welrivia.shopex.sharaf.home.UserDisp;
import com.welrivia.shopex.sharaf.model.ConfigItem;
import com.welrivia.shopex.sharaf.model.CountryThemeConfigItem;
import com.welrivia.shopex.sharaf.model.MenuItemCountry;
import com.welrivia.shopex.sharaf.model.User;
import com.welrivia.shopex.sharaf.view.ResizeableImageView_;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;
import com.ixlera.sdk.injector.Injector;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * A subclass supplies its layout through getLayoutResource and inherits the shell, menu and chat
 * handling; the empty receiver hooks further down are the points meant for overriding.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public static final String FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION = "com.welrivia.shopex.sharaf.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION";
    public static final String FINISH_ALL_ACTIVITIES_EXCEPT_HOME_ACTIVITY_ACTION = "com.welrivia.shopex.sharaf.FINISH_ALL_ACTIVITIES_EXCEPT_HOME_ACTIVITY_ACTION";
    public static final String FINISH_ALL_ACCOUNT_ACTIVITIES_ACTIVITY_ACTION = "com.welrivia.shopex.sharaf.FINISH_ALL_ACCOUNT_ACTIVITIES_ACTIVITY_ACTION";
    /**
     * Each filter is built once when the class loads and matches a single one of the three finish
     * actions above; registerAccountActivityReceiver uses the account one.
     */
    public static final IntentFilter INTENT_FILTER = createIntentFilter();
    public static final IntentFilter INTENT_FILTER_HOME = createHomeIntentFilter();
    public static final IntentFilter INTENT_FILTER_ACCOUNT = createAccountIntentFilter();
    /**
     * Layout resource of the concrete screen; onCreate inflates it once into the shell's
     * R.id.container before any view lookup takes place.
     */
    protected abstract int getLayoutResource();
    LinearLayout searchBarContainer;
    FrameLayout progressContainer;
    LinearLayout webview_parse_container;
    BroadcastReceiver unreadCountChangeReceiver;
    BroadcastReceiver restoreIDReceiver;

    RelativeLayout chat_layout_base;
    ConstraintLayout checkout_header;
    TextView chat_unread_count_txt;
    /**
     * Holds the list that onCreateOptionsMenu last built, stored through setMenuItems.
     */
    List<MenuItemCountry> menuItems;
    private Toolbar toolbar;
    WebView scannerWeb;
    // One cache for the http-cache folder, shared by every cart count request.
    private static Cache cartCountCache;
    CookieManager cookieManager;
    ResizeableImageView_ toolbarLogo;
    AppCompatImageView toolbarLogoV2;
    ImageView iv_secure_checkout;
    TypefaceTextView tv_chckout_title, tv_checkout_secure_txt;
    static private IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION);
        return intentFilter;
    }
    static private IntentFilter createHomeIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FINISH_ALL_ACTIVITIES_EXCEPT_HOME_ACTIVITY_ACTION);
        return intentFilter;
    }
    static private IntentFilter createAccountIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FINISH_ALL_ACCOUNT_ACTIVITIES_ACTIVITY_ACTION);
        return intentFilter;
    }
    /**
     * Uses the application context so the returned singleton manager keeps no reference to an
     * activity; onResume and onPause register and release the unread-count receiver through it.
     */
    public static LocalBroadcastManager getLocalBroadcastManager(Context context){
         return LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    /**
     * Request code handed to the Play services error dialog in checkPlayServices; a result from
     * that dialog comes back tagged with this value.
     */
    private final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    TypefaceTextView titleLbl;
    /**
     * Screen flags read by the shell: checkOutPage drives UpdateHeader, and showMenu lets
     * onCreateOptionsMenu and onPrepareOptionsMenu return early, leaving the menu empty or
     * unchanged.
     */
    boolean sharePage = false;
    boolean checkOutPage = false;
    /**
     * Menu codes hidden by onPrepareOptionsMenu; that method itself adds or removes "cart" on
     * every call depending on whether e-commerce is active, so whatever list is set here is
     * changed in place.
     */
    List<String> menuItemsNoShow = new ArrayList<>();
    boolean showMenu = true;
    boolean showSearchIcon = true;

    String activityTag = "Base";
    String chatCategory = "General";

    public String getChatCategory() {
        return chatCategory;
    }

    public void setChatCategory(String chatCategory) {
        this.chatCategory = chatCategory;
    }

    public boolean isShowSearchIcon() {
        return showSearchIcon;
    }

    public void setShowSearchIcon(boolean showSearchIcon) {
        this.showSearchIcon = showSearchIcon;
    }

    public boolean isShowMenu() {
        return showMenu;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public boolean isSharePage() {
        return sharePage;
    }

    public void setSharePage(boolean sharePage) {
        this.sharePage = sharePage;
    }

    public boolean isCheckOutPage() {
        return checkOutPage;
    }

    public void setCheckOutPage(boolean checkOutPage) {
        this.checkOutPage = checkOutPage;
    }

    /**
     * Acts only when the configured app version is "v2". On a checkout page it hides the logo and
     * shows the checkout header, secure icon, title and secure text; on other pages it does the
     * reverse. The checkout views are null-checked because a screen's layout may lack them, but
     * the logo is not, so a missing logo throws and the catch skips the remaining steps.
     */
    public void UpdateHeader() {
        String appVersion = Common.getInstance().getAppVersionFromConfig();

        try {
            if (appVersion.equals("v2")) {
                if (isCheckOutPage()) {
                    getToolbarLogo().setVisibility(View.GONE);
                    if (this.checkout_header != null) {
                        this.checkout_header.setVisibility(View.VISIBLE);
                    }
                    if (this.iv_secure_checkout != null) {
                        this.iv_secure_checkout.setVisibility(View.VISIBLE);
                    }
                    if (this.tv_chckout_title != null) {
                        this.tv_chckout_title.setVisibility(View.VISIBLE);
                    }
                    if (this.tv_checkout_secure_txt != null) {
                        this.tv_checkout_secure_txt.setVisibility(View.VISIBLE);
                    }


                } else {
                    getToolbarLogo().setVisibility(View.VISIBLE);
                    if (this.checkout_header != null) {
                        this.checkout_header.setVisibility(View.GONE);
                    }
                    if (this.iv_secure_checkout != null) {
                        this.iv_secure_checkout.setVisibility(View.GONE);
                    }
                    if (this.tv_chckout_title != null) {
                        this.tv_chckout_title.setVisibility(View.GONE);
                    }
                    if (this.tv_checkout_secure_txt != null) {
                        this.tv_checkout_secure_txt.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the ResizeableImageView_ field whatever version is configured; assigning it to the
     * AppCompatImageView return type shows it is one.
     */
    public AppCompatImageView getToolbarLogo() {
        String appVersion = Common.getInstance().getAppVersionFromConfig();
        if (appVersion.equals("v2")) {
            return this.toolbarLogo;
        } else {
            return this.toolbarLogo;
        }
    }

    public void setToolbarLogo(ResizeableImageView_ toolbarLogo) {
        this.toolbarLogo = toolbarLogo;
    }

    /**
     * Wraps the context with LocaleHelper for the app language, then pins fontScale to 1.0 so the
     * system font-size setting does not resize text. The override copies the incoming
     * configuration, leaving every other field as is, and must be applied here because
     * applyOverrideConfiguration throws once the activity's resources have been used.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        override.fontScale = 1.0f;
        applyOverrideConfiguration(override);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On releases before Nougat the activity itself is also passed to LocaleHelper.wrap; the
        // returned value is discarded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LocaleHelper.wrap(this);
        }
        // The shell goes in first; addToBaseLayout further down places the subclass layout into
        // the shell's R.id.container.
        setContentView(R.layout.base_container);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        // Insets on the content view are used only to place the chat button: bottomInset is the
        // larger of the bar and keyboard insets, so with a 48 px navigation bar and a 300 px open
        // keyboard the button sits 300 px up. The insets are returned unconsumed so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            Insets imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
            int topInset = systemBars.top;
            int bottomInset = Math.max(systemBars.bottom, imeInsets.bottom);

            // Keep the chat button above the system bars and the keyboard
            int chatMarginPx = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            // The 16 dp floor is 48 px at density 3, so with no keyboard and a 24 px bar the
            // bottom spacing is max(24, 48) = 48 px.
            View chatLayout = findViewById(R.id.chat_layout_base);
            if (chatLayout != null) {
                ViewGroup.LayoutParams lp = chatLayout.getLayoutParams();
                // Margin layout params get a bottom margin; any other params type falls back to
                // bottom padding with the same value, keeping the other three paddings.
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) lp).bottomMargin = Math.max(bottomInset, chatMarginPx);
                    chatLayout.setLayoutParams(lp);
                } else {
                    chatLayout.setPadding(chatLayout.getPaddingLeft(), chatLayout.getPaddingTop(),
                            chatLayout.getPaddingRight(), Math.max(bottomInset, chatMarginPx));
                }
            }

            return windowInsets;
        });
        // The drawer container's original padding is captured once, outside the listener, so each
        // inset pass adds the bars to those original values instead of to padding already grown by
        // an earlier pass; requestApplyInsets then triggers the first pass.
        View drawerLayoutContainer = findViewById(R.id.drawer_layout_container);
        if (drawerLayoutContainer != null) {
            int initialTop = drawerLayoutContainer.getPaddingTop();
            int initialLeft = drawerLayoutContainer.getPaddingLeft();
            int initialRight = drawerLayoutContainer.getPaddingRight();
            int initialBottom = drawerLayoutContainer.getPaddingBottom();

            ViewCompat.setOnApplyWindowInsetsListener(drawerLayoutContainer, (v, windowInsets) -> {
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(initialLeft, initialTop + systemBars.top, initialRight, initialBottom + systemBars.bottom);
                return windowInsets;
            });
            ViewCompat.requestApplyInsets(drawerLayoutContainer);
        }
        // Adding the subclass layout before the lookups below lets each id be found whether it
        // lives in the shell or in the screen's own layout.
        addToBaseLayout(getLayoutResource());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        searchBarContainer = (LinearLayout) findViewById(R.id.search_bar_layout);
        webview_parse_container = (LinearLayout) findViewById(R.id.webview_parse_container);
        checkout_header = (ConstraintLayout) findViewById(R.id.checkout_header);
        chat_layout_base = (RelativeLayout) findViewById(R.id.chat_layout_base);
        chat_unread_count_txt = (TextView) findViewById(R.id.chat_unread_count_txt);
        toolbarLogo = (ResizeableImageView_) findViewById(R.id.toolbar_logo);
        toolbarLogoV2 = (AppCompatImageView) findViewById(R.id.toolbar_logo_v2);
        iv_secure_checkout = (ImageView) findViewById(R.id.iv_secure_checkout);
        tv_chckout_title = (TypefaceTextView) findViewById(R.id.tv_chckout_title);
        tv_checkout_secure_txt = (TypefaceTextView) findViewById(R.id.tv_checkout_secure_txt);

        // The toolbar tint must be a string Color.parseColor accepts, such as #RRGGBB; these calls
        // sit outside any try, and a bad value throws IllegalArgumentException.
        CountryThemeConfigItem themeConfigItem = Common.getInstance().getAppThemeConfig();
        String themeTintStr = themeConfigItem.getToolbarTint();

        if (this.tv_checkout_secure_txt != null) {
            this.tv_checkout_secure_txt.setTextColor(Color.parseColor(themeTintStr));
        }
        if (this.tv_chckout_title != null) {
            this.tv_chckout_title.setTextColor(Color.parseColor(themeTintStr));
        }
        if (this.iv_secure_checkout != null) {
            this.iv_secure_checkout.setImageResource(Common.getInstance().getSecureIconByDesign());
        }

        // The WebView cookie store is shared across the process; fetchCartCount later reads the
        // site's cookies from it to send with its request.
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        try {
            // scannerWeb exposes MyJavaScriptInterface under the name androidscanner, the same
            // name the script injected by MyWebViewClient calls, and JavaScript must be enabled
            // for that script to run. A failure while creating or configuring the WebView is only
            // logged.
            scannerWeb = new WebView(this);
            scannerWeb.addJavascriptInterface(new  MyJavaScriptInterface(), "androidscanner");
            WebSettings webSettings = scannerWeb.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setGeolocationEnabled(true);
            webSettings.setDomStorageEnabled(true);
            scannerWeb.setWebViewClient(new  MyWebViewClient());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The parsed JSONObject is discarded; the parse only matters by throwing when the remote
        // toolbarColorv2 value is not valid JSON, which skips the whole toolbar setup. Otherwise
        // the theme's toolbar colour is applied to the action bar, the search bar and the status
        // bar, though onPostCreate later replaces the status bar colour.
        try {
            if (toolbar != null) {
                new JSONObject(Common.getInstance().getmFirebaseRemoteConfig().getString("toolbarColorv2"));
                String toolbarColor = themeConfigItem.getToolbarColorV2();
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                // titleLbl stays null when the toolbar has no tv_title view, and updateToolbarTxt
                // then fails inside its catch.
                titleLbl = (TypefaceTextView) toolbar.findViewById(R.id.tv_title);
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(toolbarColor)));
                if (searchBarContainer != null) {
                    searchBarContainer.setBackground(new ColorDrawable(Color.parseColor(toolbarColor)));
                }
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(toolbarColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping the logo returns to the home screen through Common.
        if (getToolbarLogo() != null) {
            getToolbarLogo().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.getInstance().goToHome();
                }
            });
        }
        Common.getInstance().checkCurrentLocale();

        // checkPlayServices may call finish, yet onCreate still runs to the end because its result
        // is ignored; RegisterReceivers then calls the receiver hook, which does nothing unless
        // overridden.
        checkPlayServices();
        RegisterReceivers();


        // chat_btn is not null-checked, so the shell layout must contain it. A tap copies the
        // country chat tags into a new list, opens the Freshchat conversation list filtered by
        // those tags with an empty string as the second argument, and logs an analytics event with
        // an empty bundle.
        ImageButton chat_btn = (ImageButton) findViewById(R.id.chat_btn);
        chat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> tagsList = Common.getInstance().getCountryChatTagsList();
                List<String> tags = new ArrayList<>();
                if(tagsList.size() > 0) {
                    for(String item : tagsList) {
                        tags.add(item);
                    }
                }
                ConversationOptions conversationOptions = new ConversationOptions().filterByTags(tags, "");
                Freshchat.showConversations(BaseActivity.this, conversationOptions);
                Bundle mBundle = new Bundle();
                AnalyticsHelper.INSTANCE.logEvent(getResources().getString(R.string.Analytics_Event_Customer_Support_Chat_Start), mBundle );
            }
        });

        // The chat button starts hidden until setChatBtnVisibility(true) is called while chat is
        // enabled.
        setChatBtnVisibility(false);


        // Rather than reading the broadcast's contents, the receiver asks Freshchat for the unread
        // count and passes it to setChatUnreadCount; it is registered only between onResume and
        // onPause.
        unreadCountChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Freshchat.getInstance(getApplicationContext()).getUnreadCountAsync(new UnreadCountCallback() {
                    @Override
                    public void onResult(FreshchatCallbackStatus status, int count) {
                        setChatUnreadCount(Integer.toString(count));
                    }
                });
            }
        };

        // Reads the restore id Freshchat generated, links it to the current user's display name
        // when that name is non-empty, and stores it through Common. A null current user makes the
        // call throw before the store step, so nothing is saved and the catch logs it.
        restoreIDReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String restoreID = Freshchat.getInstance(getApplicationContext()).getUser().getRestoreId();
                    User mUser = Common.getInstance().getCurrUser();
                    Common.getInstance().showLogError("== Chat Restore ID: " + restoreID);
                    if(!mUser.getDisplay_name().equals("")) {
                        Freshchat.getInstance(getApplicationContext()).identifyUser(mUser.getDisplay_name(), restoreID);
                    }
                    Common.getInstance().setFreshChatUserRestoreKey(restoreID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

    /**
     * After every page load it runs a script that reads the content attribute of the first element
     * named shopex-product-sku and hands it to productSku. If the page has no such element the
     * script fails inside the page and productSku is not called.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            view.loadUrl("javascript:androidscanner.productSku((document.getElementsByName('shopex-product-sku')[0].getAttribute(\"content\")));");

        }
    }

    public class MyJavaScriptInterface {

        @JavascriptInterface
        public void productSku(String productSKU) {
            String sku = getStringFromHtml(productSKU);
            Common.getInstance().showLogError("=== productType_id sku: "+sku );

            // A null value or a trimmed, case-insensitive "undefined" skips navigation. Otherwise
            // a search screen opens for the base country URL: the SKU "AB 12" gives base +
            // "?q=AB%2012&post_type=product", with the raw SKU also passed as the query extra.
            if (sku != null && !sku.trim().equalsIgnoreCase("undefined")) {

                String url = Common.getInstance().getBaseCountryUrl();
                Intent searchIntent = new Intent(Common.getInstance().getApplicationContext(), ProcessWebActivity.class);
                searchIntent.putExtra("url", url + "?q="+Uri.encode(sku)+"&post_type=product");
                searchIntent.putExtra("showSearch", true);
                searchIntent.putExtra("query", sku);
                startActivity(searchIntent);
            }
        }

        /**
         * Html.fromHtml turns entities into characters and drops markup, so "A&amp;B" becomes
         * "A&B". A null input throws NullPointerException from replaceAll.
         */
        public String getStringFromHtml(String html) {
            return Html.fromHtml(html.replaceAll("\"", "\\\"")).toString();

        }
    }

    /**
     * The argument is loaded as a URL into scannerWeb after the parse container is made visible;
     * when the page finishes, MyWebViewClient extracts the SKU, and onPause hides the container
     * again.
     */
    public void parseScannerWeb(String sku) {
        try {
            webview_parse_container.setVisibility(View.VISIBLE);
            scannerWeb.loadUrl(sku);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the title in the theme tint and hides the logo; if titleLbl is null or the tint fails
     * to parse, the catch stops the remaining steps.
     */
    public void updateToolbarTxt(String toolbarTitle) {
        try {
            titleLbl.setText(toolbarTitle);
            titleLbl.setVisibility(View.VISIBLE);
            CountryThemeConfigItem themeConfigItem = Common.getInstance().getAppThemeConfig();
            String toolbarColor = themeConfigItem.getToolbarTint();
            titleLbl.setTextColor(Color.parseColor(toolbarColor));
            getToolbarLogo().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Re-tints the current navigation icon with the theme colour, only once an action bar has been
     * set.
     */
    public void updateBackButtonTint() {
        try {
            if (getSupportActionBar() != null) {
                try {
                    final Drawable upArrow = toolbar.getNavigationIcon();
                    if (upArrow != null) {
                        applyTintMenu(upArrow);
                        toolbar.refreshDrawableState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs before onResume, which calls updateLogoImage too, so on a fresh start the logo is set
     * twice; the device permission status is also sent through Common on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Common.getInstance().sendDevicePermissionStatus();
        updateLogoImage();
    }

    /**
     * Logo version "v2" picks the v2 drawable; "v1" reads nav_bar_logo from the in-app promo
     * config and picks the _y_20 drawable only for the exact value "20Years"; any other version
     * falls back to the same drawable as plain v1.
     */
    public void updateLogoImage() {
        if (getToolbarLogo() != null) {
            String toolbarLogoVersion = Common.getInstance().getToolBarLogoVersionFromConfig();
            if (toolbarLogoVersion.equals("v2")) {
                getToolbarLogo().setImageResource(R.drawable.sdg_logo_long_new_v2);
            } else if (toolbarLogoVersion.equals("v1")) {
                JSONObject toolbarConfigObj = Common.getInstance().getInAppPromoConfig();
                String toolbarIconV1 = Common.getInstance().getStringJson(toolbarConfigObj, "nav_bar_logo");
                if(toolbarIconV1.equals("20Years")) {
                    getToolbarLogo().setImageResource(R.drawable.sdg_logo_long_new_v2_y_20);
                } else {
                    getToolbarLogo().setImageResource(R.drawable.sdg_logo_long_new_v2_y);
                }
            } else {
                getToolbarLogo().setImageResource(R.drawable.sdg_logo_long_new_v2_y);
            }
        }
    }

    /**
     * invalidateOptionsMenu makes the menu rebuild, so the cart badge reflects the latest count.
     * Chat is initialised on first need, the stored unread count is shown at once, and the live
     * count from Freshchat replaces it when the async call returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateLogoImage();
        invalidateOptionsMenu();
        if(!Common.getInstance().isChatInitialized()) {
            Common.getInstance().initFreshChat();
        }
        setChatUnreadCount(Common.getInstance().getPref("fChatUnreadCount"));
        getLocalBroadcastManager(getApplicationContext()).registerReceiver(unreadCountChangeReceiver, new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged"));
        // Kept registered while paused (the id comes while the chat screen is in front), so a
        // repeated resume first drops the earlier registration; released at destroy.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(restoreIDReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(restoreIDReceiver, new IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated"));

        Freshchat.getInstance(getApplicationContext()).getUnreadCountAsync(new UnreadCountCallback() {
            @Override
            public void onResult(FreshchatCallbackStatus status, int count) {
                setChatUnreadCount(Integer.toString(count));
            }
        });
        // The chat exclusion and tag lists are fetched only while empty; a filled list is not
        // refreshed here.
        if(Common.getInstance().getCountryChatExcList().size() == 0) {
            Common.getInstance().updateChatExclusionList();
        }
        if (Common.getInstance().getCountryChatTagsList().size() == 0) {
            Common.getInstance().updateChatTagsList();
        }
        Common.getInstance().enableIxleraSDK();
    }

    /**
     * A null, empty or "0" count hides the badge and stores an empty string; any other value, such
     * as "3", is shown and stored under fChatUnreadCount, the preference onResume reads back
     * first. Exceptions such as a missing badge view are logged and ignored.
     */
    public void setChatUnreadCount(String count) {
        try {
            Common.getInstance().showLogError("=== Fresh Chat Unread Count: "+count);
            if(count == null || count.equals("") || count.equals("0")) {
                chat_unread_count_txt.setText("");
                chat_unread_count_txt.setVisibility(View.GONE);
                Common.getInstance().setPref_String("fChatUnreadCount", "");
            } else {
                chat_unread_count_txt.setText(count);
                chat_unread_count_txt.setVisibility(View.VISIBLE);
                Common.getInstance().setPref_String("fChatUnreadCount", count);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * setIntent makes later getIntent calls see the new intent instead of the one that first
     * started the activity; its extras then go to the Injector push handler.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Injector.handlePushPayload(intent.getExtras());
    }

    /**
     * Mirrors onResume: the scanner container is hidden and the unread-count receiver is released,
     * so it is active only while the screen is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if(webview_parse_container != null) {
                webview_parse_container.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getLocalBroadcastManager(getApplicationContext()).unregisterReceiver(unreadCountChangeReceiver);
    }

    /**
     * The child is inflated without a parent, so its root's XML layout params are dropped and
     * FrameLayout's defaults, match_parent in both directions, apply when it is added. A missing
     * container throws, which the catch logs, leaving the screen without its own content.
     */
    public void addToBaseLayout(int id) {
        try {
            LayoutInflater inflater = LayoutInflater.from(this);
            View child = inflater.inflate(id, null);
            FrameLayout parent = (FrameLayout) findViewById(R.id.container);
            parent.addView(child);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only acts once a toolbar was found in onCreate, where setSupportActionBar is normally called
     * for it.
     */
    public void setHomeAsUp(boolean isSet) {
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(isSet);
        }
    }
    /**
     * Only refreshes the drawable state of toolbarLogoV2 when a toolbar exists; no tint is applied
     * here.
     */
    public void addTintToToolBarIcons() {
        if (toolbar != null) {
            int childCount = toolbar.getChildCount();
            toolbarLogoV2.refreshDrawableState();
        }
    }

    /**
     * Sets the navigation icon from a resource id, then tints that drawable with the theme colour
     * through applyTintMenu.
     */
    public void setUpBackArrow(int id) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(id);

            try {
                final Drawable upArrow = toolbar.getNavigationIcon();
                if (upArrow != null) {
                    applyTintMenu(upArrow);
                    toolbar.refreshDrawableState();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public Toolbar getToolBar() {
        return toolbar;
    }

    public List<String> getMenuItemsNoShow() {
        return menuItemsNoShow;
    }

    public void setMenuItemsNoShow(List<String> menuItemsNoShow) {
        this.menuItemsNoShow = menuItemsNoShow;
    }

    /**
     * Posting to the UI thread lets any thread call this. The container is shown only when chat is
     * enabled in Common and value is true; every other combination hides it.
     */
    public void setChatBtnVisibility(final boolean value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Common.getInstance().isChatEnabled()) {
                    if(value) {
                        chat_layout_base.setVisibility(View.VISIBLE);
                    } else {
                        chat_layout_base.setVisibility(View.GONE);
                    }
                } else {
                    chat_layout_base.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Item ids were set to list positions in onCreateOptionsMenu, so findItem(i) matches
     * getMenuConfig().get(i) only while that method returns the same order. With e-commerce off,
     * "cart" is added to the hidden codes once, without duplicates; with it on, the code is
     * removed. Positions never added, as in the v2 menu, return null and are skipped.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        try {
            if (!isShowMenu()) {
                return true;
            }

            Common.getInstance().showLog("==== onPrepareOptionsMenu Start ==========");
            if(Common.getInstance().isEcommerceActive()) {
                getMenuItemsNoShow().remove("cart");
            } else {
                if(!getMenuItemsNoShow().contains("cart")) {
                    getMenuItemsNoShow().add("cart");
                }
            }
            List<MenuItemCountry> menuItems = getMenuConfig();
            for (int i = 0; i < menuItems.size(); i++) {
                MenuItemCountry menuItem = menuItems.get(i);
                MenuItem menuCt = menu.findItem(i);
                if (menuCt != null) {
                    if (getMenuItemsNoShow().contains(menuItem.getCode())) {
                        menuCt.setVisible(false);
                    } else {
                        menuCt.setVisible(true);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Common.getInstance().showLog("Menu Size: " + menu.size());
        Common.getInstance().showLog("==== onPrepareOptionsMenu End ==========");
        return true;
    }

    public List<MenuItemCountry> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<MenuItemCountry> menuItems) {
        this.menuItems = menuItems;
    }

    /**
     * Prefers the items Common already holds; when there are none, it parses the signed-in menu
     * JSON if a non-empty session exists, otherwise the guest menu JSON. A parse failure returns
     * whatever was assigned before, which is null when Common returned null.
     */
    public List<MenuItemCountry> getMenuConfig() {
        List<MenuItemCountry> menuItems = new ArrayList<>();

        Common.getInstance().showLog("==== getMenuConfig Start ==========");
        try {
                menuItems = Common.getInstance().getMenuItems();
                if (menuItems == null || menuItems.isEmpty()) {
                    String menuConfig = "";
                    String userSession = Common.getInstance().getUserSession();
                    if (userSession != null && !userSession.equals("")) {
                        menuConfig = Common.getInstance().getSignedInMenuCountryConfigStr();
                    } else {
                        menuConfig = Common.getInstance().getMenuCountryConfigStr();
                    }

                    menuItems = LoganSquare.parseList(menuConfig, MenuItemCountry.class);
                    Common.getInstance().showLog("menuConfig: " + menuConfig);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Common.getInstance().showLog("==== getMenuConfig end ==========");

        return menuItems;

    }
    /**
     * Each item is added with an id equal to its position. Under app version "v2" only cart, share
     * and search codes are added, always shown, with icons chosen by the theme's toolbarIcon value
     * "v2" or "v1" (other values leave no icon) and then tinted. Otherwise every item is added,
     * with icons for known codes and collapse behaviour for the rest. An exception stops adding
     * the remaining items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            if (!isShowMenu()) {
                return true;
            }
            Common.getInstance().showLogError("==== Create options menu Start ==========");
            List<MenuItemCountry> menuItems = getMenuConfig();
            setMenuItems(menuItems);
            Common.getInstance().showLogError("Menu Items Lenght: " + menuItems.size());
            String appVersion = Common.getInstance().getAppVersionFromConfig();
            if (appVersion.equals("v2")) {
                CountryThemeConfigItem themeConfigItem = Common.getInstance().getAppThemeConfig();
                String toolbarIcon = themeConfigItem.getToolbarIcon();

                for (int i = 0; i < menuItems.size(); i++) {
                    MenuItemCountry menuItem = menuItems.get(i);
                    if (menuItem.getLink().equals("") || !menuItem.getLink().equals("")) {
                        SpannableStringBuilder menuTitle = new SpannableStringBuilder(menuItem.getNameByLocale());

                        if (menuItem.getCode().equals("cart") || menuItem.getCode().equals("share") || menuItem.getCode().equals("search")) {

                            MenuItem mi = menu.add(0, i, 0, menuTitle);

                            if (menuItem.getCode().equals("share")) {
                                if (toolbarIcon.equals("v2")) {
                                    mi.setIcon(R.drawable.ic_share_icon);
                                } else if (toolbarIcon.equals("v1")) {
                                    mi.setIcon(R.drawable.ic_share_icon_blue);
                                }
                                mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                            } else if (menuItem.getCode().equals("search")) {
                                if (toolbarIcon.equals("v2")) {
                                    mi.setIcon(R.drawable.ic_action_search_toolbar);
                                } else if (toolbarIcon.equals("v1")) {
                                    mi.setIcon(R.drawable.ic_action_toolbar_search_blue);
                                }
                                mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                            } else {
                                if (toolbarIcon.equals("v2")) {
                                    mi.setIcon(R.drawable.ic_menu_cart_v2);
                                } else if (toolbarIcon.equals("v1")) {
                                    mi.setIcon(R.drawable.ic_menu_cart_v2_blue);
                                }
                                mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                                // The cart icon must be a LayerDrawable so Common can draw the
                                // badge count into it; a different drawable type throws here.
                                LayerDrawable icon = (LayerDrawable) mi.getIcon();
                                Common.getInstance().setBadgeCount(this, icon);
                            }
                            Drawable drawable = mi.getIcon();
                            if (drawable != null) {
                                drawable = applyTintMenu(drawable);
                                mi.setIcon(drawable);
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < menuItems.size(); i++) {
                    MenuItemCountry menuItem = menuItems.get(i);
                    if (menuItem.getLink().equals("") || !menuItem.getLink().equals("")) {
                        SpannableStringBuilder menuTitle = new SpannableStringBuilder(menuItem.getNameByLocale());

                        MenuItem mi = menu.add(0, i, 0, menuTitle);

                        if (menuItem.getCode().equals("myaccount")) {
                            mi.setIcon(R.drawable.ic_action_profile);
                            mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                        } else if (menuItem.getCode().equals("search")) {
                            mi.setIcon(R.drawable.ic_action_search_toolbar);
                            mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                        } else if (menuItem.getCode().equals("compare")) { // Compare
                            mi.setIcon(R.drawable.ic_action_local_grocery_store);
                            mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        } else if (menuItem.getCode().equals("cart")) {
                            mi.setIcon(R.drawable.ic_menu_notifications);
                            mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                            LayerDrawable icon = (LayerDrawable) mi.getIcon();
                            Common.getInstance().setBadgeCount(this, icon);
                        } else {
                            mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        Common.getInstance().showLogError("Menu: " + menu.size());
        Common.getInstance().showLogError("==== Create options menu End ==========");


        return true;
    }

    /**
     * Tints in place with SRC_IN, which keeps the icon's shape and alpha but paints every visible
     * pixel in the toolbar tint, and only when the theme enables icon tinting. The same drawable
     * is returned; a tint that fails to parse leaves it untouched.
     */
    public Drawable applyTintMenu(Drawable upArrow) {
        try {
            CountryThemeConfigItem themeConfigItem = Common.getInstance().getAppThemeConfig();
            String toolbarColor = themeConfigItem.getToolbarTint();
            boolean themeTint = themeConfigItem.isTintIcon();
            String toolbarIcon = themeConfigItem.getToolbarIcon();
            if (upArrow != null && themeTint) {
                upArrow.setColorFilter(new PorterDuffColorFilter(Color.parseColor(toolbarColor), PorterDuff.Mode.SRC_IN));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return upArrow;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * unRegisterReceivers runs the overridable hook, then the restore-id receiver registered in
     * onResume is released and scannerWeb is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceivers();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(restoreIDReceiver);
        if (scannerWeb != null) {
            scannerWeb.destroy();
        }
    }

    /**
     * Does nothing while progressContainer is null; otherwise toggles it between visible and gone.
     */
    public void showProgress(boolean show) {
        if (progressContainer != null) {
            if (show) {
                progressContainer.setVisibility(View.VISIBLE);
            } else {
                progressContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A resolvable problem, such as outdated Play services, shows the services' own fix dialog; an
     * unsupported device closes this activity. Both cases, and any exception, return false; only
     * SUCCESS returns true.
     */
    private boolean checkPlayServices() {
        try {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(this);
            if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    googleAPI.getErrorDialog(this, result,
                            PLAY_SERVICES_RESOLUTION_REQUEST).show();
                } else {
                    Common.getInstance().showLog("This device is not supported.");
                    finish();
                }
                return false;
            }
            Common.getInstance().showLog("Play services Success");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Takes the site host from the base country URL; a malformed URL leaves host as the empty
     * string, which the cookie lookup below then uses.
     */
    public void fetchCartCount() {
        final String completeCookie;
        String host = "";
        try {
            URL completeUrl = new URL(Common.getInstance().getBaseCountryUrl());
            Common.getInstance().showLog("=== calling cart count ====");
            host = completeUrl.getHost();
            Common.getInstance().showLog("== Host : " + host);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // The cache interval comes from min_interval_sec: a missing or non-numeric value gives 10
        // seconds and a negative one 0, so "30" yields "public, max-age=30" and "-5" yields
        // "public, max-age=0".
        JSONObject obj = Common.getInstance().getCartFetchConfig();
        String cacheIntervalStr = Common.getInstance().getStringJson(obj, "min_interval_sec");
        boolean isFetch = Common.getInstance().getBooleanJson(obj, "enabled");
        if (cacheIntervalStr == null || cacheIntervalStr.isEmpty()) {
            cacheIntervalStr = "10";
        }
        int cacheInterval = 10;
        try {
            cacheInterval = Integer.parseInt(cacheIntervalStr);
        } catch (NumberFormatException nfe) {

        }
        if (cacheInterval < 0) {
            cacheInterval = 0;
        }
        String cacheHeader = "public, max-age=" + cacheInterval;
        Common.getInstance().showLog("=== calling cart count : cacheHeader: " + cacheHeader);


        // When fetching is disabled the pending-fetch flag in Common is cleared at once and no
        // request is made.
        if (isFetch) {
            completeCookie = cookieManager.getCookie(host);
            Common.getInstance().showLog("====== completeCookie present: " + (completeCookie != null));
            // The jar ignores cookies from responses and, for each request, rebuilds cookies from
            // the WebView cookie string read once above. Splitting "a=1; b=2" on semicolons gives
            // two pieces, parsed against the request URL from last to first, so the list holds b
            // then a; pieces that fail to parse are dropped.
            CookieJar newCookieJar = new CookieJar() {
                private final HashMap<String, List<Cookie>> cookieStore = new HashMap<String, List<Cookie>>();

                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> cookies = new ArrayList<Cookie>();
                    String cookieHeader = completeCookie != null ? completeCookie : "";
                    String[] cookieArr = cookieHeader.split(";");
                    for (int x = cookieArr.length - 1; x >= 0; x--) {
                        String cookieStr = cookieArr[x];
                        Common.getInstance().showLogError(" cookies[" + x + "]");
                        Cookie ck = Cookie.parse(url, cookieStr);
                        if (ck != null) {
                            cookies.add(ck);
                        }
                    }
                    try {
                        Common.getInstance().showLog("====== Cookies Request======");
                        for (Cookie checkItem : cookies) {
                            Common.getInstance().showLog("Cookie Name : " + checkItem.name());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return cookies;
                }
            };

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // OkHttp expects a single Cache instance per directory, so the static cache is created
            // only on the first call and reused by every later client.
            File httpCacheDirectory = new File(getCacheDir(), "http-cache");
            final int cacheSize = 10 * 1024 * 1024; // 10 MiB
            if (cartCountCache == null) {
                cartCountCache = new Cache(httpCacheDirectory, cacheSize);
            }

            Interceptor rewriteCacheControlInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());
                    // Rewrite the Cache-Control header such that it forces the client to cache the
                    // response for the configured interval.
                    return response.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", cacheHeader)
                            .build();
                }
            };

            // As an application interceptor it sees the final response and logs its source: a
            // cache hit without network gives CACHE, a cached copy revalidated by a 304 gives
            // VALIDATED_304, anything else NETWORK. A repeat call within the max-age window is
            // answered from cache and logs CACHE.
            Interceptor cacheInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());

                    String finalSrc;
                    boolean fromCacheOnly = response.cacheResponse() != null
                            && response.networkResponse() == null;

                    boolean validated304 = response.cacheResponse() != null
                            && response.networkResponse() != null
                            && response.networkResponse().code() == HttpURLConnection.HTTP_NOT_MODIFIED;

                    finalSrc = fromCacheOnly ? "CACHE" : (validated304 ? "VALIDATED_304" : "NETWORK");
                    Common.getInstance().showLog("=== calling cart count == [fetchCartCount] Source=" + finalSrc + " url=" + chain.request().url());

                    return response;
                }
            };
            OkHttpClient client1;
            client1 = new OkHttpClient.Builder()
                    .cookieJar(newCookieJar)
                    .build();
            // The client sent with the request combines the shared cache, the cookie jar and both
            // interceptors.
            OkHttpClient client = new OkHttpClient.Builder()
                    .cache(cartCountCache)
                    .cookieJar(newCookieJar)
                    .addNetworkInterceptor(rewriteCacheControlInterceptor)
                    .addInterceptor(cacheInterceptor)
                    .build();
            try {
                // Cancelling the tag first drops any earlier cart count request still pending, so
                // only the newest one reports a count.
                AndroidNetworking.cancel("fetchCartCount");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = Common.getInstance().getBaseCountryUrl() + "wp-json/sdg/api/v1/cartcount";
            ConfigItem countryItem = Common.getInstance().getCountryItem();

            Common.getInstance().showLog("===  url : " + url);
            ANRequest request;
            // With a country entry the request carries HTTP basic auth built from that country's
            // username and password; without one it is sent without an Authorization header.
            if (countryItem != null) {
                Common.getInstance().showLog("== got auth config== ");
                Common.getInstance().showLog("Credentials.basic: " + Credentials.basic("nginx", "AUTH_PASSWORD_PLACEHOLDER"));
                request = AndroidNetworking.get(url)
                        .setOkHttpClient(client)
                        .setTag("fetchCartCount")
                        .setPriority(Priority.LOW)
                        .addHeaders("Authorization", Credentials.basic(countryItem.getAuthUsername(), countryItem.getAuthPassword()))
                        .build();
            } else {
                request = AndroidNetworking.get(url)
                        .setOkHttpClient(client)
                        .setTag("fetchCartCount")
                        .setPriority(Priority.LOW)
                        .build();
            }

            // The analytics listener only logs timing, byte counts and whether the response came
            // from cache.
            request.setAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onReceived(long timeTakenInMillis, final long bytesSent, final long bytesReceived, final boolean isFromCache) {
                    Common.getInstance().showLog(" timeTakenInMillis : " + timeTakenInMillis);
                    Common.getInstance().showLog(" bytesSent : " + bytesSent);
                    Common.getInstance().showLog(" bytesReceived : " + bytesReceived);
                    Common.getInstance().showLog(" isFromCache : " + isFromCache);
                }
            }).getAsString(new StringRequestListener() {
                // The JSON count goes to Common as a string, then invalidateOptionsMenu rebuilds
                // the menu so onCreateOptionsMenu draws it on the cart icon. The pending-fetch
                // flag is cleared whether parsing succeeds or fails.
                @Override
                public void onResponse(String response) {
                    try {
                        Common.getInstance().showLog("response : " + response);
                        JSONObject res = new JSONObject(response);
                        int count = Common.getInstance().getIntJson(res, "count");
                        Common.getInstance().setBadgeCount(count + "");
                        invalidateOptionsMenu();
                        Common.getInstance().setFetchCartCount(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Common.getInstance().setFetchCartCount(false);

                    }
                }

                // Only errors with a non-zero code, which carry a server response, clear the
                // pending-fetch flag; code 0 covers connection, parse and cancellation errors,
                // including an earlier request cancelled above, and leaves the flag unchanged.
                @Override
                public void onError(ANError anError) {
                    if (anError.getErrorCode() != 0) {
                        // received error from server
                        anError.printStackTrace();
                        Common.getInstance().showLog("onError errorCode : " + anError.getErrorCode());
                        Common.getInstance().showLog("onError errorBody : " + anError.getErrorBody());
                        Common.getInstance().showLog("onError errorDetail : " + anError.getErrorDetail());
                        Common.getInstance().setFetchCartCount(false);

                    }
                }
            });
        } else {
            Common.getInstance().setFetchCartCount(false);
            Common.getInstance().showLog("=== calling cart count == [fetchCartCount] fetch="+isFetch+" url=");
        }


    }
    /**
     * When Common asks for a login check, the profile is fetched only if no user is loaded yet and
     * a non-blank session exists; otherwise it is fetched on every call.
     */
    public void getUserData(UserDisp listener) {
        if (Common.getInstance().isCheckUserLogin()) {
            if (Common.getInstance().getCurrUser() == null && Common.getInstance().getUserSession() != null && !Common.getInstance().getUserSession().trim().equals("")) {
                getUserProfile(listener);
            }
        } else {
            getUserProfile(listener);
        }
    }
    /**
     * Cancels any pending fetch_user request, then sends the stored session string as the raw
     * cookie header. Only a JSON body whose status is the string "200" is used: its data member is
     * parsed as a User, a copy is stored in Common, and the listener, when present, refreshes the
     * display. Errors are only logged.
     */
    public void getUserProfile(final UserDisp listener) {
        final String url = Common.getInstance().getBaseCountryUrl() + "?wc-ajax=get_logged_in_user";


        try {
            AndroidNetworking.cancel("fetch_user");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();
            AndroidNetworking.get(url)
                    .setOkHttpClient(okHttpClient)
                    .setTag("fetch_user")
                    .setPriority(Priority.LOW)
                    .addHeaders("cookie", Common.getInstance().getUserSession())
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, final long bytesSent, final long bytesReceived, final boolean isFromCache) {
                            Common.getInstance().showLog(" timeTakenInMillis : " + timeTakenInMillis);
                            Common.getInstance().showLog(" bytesSent : " + bytesSent);
                            Common.getInstance().showLog(" bytesReceived : " + bytesReceived);
                            Common.getInstance().showLog(" isFromCache : " + isFromCache);
                        }
                    }).getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    try {
                        Common.getInstance().showLog("response : " + response);
                        JSONObject res = new JSONObject(response);
                        String status = Common.getInstance().getStringJson(res, "status");
                        if (status.equals("200")) {
                            String userStr = Common.getInstance().getStringJson(res, "data");
                            User mUser = LoganSquare.parse(userStr, User.class);
                            User mCopyUser = Common.getInstance().copyUser(mUser);
                            Common.getInstance().setCurrUser(mCopyUser);
                            if (listener != null) {
                                listener.updateUserDisplay();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    if (anError.getErrorCode() != 0) {
                        // received error from server
                        anError.printStackTrace();
                        Common.getInstance().showLog("onError errorCode : " + anError.getErrorCode());
                        Common.getInstance().showLog("onError errorBody : " + anError.getErrorBody());
                        Common.getInstance().showLog("onError errorDetail : " + anError.getErrorDetail());

                    } else {
                        // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                        Common.getInstance().showLog("onError errorDetail : " + anError.getErrorDetail());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Runs after onStart, so the status bar colour set here from R.color.navigationBarColor
     * replaces the toolbar colour onCreate applied. From Android 11 the status bar icons switch to
     * their dark form for a light background; older releases keep their default icons.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Set status bar color
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.navigationBarColor));

        // Use dark status bar icons (for light backgrounds)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController insetsController = window.getInsetsController();
            if (insetsController != null) {
                insetsController.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                );
            }
        }
    }

    /**
     * Empty here; RegisterReceivers and unRegisterReceivers call these so a subclass can override
     * them to register its own receivers.
     */
    protected void registerBaseActivityReceiver() { }
    protected void unRegisterBaseActivityReceiver() { }

    /**
     * Finishes the owning activity when the received action is
     * FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION; other actions are ignored.
     */
    public class BaseActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION)) {
                finish();
            }
        }
    }
    private BaseActivityReceiver baseActivityReceiver = new BaseActivityReceiver();

    /**
     * Closes the owning activity on the account finish action; registerAccountActivityReceiver
     * attaches it.
     */
    public class AccountActivityCloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(FINISH_ALL_ACCOUNT_ACTIVITIES_ACTIVITY_ACTION)) {
                finish();
            }
        }
    }

    /**
     * Closes the owning activity on the finish-except-home action.
     */
    public class HomeActivityCloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(FINISH_ALL_ACTIVITIES_EXCEPT_HOME_ACTIVITY_ACTION)) {
                finish();
            }
        }
    }

    /**
     * Each receiver is created once per activity, since registerReceiver and unregisterReceiver
     * must be given the same instance.
     */
    private AccountActivityCloseReceiver accountActivityCloseReceiver = new AccountActivityCloseReceiver();
    private HomeActivityCloseReceiver homeActivityCloseReceiver = new HomeActivityCloseReceiver();
    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * this call must follow a matching registration.
     */
    protected void unRegisterHomeActivityReceiver() {
        unregisterReceiver(homeActivityCloseReceiver);
    }
    /**
     * Registers with the context itself rather than LocalBroadcastManager, so it only hears
     * broadcasts sent through Context.sendBroadcast that match INTENT_FILTER_ACCOUNT.
     */
    protected void registerAccountActivityReceiver() {
        registerReceiver(accountActivityCloseReceiver, INTENT_FILTER_ACCOUNT);
    }
    protected void unRegisterAccountActivityReceiver() {
        unregisterReceiver(accountActivityCloseReceiver);
    }
    /**
     * Called from onCreate; unRegisterReceivers below is its counterpart, called from onDestroy.
     */
    public void RegisterReceivers() {
        registerBaseActivityReceiver();
    }
    public void unRegisterReceivers() {
        unRegisterBaseActivityReceiver();
    }

    /**
     * Falls back to "Base" when the tag has been set to null.
     */
    public String getActivityTag() {
        if(activityTag != null) {
            return activityTag;
        }
        return "Base";
    }

    public void setActivityTag(String activityTag) {
        this.activityTag = activityTag;
    }

    /**
     * Parses the country list from the country_config remote value and calls removeUserCookie for
     * each entry with a non-empty language base URL. The loop counts i up while tot counts down,
     * visiting each index once, and each entry has its own try so one bad entry does not stop the
     * rest.
     */
    public void removeUserCookieAllCountries() {
        try {
            List<ConfigItem> countries = LoganSquare.parseList(Common.getInstance().getmFirebaseRemoteConfig().getString("country_config"), ConfigItem.class);
            for(int i=0, tot=countries.size(); tot > 0; tot--, i++) {
                try {
                    ConfigItem countryItem = countries.get(i);
                    if(!countryItem.getLangBaseUrl().equals("")) {
                        removeUserCookie(countryItem.getLangBaseUrl());
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * removeAllCookies clears the whole WebView cookie store, not just this host's cookies; the
     * host is used only to log the cookie string before and after. Removal completes
     * asynchronously, so the logged after values may still show cookies that the callback later
     * reports removed.
     */
    public void removeUserCookie(String url) {
        Common.getInstance().showLog("==========Web View Load URL with Cookie=============== ");
        Common.getInstance().showLog("URL : " + url);
        cookieManager = CookieManager.getInstance();
        String host = "";
        try {
            URL completeUrl = new URL(url);

            host = completeUrl.getHost();
            Common.getInstance().showLog("== Host : " + host);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            String host_cookie = cookieManager.getCookie(host);
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean b) {
                    Common.getInstance().showLog("Cookie removed: " + b);
                }
            });

            String host_cookie_final = cookieManager.getCookie(host);
            Common.getInstance().showLog("== Host Cookie Before: " + host_cookie);
            Common.getInstance().showLog("== Host Cookie After: " + host_cookie_final);
            Common.getInstance().showLog(" Manager final Cookie(): " + cookieManager.getCookie(host));

        } catch (Exception e) {
            e.printStackTrace();
        }
        Common.getInstance().showLog("============================ ");
    }

    /**
     * Walks the semicolon-separated pieces from last to first and stores any piece containing
     * wordpress_logged_in, in any case, as the session with a trailing semicolon. From "a=1;
     * wordpress_logged_in_x=v" it stores " wordpress_logged_in_x=v;", keeping the leading space.
     * When several pieces match, the earliest in the string is written last and wins. A cart count
     * fetch starts when a match is found while no session was stored yet.
     */
    public void updateUserSessionCookie(String cookie_str) {
        try {
            if (cookie_str != null) {
                Common.getInstance().showLogError("=== Updating User Session Cookie ===");
                String[] cookieArr = cookie_str.split(";");
                if (cookieArr != null) {
                    for (int x = cookieArr.length - 1; x >= 0; x--) {
                        String cookieStr = cookieArr[x];
                        Common.getInstance().showLogError(" cookies[" + x + "]");
                        if (cookieStr.toLowerCase().contains("wordpress_logged_in")) {
                            String userSessionCookie = Common.getInstance().getUserSession();
                            if (userSessionCookie == null || userSessionCookie.equals("")) {
                                Common.getInstance().showLog("user login cookie found");
                                fetchCartCount();
                            }
                            Common.getInstance().showLogError("userCookie updated");
                            Common.getInstance().setUserSession(cookieStr + ";");
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when any path segment is exactly "c", when the category filter or q query
     * parameter is non-empty, or when the URL equals the base country URL ignoring case and outer
     * whitespace, so ".../c/tv" and "...?q=tv" both count. An exception keeps whatever result was
     * reached before it.
     */
    public boolean isSearchUrl(String url) {
        boolean result = false;
        try {
            Uri uri = Uri.parse(url);
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
            sanitizer.setAllowUnregisteredParamaters(true);
            sanitizer.parseUrl(url);

            boolean category = false;
            boolean searchQuery = false;
            String category_filter1 = sanitizer.getValue("dFR[taxonomies.product_cat][0]");
            String q = sanitizer.getValue("q");
            List<String> paths = uri.getPathSegments();
            if (paths != null) {
                for (int i = 0, tot = paths.size(); tot > 0; tot--, i++) {
                    Common.getInstance().showLog("path: " + paths.get(i));
                    if (paths.get(i).equals("c")) {
                        category = true;
                    }
                }
            }
            if (category) {
                result = true;
            }

            if (category_filter1 != null && !category_filter1.equals("")) {
                searchQuery = true;
                Common.getInstance().showLogError("name:" + category_filter1);
            }

            if (q != null && !q.equals("")) {
                searchQuery = true;
                Common.getInstance().showLogError("name:" + category_filter1);
            }
            if (searchQuery) {
                result = true;
            }
            String baseUrl = Common.getInstance().getBaseCountryUrl();
            if (baseUrl.toLowerCase().trim().equals(url.toLowerCase().trim())) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the value UrlQuerySanitizer gives for q; the URL-decoded and HTML-parsed forms are
     * only logged. When q is absent the value is null, URLDecoder.decode throws, and null is
     * returned.
     */
    public String getSearchQuery(String url) {
        String val = "";
        try {
            UrlQuerySanitizer sanitizer = new UrlQuerySanitizer();
            sanitizer.setAllowUnregisteredParamaters(true);
            sanitizer.parseUrl(url);
            val = sanitizer.getValue("q");
            String reqParam = URLDecoder.decode(val, "UTF-8");
            String reqParam2 = URLDecoder.decode(val, "UTF-8");
            Spanned temp = Html.fromHtml(val);
            Common.getInstance().showLogError("===== Query Params ======");
            Common.getInstance().showLogError("url: "+url );
            Common.getInstance().showLogError("reqParam: "+reqParam );
            Common.getInstance().showLogError("reqParam2: "+reqParam2 );
            Common.getInstance().showLogError("val: "+val );
            Common.getInstance().showLogError("temp: "+temp );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return val;
    }
}
