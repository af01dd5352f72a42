// Stand-in for Google Play services auth (com.google.android.gms.auth.api.signin, not on the class
// path here): what a sign-in asks for (scopes, e-mail, an id token for a server client id). The
// sign-in stand-in copies these into its intent (see Auth.java).
package com.google.android.gms.auth.api.signin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only scopes, the e-mail flag and a server client id. This stub's builder has no requestId,
 * so DEFAULT_SIGN_IN carries just the profile scope, while in Play services it also requests the
 * user id. requestIdToken here only stores the id; it does not mark an id token as requested.
 */
public final class GoogleSignInOptions {
    /** The user's id and basic profile. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().requestProfile().build();

    private final List<Scope> scopes;
    private final boolean emailRequested;
    private final String serverClientId;

    private GoogleSignInOptions(List<Scope> scopes, boolean emailRequested, String serverClientId) {
        this.scopes = scopes;
        this.emailRequested = emailRequested;
        this.serverClientId = serverClientId;
    }

    @NonNull
    public List<Scope> getScopes() {
        return Collections.unmodifiableList(scopes);
    }

    public boolean isEmailRequested() {
        return emailRequested;
    }

    @Nullable
    public String getServerClientId() {
        return serverClientId;
    }

    public static final class Builder {
        private final List<Scope> scopes = new ArrayList<>();
        private boolean emailRequested;
        private String serverClientId;

        public Builder() {
        }

        public Builder(@NonNull GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
            emailRequested = options.emailRequested;
            serverClientId = options.serverClientId;
        }

        @NonNull
        public Builder requestProfile() {
            add(new Scope(Scopes.PROFILE));
            return this;
        }

        @NonNull
        public Builder requestEmail() {
            emailRequested = true;
            add(new Scope(Scopes.EMAIL));
            return this;
        }

        @NonNull
        public Builder requestIdToken(@NonNull String serverClientId) {
            if (serverClientId == null || serverClientId.isEmpty()) {
                throw new IllegalArgumentException("serverClientId must not be empty");
            }
            if (this.serverClientId != null && !this.serverClientId.equals(serverClientId)) {
                throw new IllegalArgumentException("two different server client ids provided");
            }
            this.serverClientId = serverClientId;
            return this;
        }

        @NonNull
        public Builder requestScopes(@NonNull Scope scope, @NonNull Scope... scopes) {
            add(scope);
            for (Scope s : scopes) {
                add(s);
            }
            return this;
        }

        @NonNull
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new ArrayList<>(scopes), emailRequested, serverClientId);
        }

        private void add(Scope scope) {
            if (!scopes.contains(scope)) {
                scopes.add(scope);
            }
        }
    }
}
