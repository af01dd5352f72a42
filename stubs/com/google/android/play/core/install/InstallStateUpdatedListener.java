// Stand-in for Play Core app update (com.google.android.play.core.install; see
// appupdate/AppUpdateManager.java): told of each change in an update's install state.
package com.google.android.play.core.install;

import androidx.annotation.NonNull;

public interface InstallStateUpdatedListener {
    void onStateUpdate(@NonNull InstallState state);
}
