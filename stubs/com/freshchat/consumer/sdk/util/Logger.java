// Stand-in for the Freshchat SDK (not served): logging used by the in-tree
// com.freshchat.consumer.sdk.util.async classes; writes to android.util.Log.
package com.freshchat.consumer.sdk.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message, Throwable t) {
        Log.w("Freshchat-" + tag, message == null ? "" : message, t);
    }
}
