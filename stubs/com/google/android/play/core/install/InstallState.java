// Stand-in for Play Core app update (com.google.android.play.core.install; see
// appupdate/AppUpdateManager.java): the state of an update's install (an InstallStatus value).
// Nothing here makes one: no update is ever downloaded.
package com.google.android.play.core.install;

public abstract class InstallState {
    public abstract int installStatus();
}
