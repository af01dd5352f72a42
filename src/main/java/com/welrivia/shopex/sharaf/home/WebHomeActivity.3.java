package com.welrivia.shopex.sharaf.home;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.StoreLocator.StoreLocatorActivity;
import com.welrivia.shopex.sharaf.Utils.AppIconManager;
import com.welrivia.shopex.sharaf.Utils.AppReview;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.activities.ProcessWebActivity;
import com.welrivia.shopex.sharaf.analytics.AnalyticsHelper;
import com.welrivia.shopex.sharaf.country_select.CountryAndLanguageActivity;
import com.welrivia.shopex.sharaf.country_select.CountryAndLanguageHomeActivity;
import com.welrivia.shopex.sharaf.gallery.GalleryActivity;
import com.welrivia.shopex.sharaf.model.MenuItemCountry;
import com.welrivia.shopex.sharaf.model.User;
import com.welrivia.shopex.sharaf.notification.NotificationListActivity;
import com.welrivia.shopex.sharaf.view.CustomSwipeRefreshLayout;
import com.welrivia.shopex.sharaf.view.RevealBackgroundView;
import com.welrivia.shopex.sharaf.view.SharafWebView;
import com.welrivia.shopex.sharaf.view.TypefaceEditText;
import com.squareup.picasso.Picasso;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class WebHomeActivity extends BaseActivity
        implements  onClickInterface, RevealBackgroundView.OnStateChangeListener, UserDisp,
        GoogleApiClient.OnConnectionFailedListener, CustomSwipeRefreshLayout.CanChildScrollUpCallback {

    LinearLayout drawer_layout_container;
    /**
     * This is the coordination layout
     */
    CoordinatorLayout mCoordinatorLayout;
    /**
     * This is the drawer layout
     */
    private DrawerLayout mDrawerLayout;
    /**
     * This is the list view where we will have menu drawer items
     */
    private ListView mDrawerList;
    /**
     * This is the toggle for toggling drawer
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * This is the custom background view
     */
    RevealBackgroundView vRevealBackground;

    // UI references.
    SharafWebView mWebView;
    TypefaceEditText searchtext;

    ConstraintLayout iv_logout;
    ImageView image_user;
    TextView user_name;
    ConstraintLayout sub_header_layout;
    ConstraintLayout sub_login_header_layout;


    /**
     * WebView Java script to handle Search
     */
    String jscriptHideSearch = jscriptShraf + " Sharaf.autoSuggest && Sharaf.autoSuggest.hideSearch();";

    AppUpdateManager appUpdateManager;
    private SwipeRefreshLayout mySwipeRefreshLayout;

    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;

    private Handler searchHintHandler = new Handler();
    private boolean isPaused = false;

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


    public void updateThemeColors()
    {
        if(sub_header_layout != null)
        {
            String COUNTRY_CODE=Common.getInstance().getPrefCountryCode();
            String colorCode = Common.getInstance().getConfigByCountryCode(COUNTRY_CODE).getSideMenuColorV2();
            try {
                sub_header_layout.setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorCode)));
            }catch (Exception ee)
            {
                sub_header_layout.setBackground(new ColorDrawable(Color.parseColor(colorCode)));
            }
        }

        if(sub_login_header_layout != null)
        {
            String COUNTRY_CODE=Common.getInstance().getPrefCountryCode();
            String colorCode = Common.getInstance().getConfigByCountryCode(COUNTRY_CODE).getToolbarProfileColorV2();

            try {
                sub_login_header_layout.setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorCode)));
            }catch (Exception ee)
            {
                sub_login_header_layout.setBackground(new ColorDrawable(Color.parseColor(colorCode)));
            }
        }
    }

    public void openDrawer()
    {
        try{
            mDrawerLayout.open();
        }catch (Exception e)
        {e.printStackTrace();}
    }

    public void loadJS(String jScript) {
        final String js = jScript;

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
        mySwipeRefreshLayout.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
        super.onStop();
    }

    @Override
    protected void onStart(){
        super.onStart();
        Common.getInstance().showToast("on Start check for review");
        AppIconManager.updateIcon();
        AppReview.getInstance().showReviewDialog(this);
    }


    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        String url = intent.getStringExtra("url");

        if(url!=null && !url.equals(""))
        {
            setHomeAsUp(true);
            openLink(url);
        }
        Common.getInstance().showLogError("==== on Start: insider Url: " + url);
    }

    public void openLink(String url) {
        if (url != null) {

            String country = Locale.getDefault().getCountry();
            String lag = Locale.getDefault().getLanguage();
            String code = lag + "_" + country;
            Common.getInstance().showLog("== code : " + code);
            String hostName = "";
            try {
                URL hurl = null;
                hurl = new URL(url);
                hostName = hurl.getHost();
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
                boolean b = Common.getInstance().selectCountry(hostName, country);
                if (!b) {
                    Context appCon = Common.getInstance().getApplicationContext();
                    Intent country_select_int = new Intent(appCon, CountryAndLanguageHomeActivity.class);
                    country_select_int.putExtra("url", url);
                    country_select_int.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appCon.startActivity(country_select_int);
                } else
                    loadUrl(url);
            }
        }
    }

    public void goToHome() {
        try {
            String homeURL = Common.getInstance().getBaseCountryUrl();
            showWebProgress();
            loadUrl(homeURL);
            mWebView.clearHistory();
            foucsSearch(false, true);
        } catch (Exception e) {
            e.printStackTrace();
            Common.getInstance().logException(e);
            Common.getInstance().showToast("exp: " + e.getMessage());
        }

    }

    public void updateUserInfo() {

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
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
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

            Animator circularReveal = null;
            circularReveal = ViewAnimationUtils.createCircularReveal(mCoordinatorLayout, cx, cy, 0, finalRadius);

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


        vRevealBackground.setState(0);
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

        if (url == null || url.equals(""))
            return false;

        boolean isHomeUrl = false;

        try {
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

        try {
            hideKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }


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

                    foucsSearch(false, true);
                }
            } else {
                if (mDrawerToggle.onOptionsItemSelected(menuItem)) {
                    return true;
                }
            }
        }else if(menuItem.getItemId() == 112) {
            startActivity(new Intent(this, GalleryActivity.class));
        }
        else {

            Common.getInstance().getMenuItems();

            try {
                MenuItemCountry mi = getMenuItems().get(menuItem.getItemId());

                if (!mi.getLink().equals("")) {

                    String curl = mi.getCountryLink();
                    if (curl.contains("my-account"))
                        LoadAccountWindow(curl, false);
                    else if (curl.contains("checkout"))
                        LoadPageNewWindow(curl, false);
                    else
                        LoadPageNewWindow(curl, false);

                } else if (!mi.getNativeCode().equals("")) {

                    if (mi.getCode().equals("store_locator")) {
                        Intent store_loc_int = new Intent(this, StoreLocatorActivity.class);
                        startActivity(store_loc_int);
                    } else if (mi.getCode().equals("change_country")) {
                        Intent contry_select_int = new Intent(this, CountryAndLanguageActivity.class);
                        startActivity(contry_select_int);
                    } else if (mi.getCode().equals("alert")) {
                        Intent notification_int = new Intent(this, NotificationListActivity.class);
                        startActivity(notification_int);
                    } else if (mi.getCode().equals("rate_the_appp")) {
                        Common.getInstance().showRateAppFallbackDialog(this, true);
                    }else if (mi.getCode().equals("share")) {

                        String siteTitle = mWebView.getTitle();
                        String siteUrl = mWebView.getUrl();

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
                        setShowSearch( true);
                        setmShowSearch(true);
                        invalidateOptionsMenu();
                        updateSearchBar();
                        foucsSearch( true, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Common.getInstance().logException(e);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void shareLink(String title,String description) {

        String url = description;
        JSONObject bran_object=new JSONObject();
        try {
            bran_object.put("$desktop_url",url);
            bran_object.put("$og_url",url);
            bran_object.put("url",url);
            bran_object.put("$android_deeplink_path","?"+url);
            bran_object.put("$fallback_url",url);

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

                    Intent shareIntent = Intent.createChooser(intent, null);
                    startActivity(shareIntent);
                }
            }
        });

    }


    public void LoadSearch(String url, String query) {
        final String curl = url;
        final String sq = query;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadJS(jscriptHideSearch);
                Common.getInstance().showDebugToast("Js jscriptHideSearch");
            }
        }, 50);

        Intent intNew = new Intent(this, ProcessWebActivity.class);
        intNew.putExtra("url", curl);
        intNew.putExtra("showSearch", true);
        intNew.putExtra("query", sq);
        startActivity(intNew);
        searchtext.setText("");
    }

    public void LoadPageNewWindow(final String url, final boolean clearHistory) {
        final String curl = url;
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
                                Common.getInstance().showLogError("LoadPageNewWindow mWebView url" + curl);
                                loadJS(jscriptHideSearch);
                                Common.getInstance().showDebugToast("Js jscriptHideSearch");

                                mWebView.loadUrl(curl);
                                Common.getInstance().showLogError("LoadPageNewWindow mWebView url" + curl);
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

    public void LoadSearchWindow(final String url, final String query) {
        final String curl = url;
        Common.getInstance().showLog("=== Load Search Window ===");
        Common.getInstance().showLog("Url: " + curl);
        try {
            if (mWebView != null) {

                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        Common.getInstance().showLog("=== url from post Url: " + curl);
                        loadJS(jscriptHideSearch);
                        Common.getInstance().showDebugToast("Js jscriptHideSearch");
                        mWebView.loadUrl(curl);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void LoadAccountWindow(final String url, final boolean clearHistory) {
        final String curl = url;
        try {
            if (mWebView != null) {

                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadJS(jscriptHideSearch);
                        mWebView.loadUrl(curl);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            Common.getInstance().logException(e);
        }
    }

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
        appUpdateManager.completeUpdate();
    }

    public void checkUpdate() {
        if (Common.getInstance().enableForceAppUpdate()) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
                // 3: an update flow is already in progress, 1: immediate update
                if (info.updateAvailability() == 3) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(info, 1, this, 101);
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
            mWebView.onPause();
        }
        isPaused = true;
        try {
            searchHintHandler.removeCallbacks(typewriterRunnable);
        }catch (Exception e){e.printStackTrace();}
    }


    @Override
    protected int getLayoutResource() {
        if (Common.getInstance().getAppVersionFromConfig().equals("v2"))
            return R.layout.web_home_drawer_layout_v2;
        else
            return R.layout.web_home_drawer_layout;
    }
}
