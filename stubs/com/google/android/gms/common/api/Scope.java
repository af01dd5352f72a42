// Stand-in for Google Play services base (com.google.android.gms.common.api, not on the class path
// here): one OAuth scope, compared by its name.
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

public final class Scope {
    private final String scopeUri;

    public Scope(@NonNull String scopeUri) {
        if (scopeUri == null || scopeUri.trim().isEmpty()) {
            throw new IllegalArgumentException("scopeUri must not be empty");
        }
        this.scopeUri = scopeUri;
    }

    @NonNull
    public String getScopeUri() {
        return scopeUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && ((Scope) o).scopeUri.equals(scopeUri);
    }

    @Override
    public int hashCode() {
        return scopeUri.hashCode();
    }
}
