// Stand-in for Google Play services base (com.google.android.gms.common.api, not on the class path
// here): names one API a GoogleApiClient can be built with; O is the type of that API's options.
package com.google.android.gms.common.api;

import androidx.annotation.NonNull;

public final class Api<O> {
    private final String name;

    public Api(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    @Override
    public String toString() {
        return name;
    }
}
