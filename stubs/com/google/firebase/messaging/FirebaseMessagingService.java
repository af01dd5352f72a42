// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging, not served): the base of the
// app's messaging service, an android.app.Service. A message or token is handed to it as the
// system would, by starting the service (e.g. Robolectric's buildService(..., intent).create()
// .startCommand(0, 1)):
// - action FirebaseMessaging.ACTION_NEW_TOKEN ("com.google.firebase.messaging.NEW_TOKEN") with
//   extra "token": onNewToken(token);
// - any other intent with extras (normally action "com.google.firebase.MESSAGING_EVENT", the data
//   as string extras): onMessageReceived(new RemoteMessage(extras)).
// Dispatch runs on the thread that starts the service; the service then stops itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    public void onNewToken(@NonNull String token) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                if (FirebaseMessaging.ACTION_NEW_TOKEN.equals(intent.getAction())) {
                    String token = intent.getStringExtra(FirebaseMessaging.EXTRA_TOKEN);
                    if (token != null) {
                        onNewToken(token);
                    }
                } else {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        onMessageReceived(new RemoteMessage(extras));
                    }
                }
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }
}
