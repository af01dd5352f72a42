package com.welrivia.shopex.sharaf.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welrivia.shopex.sharaf.StoreLocator.StoreLocatorActivity;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.activities.G4LogActivity;
import com.welrivia.shopex.sharaf.analytics.AnalyticsHelper;
import com.welrivia.shopex.sharaf.country_select.CountryAndLanguageActivity;
import com.welrivia.shopex.sharaf.gallery.GalleryActivity;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemOptionsV2;
import com.welrivia.shopex.sharaf.notification.NotificationListActivity;
import com.welrivia.shopex.sharaf.view.CustomSwipeRefreshLayout;
import com.welrivia.shopex.sharaf.view.RevealBackgroundView;
import com.welrivia.shopex.sharaf.view.SharafWebView;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Locale;
import org.json.JSONObject;

public class WebHomeActivity extends BaseActivity implements onClickInterface, RevealBackgroundView.OnStateChangeListener, UserDisp, GoogleApiClient.OnConnectionFailedListener, CustomSwipeRefreshLayout.CanChildScrollUpCallback {
    SharafWebView mWebView;
    private DrawerLayout mDrawerLayout;
    private boolean filterPanelVisible = false;

    public void parseOptionsItem(final String PageLink, MenuItemOptionsV2 data) {

        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }

        String NewLink = data.getCountryLink();
        String nativeCode = data.getNativeCode();

        if (NewLink != null && !NewLink.equals("")) {
            if(NewLink.contains("my-account")){
                LoadAccountWindow(NewLink, false);
            }else if(NewLink.contains("checkout")){
                LoadPageNewWindow(NewLink, false);
            }else{
                LoadPageNewWindow(NewLink, false);
            }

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
                // Clears stored geolocation permissions and runs a location check in the page
                GeolocationPermissions.getInstance().clearAll();

                String javascript = "(function() { " +
                        "if (android.checkLocationPermission()) { " +
                        "  navigator.geolocation.getCurrentPosition( " +
                        "    function(pos) { alert('Current Lat: ' + pos.coords.latitude + ', Lng: ' + pos.coords.longitude); }, " +
                        "    function(err) { alert('Geo error: ' + err.message); } " +
                        "  ); " +
                        "} else { " +
                        "android.requestLocationPermission(); " +
                        "}" +
                        "})()";
                loadJS(javascript);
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
        boolean pm1 = true;

        pm1 = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

        return pm1 ;
    }
    private void startNotificationPermissionRequest() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, 34);
    }

    public void checkIfKeyboardShown(){
    }

    public class MyJavaScriptInterface {
        @JavascriptInterface
        public void setNativeSearchFocus(final String focus) {

            try {
                boolean setFocus = false;

                if(focus != null)
                    setFocus = Boolean.valueOf(focus.toLowerCase());

                Common.getInstance().showLog("setNativeSearchFocus: " + focus);
                Common.getInstance().showDebugToast("JS setNativeSearchFocus: " + focus);
                foucsSearch(setFocus, true);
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
            updateMenuBtns(noParam);

        }

        @JavascriptInterface
        public void toggleFreshChatBtn(final String val) {
            Common.getInstance().showLogError("== toggleFreshChatBtn ==");
            boolean fShow = false;
            try {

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

        @JavascriptInterface
        public void logAnalyticsEvent(final String json) {
            Common.getInstance().showLogError("== logAnalyticsEvent ==");
            Common.getInstance().showLogError("Json: " + json);
            String method = "";

            if(json != null && !json.equals("") && !json.equalsIgnoreCase("undefinded")) {
                try {

                    JSONObject jso = new JSONObject(json);

                    method = Common.getInstance().getStringJson(jso, "event");
                    JSONObject params = Common.getInstance().getJsonObject(jso, "params");
                    Iterator<String> iterator = params.keys();

                    if(method != null && !method.equals("") && !method.equalsIgnoreCase("undefinded")) {
                        Bundle bundle = new Bundle();

                        while (iterator.hasNext()) {

                            String key = iterator.next();

                            if(key != null && !key.equals("") && !key.equalsIgnoreCase("undefinded")) {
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

            if( json != null && !json.equals("") && !json.equalsIgnoreCase("undefinded") ) {
                try {

                    JSONObject jso = new JSONObject(json);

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

            if( json != null && !json.equals("") && !json.equalsIgnoreCase("undefinded") ) {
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

                    DecimalFormat df = new DecimalFormat("#.000");
                    NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

                    String pPriceStrInt = numberFormat.format(pPrice);
                    String pPriceValStr = df.format((long)pPrice);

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

            if(crtStr != null && !crtStr.equals("") && !crtStr.equalsIgnoreCase("undefinded")) {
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

            if( json != null && !json.equals("") && !json.equalsIgnoreCase("undefinded")) {
            }
        }

        @JavascriptInterface
        public void getCatPath(final String catPath) {
            Common.getInstance().showLogError("=== catPath: " + catPath);

            if(catPath != null && !catPath.equalsIgnoreCase("undefinded")) {
                setChatCategory(catPath);
            } else {
                setChatCategory("general");
            }
        }

        @JavascriptInterface
        public void logoutUser() {
            Common.getInstance().showLog("=== user Logout Called");
            Common.getInstance().setUserSession(null);

            Common.getInstance().setFetchCartCount(true);

            Common.getInstance().goToHome();
        }

        @JavascriptInterface
        public void socialsignin(final String method) {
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
            if(rURL != null && !rURL.equals(""))
                processReqLoad(mWebView, rURL);
            else
                mWebView.reload();
        }

        @JavascriptInterface
        public void updateCartCount(final int count) {
            Common.getInstance().showLog("=== updateCartCount called: " + count);

            Common.getInstance().setBadgeCount("" + count);
            invalidateOptionsMenu();
        }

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
                    mWebView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int)(height * getResources().getDisplayMetrics().density)));
                }
            });
        }

        @JavascriptInterface
        public void logEvent(final String event) {
        }

        @JavascriptInterface
        public boolean checkLocationPermission(){
            boolean havePermission = false;
            if (checkPermissions()) {
                havePermission = true;
                Common.getInstance().showLog("Location Permission is granted");
            }
            return havePermission;
        }
        @JavascriptInterface
        public void requestLocationPermission(){
            if (!checkPermissions()) {
                Common.getInstance().showLog("Location Permission is not granted");
                startWebLocationPermissionRequest();
            }
        }
    }



}
