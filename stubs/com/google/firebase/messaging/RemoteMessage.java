// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging, not served): one push
// message. It is made from the extras of the intent that delivers it (new RemoteMessage(Bundle)),
// or with RemoteMessage.Builder. getData() is the message's data payload: every extra except the
// transport keys ("from", "message_type", "collapse_key" and keys starting with "google." or
// "gcm."), values as strings.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

    @Nullable
    public String getFrom() {
        return bundle.getString("from");
    }

    @Nullable
    public String getMessageId() {
        String id = bundle.getString("google.message_id");
        return id != null ? id : bundle.getString("message_id");
    }

    @NonNull
    @Override
    public String toString() {
        return "RemoteMessage{from=" + getFrom() + ", id=" + getMessageId() + ", data=" + getData() + "}";
    }

    public static final class Builder {
        private final Bundle bundle = new Bundle();
        private final Map<String, String> data = new LinkedHashMap<>();

        public Builder(@NonNull String to) {
            bundle.putString("google.to", to);
        }

        @NonNull
        public Builder addData(@NonNull String key, @Nullable String value) {
            data.put(key, value);
            return this;
        }

        @NonNull
        public Builder setData(@NonNull Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        @NonNull
        public Builder setMessageId(@NonNull String messageId) {
            bundle.putString("google.message_id", messageId);
            return this;
        }

        @NonNull
        public RemoteMessage build() {
            Bundle b = new Bundle(bundle);
            for (Map.Entry<String, String> e : data.entrySet()) {
                b.putString(e.getKey(), e.getValue());
            }
            return new RemoteMessage(b);
        }
    }
}
