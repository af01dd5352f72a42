// Stand-in for Firebase core (com.google.firebase; the Firebase SDKs the app uses are not all
// served, and one package comes wholly from one side). initializeApp keeps the application context;
// the other Firebase stand-ins (remote config defaults, messaging token) read it through
// FirebaseApp.getInstance().getApplicationContext(). getInstance() throws IllegalStateException
// before initializeApp, as the real one does. A later initializeApp with another Application (a new
// Robolectric test) makes a new default app, and the remote-config instance starts anew with it.
package com.google.firebase;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Nullable
    public static synchronized FirebaseApp initializeApp(@NonNull Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Once per process; a new Application (as a new test under Robolectric brings) starts anew.
        if (defaultApp == null || defaultApp.applicationContext != app) {
            defaultApp = new FirebaseApp(app);
        }
        return defaultApp;
    }

    @NonNull
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    @NonNull
    public Context getApplicationContext() {
        return applicationContext;
    }
}
