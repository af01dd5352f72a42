// Stand-in for the Ixlera SDK (not served): reads the link out of a push payload and gives it to
// the app. A payload is an Ixlera push when it has the key "deeplink" with a link in it (the key
// "url" is not read: the app's own intents use it). An http(s) link goes to
// OnInjectorListener.onOpenUrl, a link with another scheme (the app's own, <scheme>://) to
// onDeepLink, both with InjectorSource.PUSH; the listener is the Application given to
// Ixlera.Builder.with, called on the main thread. Returns true when the payload was handed over;
// false for no payload, no link, a link without scheme, an SDK not built or disabled, or an
// Application that is no OnInjectorListener.
package com.ixlera.sdk.injector;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.injector.callback.InjectorSource;
import com.ixlera.sdk.injector.callback.OnInjectorListener;

import java.util.Map;

public final class Injector {
    /** Payload key holding the link of an Ixlera push. */
    public static final String KEY_LINK = "deeplink";

    private Injector() {
    }

    public static boolean handlePushPayload(Bundle payload) {
        if (payload == null) {
            return false;
        }
        Object link = payload.get(KEY_LINK);
        return handleLink(link == null ? null : String.valueOf(link));
    }

    public static boolean handlePushPayload(Map<String, String> payload) {
        if (payload == null) {
            return false;
        }
        return handleLink(payload.get(KEY_LINK));
    }

    private static boolean handleLink(final String link) {
        if (link == null || link.trim().isEmpty()) {
            return false;
        }
        Ixlera sdk = Ixlera.getInstance();
        if (sdk == null || !Ixlera.settings.sdk.isSDKEnabled()) {
            Log.i("Ixlera", "push link not handled, SDK not built or disabled: " + link);
            return false;
        }
        Application app = sdk.getApplication();
        if (!(app instanceof OnInjectorListener)) {
            return false;
        }
        final String trimmed = link.trim();
        String scheme = Uri.parse(trimmed).getScheme();
        if (scheme == null) {
            return false;
        }
        final boolean web = scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https");
        final OnInjectorListener listener = (OnInjectorListener) app;
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (web) {
                    listener.onOpenUrl(InjectorSource.PUSH, trimmed);
                } else {
                    listener.onDeepLink(InjectorSource.PUSH, trimmed);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
        return true;
    }
}
