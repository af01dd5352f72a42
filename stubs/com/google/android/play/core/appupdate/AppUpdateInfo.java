// Stand-in for Play Core app update (com.google.android.play.core.appupdate; see
// AppUpdateManager.java): what the Play Store says about an update of this app.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    private final int updateAvailability;
    private final boolean immediateAllowed;

    AppUpdateInfo(int updateAvailability, boolean immediateAllowed) {
        this.updateAvailability = updateAvailability;
        this.immediateAllowed = immediateAllowed;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        if (updateAvailability != UpdateAvailability.UPDATE_AVAILABLE) {
            return false;
        }
        if (appUpdateType == AppUpdateType.IMMEDIATE) {
            return immediateAllowed;
        }
        return false;
    }
}
