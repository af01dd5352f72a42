// Stand-in for Play Core app update (com.google.android.play.core.install.model; see
// appupdate/AppUpdateManager.java): the stage of an update's install that the app checks for.
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int DOWNLOADED = 11;

    private InstallStatus() {
    }
}
