// Stand-in for the Freshchat SDK (not served): platform checks used by the in-tree
// com.freshchat.consumer.sdk.util.async classes.
package com.freshchat.consumer.sdk.util;

import android.os.Build;

public final class CompatUtils {
    private CompatUtils() {
    }

    /** True on Android 3.0 (API 11) and later, where a serial executor on a shared pool is used. */
    public static boolean isApiSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
