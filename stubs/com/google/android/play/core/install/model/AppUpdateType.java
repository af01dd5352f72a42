// Stand-in for Play Core app update (com.google.android.play.core.install.model; see
// appupdate/AppUpdateManager.java): the kind of update flow the app asks for.
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
