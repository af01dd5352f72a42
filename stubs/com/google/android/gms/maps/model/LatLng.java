// Stand-in for the Google Maps SDK model (com.google.android.gms.maps.model; play-services-maps is
// not served): a point in degrees. Latitude is clamped to [-90, 90], longitude wrapped to [-180, 180).
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        if (-180.0 <= longitude && longitude < 180.0) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        }
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
    }

    @NonNull
    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
