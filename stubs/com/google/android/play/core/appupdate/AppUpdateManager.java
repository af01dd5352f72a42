// Stand-in for Play Core app update (com.google.android.play.core.appupdate). The served library
// (com.google.android.play:app-update) depends on the real play-services-tasks/basement, whose
// com.google.android.gms.common package collides with the GoogleApiAvailability stand-in, so this is
// a stand-in. Updates come from the Play Store app:
// - when "com.android.vending" is not installed on the device (the usual case here),
//   getAppUpdateInfo() and completeUpdate() complete with failure: an IllegalStateException saying
//   the Play Store is not installed;
// - when it is installed, getAppUpdateInfo() answers UPDATE_NOT_AVAILABLE (no store server here),
//   with no update type allowed; completeUpdate() then fails because no update has been
//   downloaded.
// startUpdateFlowForResult starts nothing and returns false unless the info says the update and
// the type are allowed (never the case here). Tasks are complete when the methods return. As the real
// library does, getAppUpdateInfo logs "requestUpdateInfo(<package>)" (tag "PlayCore", INFO).
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.PlayStore;

public class AppUpdateManager {
    private final Context context;

    AppUpdateManager(@NonNull Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @NonNull
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        android.util.Log.i("PlayCore", "requestUpdateInfo(" + context.getPackageName() + ")");
        if (!PlayStore.isInstalled(context)) {
            return Tasks.forException(PlayStore.notInstalled());
        }
        return Tasks.forResult(new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, false));
    }

    public boolean startUpdateFlowForResult(@NonNull AppUpdateInfo appUpdateInfo, int appUpdateType,
                                            @NonNull Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        return appUpdateInfo.isUpdateTypeAllowed(appUpdateType);
    }

    @NonNull
    public Task<Void> completeUpdate() {
        if (!PlayStore.isInstalled(context)) {
            return Tasks.forException(PlayStore.notInstalled());
        }
        return Tasks.forException(new IllegalStateException("No downloaded update to install"));
    }
}
