// Stand-in for Google Play services location (com.google.android.gms.location, not on the class
// path here): hands out FusedLocationProviderClient, which reads the device's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;

import androidx.annotation.NonNull;

public final class LocationServices {
    private LocationServices() {
    }

    @NonNull
    public static FusedLocationProviderClient getFusedLocationProviderClient(@NonNull Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
