// Stand-in for Google Play services base (com.google.android.gms.common.api, not on the class path
// here). A client keeps the APIs (with their options) and scopes it was built with; the sign-in
// stand-in reads them back. With enableAutoManage, build() "connects" at once: it asks
// GoogleApiAvailability about the device and, when Google Play services is not there, posts
// onConnectionFailed(ConnectionResult) to the listener on the main looper while the activity lives.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    private final Map<Api<?>, Object> apis;
    private final List<Scope> scopes;

    GoogleApiClient(Map<Api<?>, Object> apis, List<Scope> scopes) {
        this.apis = apis;
        this.scopes = scopes;
    }

    /** The options this client was built with for that API, or null when the API was not added. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <O> O getApiOptions(@NonNull Api<O> api) {
        return (O) apis.get(api);
    }

    @NonNull
    public List<Scope> getScopes() {
        return Collections.unmodifiableList(scopes);
    }

    public static final class Builder {
        private final Map<Api<?>, Object> apis = new LinkedHashMap<>();
        private final List<Scope> scopes = new ArrayList<>();
        private FragmentActivity autoManageActivity;
        private OnConnectionFailedListener failedListener;

        public Builder(@NonNull Context context) {
        }

        @NonNull
        public Builder enableAutoManage(@NonNull FragmentActivity activity, @Nullable OnConnectionFailedListener listener) {
            this.autoManageActivity = activity;
            this.failedListener = listener;
            return this;
        }

        @NonNull
        public <O> Builder addApi(@NonNull Api<O> api, @NonNull O options) {
            apis.put(api, options);
            return this;
        }

        @NonNull
        public Builder addScope(@NonNull Scope scope) {
            if (!scopes.contains(scope)) {
                scopes.add(scope);
            }
            return this;
        }

        @NonNull
        public GoogleApiClient build() {
            if (apis.isEmpty()) {
                throw new IllegalStateException("must call addApi() to add at least one API");
            }
            final GoogleApiClient client = new GoogleApiClient(apis, scopes);
            if (autoManageActivity != null) {
                final FragmentActivity activity = autoManageActivity;
                final OnConnectionFailedListener listener = failedListener;
                final int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
                if (code != ConnectionResult.SUCCESS && listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!activity.isDestroyed()) {
                                listener.onConnectionFailed(new ConnectionResult(code));
                            }
                        }
                    });
                }
            }
            return client;
        }
    }
}
