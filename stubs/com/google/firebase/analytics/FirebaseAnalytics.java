// Stand-in for Firebase Analytics (com.google.firebase.analytics, not served). Nothing is sent:
// logEvent, setUserProperty and setUserId write what they are given to android.util.Log with tag
// "FirebaseAnalytics" (level INFO), one line per call, every bundle key and value included (nested
// bundles and arrays such as the ITEMS list written out in full), so a run can read them there:
//   logEvent: <name> {<key>=<value>, ...}
//   setUserProperty: <name>=<value>
//   setUserId: <id>
// The Param/Event constants hold the standard event and parameter names.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

public final class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    public static final class Event {
        public static final String LOGIN = "login";
        public static final String PURCHASE = "purchase";
        public static final String SIGN_UP = "sign_up";

        private Event() {
        }
    }

    public static final class Param {
        public static final String AFFILIATION = "affiliation";
        public static final String CONTENT_TYPE = "content_type";
        public static final String COUPON = "coupon";
        public static final String CREATIVE_NAME = "creative_name";
        public static final String CREATIVE_SLOT = "creative_slot";
        public static final String CURRENCY = "currency";
        public static final String ITEMS = "items";
        public static final String ITEM_LIST_ID = "item_list_id";
        public static final String ITEM_LIST_NAME = "item_list_name";
        public static final String LOCATION_ID = "location_id";
        public static final String METHOD = "method";
        public static final String PAYMENT_TYPE = "payment_type";
        public static final String PROMOTION_ID = "promotion_id";
        public static final String PROMOTION_NAME = "promotion_name";
        public static final String SHIPPING = "shipping";
        public static final String SHIPPING_TIER = "shipping_tier";
        public static final String TAX = "tax";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String VALUE = "value";

        private Param() {
        }
    }

    private FirebaseAnalytics() {
    }

    /**
     * The context is ignored here, unlike the real SDK, which uses it to set up analytics for the
     * app; one instance is made on the first call and kept for the process.
     */
    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Any name and bundle are logged as given, unlike the real SDK, which checks event and
     * parameter names against its length limits and reserved prefixes and drops events that break
     * them.
     */
    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        Log.i(TAG, "logEvent: " + name + " " + format(params));
    }

    public void setUserProperty(@NonNull String name, @Nullable String value) {
        Log.i(TAG, "setUserProperty: " + name + "=" + value);
    }

    public void setUserId(@Nullable String id) {
        Log.i(TAG, "setUserId: " + id);
    }

    static String format(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Bundle) {
            Bundle bundle = (Bundle) value;
            StringBuilder sb = new StringBuilder("{");
            Iterator<String> keys = new TreeSet<>(bundle.keySet()).iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                sb.append(key).append('=').append(format(bundle.get(key)));
                if (keys.hasNext()) {
                    sb.append(", ");
                }
            }
            return sb.append('}').toString();
        }
        if (value instanceof Object[]) {
            return formatAll(Arrays.asList((Object[]) value));
        }
        if (value instanceof Collection) {
            return formatAll((Collection<?>) value);
        }
        if (value.getClass().isArray()) {
            int n = java.lang.reflect.Array.getLength(value);
            Object[] copy = new Object[n];
            for (int i = 0; i < n; i++) {
                copy[i] = java.lang.reflect.Array.get(value, i);
            }
            return formatAll(Arrays.asList(copy));
        }
        return String.valueOf(value);
    }

    private static String formatAll(Collection<?> values) {
        StringBuilder sb = new StringBuilder("[");
        Iterator<?> it = values.iterator();
        while (it.hasNext()) {
            sb.append(format(it.next()));
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        return sb.append(']').toString();
    }
}
