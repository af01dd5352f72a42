// Stand-in for the Freshchat SDK (not served): told when a chat web view changed the locale.
package com.freshchat.consumer.sdk;

import android.content.Context;

import java.lang.ref.WeakReference;

public interface FreshchatWebViewListener {
    void onLocaleChangedByWebView(WeakReference<Context> context);
}
