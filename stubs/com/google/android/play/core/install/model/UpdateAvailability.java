// Stand-in for Play Core app update (com.google.android.play.core.install.model; see
// appupdate/AppUpdateManager.java): whether an update is available.
package com.google.android.play.core.install.model;

public final class UpdateAvailability {
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;

    private UpdateAvailability() {
    }
}
