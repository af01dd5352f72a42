// Stand-in for Play Core (com.google.android.play.core.review). The served review/app-update
// libraries need the real play-services-tasks/basement, whose com.google.android.gms.common package
// would clash with the stand-in kept in stubs/, so these are stand-ins too. Helper: whether the Play
// Store app ("com.android.vending") is installed on this device.
package com.google.android.play.core.review;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

public final class PlayStore {
    public static final String PACKAGE = "com.android.vending";

    private PlayStore() {
    }

    public static boolean isInstalled(@NonNull Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @NonNull
    public static Exception notInstalled() {
        return new IllegalStateException("The Play Store app (" + PACKAGE + ") is not installed on this device");
    }
}
