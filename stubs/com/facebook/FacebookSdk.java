// Stand-in for the Facebook SDK (a sign-in service, not on this device): logs the initialisation.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "stand-in initialised for " + context.getPackageName());
    }
}
