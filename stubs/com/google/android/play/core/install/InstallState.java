// Stand-in for Play Core app update (com.google.android.play.core.install; see
// appupdate/AppUpdateManager.java): the state of an update's install (an InstallStatus value).
package com.google.android.play.core.install;

import androidx.annotation.NonNull;

public class InstallState {
    private final int installStatus;
    private final String packageName;

    public InstallState(int installStatus, @NonNull String packageName) {
        this.installStatus = installStatus;
        this.packageName = packageName;
    }

    public int installStatus() {
        return installStatus;
    }

    @NonNull
    public String packageName() {
        return packageName;
    }
}
