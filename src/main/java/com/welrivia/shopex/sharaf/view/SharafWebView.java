package com.welrivia.shopex.sharaf.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The shop's WebView, inflated at R.id.mWebView. The hosting activity adds the JavaScript bridge,
 * the clients and the download listener but never touches getSettings(), so the settings the
 * bridge and the injected scripts need are turned on here: JavaScript, DOM storage, geolocation
 * (answered by the chrome client), media without a user gesture (camera/audio requests go through
 * onPermissionRequest), wide view port and third-party cookies for the social sign-ins.
 * Scroll changes are passed on to an OnScrollChangedCallback with the new scroll position.
 */
public class SharafWebView extends WebView {

    /**
     * Told the current scroll position (l = scrollX, t = scrollY) each time the page scrolls.
     */
    public interface OnScrollChangedCallback {
        void onScroll(int l, int t);
    }

    private OnScrollChangedCallback mOnScrollChangedCallback;

    /**
     * The activity showing this web view, set right after inflation. Held only so the view and
     * its host are known together.
     */
    private Activity webviewActivity;

    public SharafWebView(Context context) {
        super(context);
        init();
    }

    public SharafWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SharafWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) {
            return;
        }
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            try {
                CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setWebviewActivity(Activity webviewActivity) {
        this.webviewActivity = webviewActivity;
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t);
        }
    }
}
