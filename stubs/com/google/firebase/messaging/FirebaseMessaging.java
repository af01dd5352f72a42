// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging, not served). There is no
// messaging server here; the registration token is made on the device: a random UUID, made on the
// first getToken() and kept in the SharedPreferences file "com.google.firebase.messaging" (key
// "token"). When a token is first made, the app's services are told as the system would: each
// service of this package whose manifest intent-filter has "com.google.firebase.MESSAGING_EVENT" is
// started (explicitly) with action ACTION_NEW_TOKEN ("com.google.firebase.messaging.NEW_TOKEN") and
// the token in extra "token" (FirebaseMessagingService calls onNewToken), and each one with
// "com.google.firebase.INSTANCE_ID_EVENT" is started with that action (FirebaseInstanceIdService
// calls onTokenRefresh). Robolectric records such starts; the run starts the services.
// subscribeToTopic checks the topic name, keeps the topic in the same preferences
// (key "topics") and logs it (tag "FirebaseMessaging"). Both need FirebaseApp.initializeApp first;
// their tasks fail with IllegalStateException otherwise.
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class FirebaseMessaging {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";
    public static final String EXTRA_TOKEN = "token";

    static final String TAG = "FirebaseMessaging";
    static final String PREFS = "com.google.firebase.messaging";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOPICS = "topics";
    private static final Pattern TOPIC = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    @NonNull
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    @NonNull
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        try {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            String token;
            boolean made = false;
            synchronized (this) {
                SharedPreferences prefs = prefs(context);
                token = prefs.getString(KEY_TOKEN, null);
                if (token == null) {
                    token = UUID.randomUUID().toString();
                    prefs.edit().putString(KEY_TOKEN, token).commit();
                    made = true;
                }
            }
            if (made) {
                Log.i(TAG, "new token: " + token);
                notifyServices(context, ACTION_MESSAGING_EVENT, ACTION_NEW_TOKEN, token);
                notifyServices(context, ACTION_INSTANCE_ID_EVENT, ACTION_INSTANCE_ID_EVENT, token);
            }
            source.setResult(token);
        } catch (IllegalStateException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    @NonNull
    public Task<Void> subscribeToTopic(@NonNull String topic) {
        if (topic != null && topic.startsWith("/topics/")) {
            topic = topic.substring("/topics/".length());
        }
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic
                    + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}");
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            synchronized (this) {
                SharedPreferences prefs = prefs(context);
                Set<String> topics = new HashSet<>(prefs.getStringSet(KEY_TOPICS, new HashSet<String>()));
                topics.add(topic);
                prefs.edit().putStringSet(KEY_TOPICS, topics).commit();
            }
            Log.i(TAG, "subscribeToTopic: " + topic);
            source.setResult(null);
        } catch (IllegalStateException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void notifyServices(Context context, String filterAction, String action, String token) {
        Intent query = new Intent(filterAction).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null) {
            return;
        }
        for (ResolveInfo info : services) {
            if (info.serviceInfo == null) {
                continue;
            }
            Intent intent = new Intent(action)
                    .setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name))
                    .putExtra(EXTRA_TOKEN, token);
            try {
                context.startService(intent);
            } catch (RuntimeException e) {
                Log.w(TAG, "could not start " + info.serviceInfo.name + " for " + action, e);
            }
        }
    }
}
