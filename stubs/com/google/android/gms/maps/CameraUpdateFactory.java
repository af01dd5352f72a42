// Stand-in for the Google Maps SDK (com.google.android.gms.maps; play-services-maps is not served):
// makes the camera update that frames bounds; the map applies them (see CameraUpdate).
package com.google.android.gms.maps;

import androidx.annotation.NonNull;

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
        return new CameraUpdate(bounds, padding);
    }
}
