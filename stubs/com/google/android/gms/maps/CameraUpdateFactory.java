// Stand-in for the Google Maps SDK (com.google.android.gms.maps; play-services-maps is not served):
// makes camera updates; the map applies them (see CameraUpdate).
package com.google.android.gms.maps;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Frames the bounds, keeping padding pixels free at each edge of the map. */
    @NonNull
    public static CameraUpdate newLatLngBounds(@NonNull LatLngBounds bounds, int padding) {
        if (bounds == null) {
            throw new NullPointerException("bounds must not be null");
        }
        return new CameraUpdate(bounds, padding, null, Float.NaN);
    }

    @NonNull
    public static CameraUpdate newLatLngZoom(@NonNull LatLng latLng, float zoom) {
        return new CameraUpdate(null, 0, latLng, zoom);
    }

    @NonNull
    public static CameraUpdate newLatLng(@NonNull LatLng latLng) {
        return new CameraUpdate(null, 0, latLng, Float.NaN);
    }
}
