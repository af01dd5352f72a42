// Stand-in for Firebase Instance ID (com.google.firebase.iid; the served firebase-iid would bring
// the real com.google.android.gms.common, which the stand-ins here replace). getToken() gives the
// device-made registration token that FirebaseMessaging keeps (see FirebaseMessaging.java), or null
// when FirebaseApp is not initialized.
package com.google.firebase.iid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    @NonNull
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    @Nullable
    public String getToken() {
        Task<String> task = FirebaseMessaging.getInstance().getToken();
        return task.isSuccessful() ? task.getResult() : null;
    }
}
