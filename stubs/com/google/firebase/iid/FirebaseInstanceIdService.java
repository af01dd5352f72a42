// Stand-in for Firebase Instance ID (com.google.firebase.iid, see FirebaseInstanceId.java): the base
// of a service told when the registration token changes. Starting it (the messaging stand-in does
// so with action "com.google.firebase.INSTANCE_ID_EVENT" when it makes a token) calls
// onTokenRefresh() on the starting thread; the service then stops itself.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            onTokenRefresh();
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }
}
