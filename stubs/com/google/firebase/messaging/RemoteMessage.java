// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging, not served): one push
// message. It is made from the extras of the intent that delivers it (new RemoteMessage(Bundle)).
// getData() is the message's data payload: every extra except the
// transport keys ("from", "message_type", "collapse_key" and keys starting with "google." or
// "gcm."), values as strings.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(@NonNull Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    @NonNull
    public synchronized Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new LinkedHashMap<>();
            for (String key : bundle.keySet()) {
                if (key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                        || key.equals("message_type") || key.equals("collapse_key")) {
                    continue;
                }
                Object value = bundle.get(key);
                if (value != null) {
                    map.put(key, String.valueOf(value));
                }
            }
            data = map;
        }
        return data;
    }
}
