package com.welrivia.shopex.sharaf.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.home.drawer.model.NLevelItem;
import com.welrivia.shopex.sharaf.model.ConfigItem;
import com.welrivia.shopex.sharaf.view.CustomSwipeRefreshLayout;
import com.welrivia.shopex.sharaf.view.RevealBackgroundView;
import com.welrivia.shopex.sharaf.view.SharafWebView;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebHomeActivity extends BaseActivity implements  onClickInterface, RevealBackgroundView.OnStateChangeListener ,UserDisp, GoogleApiClient.OnConnectionFailedListener,CustomSwipeRefreshLayout.CanChildScrollUpCallback {

    static FrameLayout fullscreenV;
    List<NLevelItem> list;
    ProgressBar webProgress;
    LinearLayout webview_error_container;
    RelativeLayout loadingFooter;
    SharafWebView mWebView;
    ImageView v2_menu_btn;
    boolean webBack = false;
    private boolean loadingPage = false;

    boolean require_camera = false;
    boolean require_audio = false;
    private ValueCallback<Uri[]> mFilePathCallback = null;

    private class MyWebClient extends WebViewClient
    {
        String urlReq = "";
        boolean isError = true;

        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                                              HttpAuthHandler handler, String host, String realm) {

            ConfigItem item = Common.getInstance().getCountryItem();
            if(item != null) {
                handler.proceed(item.getAuthUsername(), item.getAuthPassword());
            }
        }
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            Common.getInstance().showDebugToast("===== onPageCommitVisible : "+url);
            Common.getInstance().showLog("onPageCommitVisible url requested:"+url);

            stopWeb();
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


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

            updateUserSessionCookie(cookie);
            updateMenuItems(url);
            setHideSearchSuggestion(true);
            updateSearchText(url);
            flushCookies();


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
            String urlCode = request.getUrl().toString();
            // 404 responses are left to the page itself
            if(errorResponse.getStatusCode()!=404){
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
            super.onReceivedError(view, errorCode, description, failingUrl);
            Common.getInstance().showLog("onReceivedError DEP url requested:"+failingUrl+" error:"+description);
            Common.getInstance().showLog("onReceivedError DEP url requested:base Country Url"+Common.getInstance().getBaseCountryUrl());
            Common.getInstance().showToast("onReceivedError DEP url requested:"+failingUrl+" error:"+description);

            if(errorCode!=404){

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
            super.onReceivedError(view, request, error);
            Common.getInstance().showLog("onReceivedError  url requested:"+request.getUrl().toString()+" error:"+error.getErrorCode()+" error:"+error.getDescription());
            String urlCode = request.getUrl().toString();
            Common.getInstance().showLog("onReceivedError url requested:base Country Url"+Common.getInstance().getBaseCountryUrl());
            Common.getInstance().showToast("onReceivedError  url requested:"+request.getUrl().toString()+" error:"+error.getErrorCode()+" error:"+error.getDescription());

            if(error.getErrorCode()!=404){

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

            WebBackForwardList hl = mWebView.copyBackForwardList();
            int position = 0;
            int size = 0;
            Common.getInstance().showLogError("=== Webview History ===");
            for (int i = 0; i < hl.getSize(); i++) {
                WebHistoryItem hi = hl.getItemAtIndex(i);
                Common.getInstance().showLogError("=== History["+i+"] ===");
                Common.getInstance().showLogError("Original URL: History["+i+"]= "+hi.getOriginalUrl());
                Common.getInstance().showLogError(" URL: History["+i+"]= "+hi.getUrl());

            }

            position = hl.getCurrentIndex();
            size = hl.getSize();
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
            webProgress.setProgress(newProgress);


        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            Common.getInstance().showLogError(cm.message() + " -- From line "
                    + cm.lineNumber() + " of "
                    + cm.sourceId() );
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
                onHideCustomView();
                return;
            }
            mCustomView = view;
            mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            mOriginalOrientation = getRequestedOrientation();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mCustomViewCallback = callback;
            ((FrameLayout)getWindow().getDecorView()).addView(mCustomView, new FrameLayout.LayoutParams(-1,-1));
            getWindow().getDecorView().setSystemUiVisibility(3846 | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        @Override
        public void onHideCustomView() {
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

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            Common.getInstance().showLog("onPermissionRequest: "+request);

            String[] resources = request.getResources();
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
                if (req_res != null && (require_camera || require_audio)) {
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
                                    ActivityCompat.requestPermissions(WebHomeActivity.this,
                                            needToSend.toArray(new String[0]),
                                            1003);
                                } else {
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

            startActivityForResult(chooserIntent, 1);

            return true;
        }

        // Geolocation is granted only to allowed origins, without remembering the choice
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            callback.invoke(origin, Common.isAllowedGeoOrigin(origin), false);
        }

    }

}
