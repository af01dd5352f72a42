// Stand-in for the Google Maps SDK model (com.google.android.gms.maps.model; play-services-maps is
// not served): where the camera looks (target) and its zoom level.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(@NonNull LatLng target, float zoom) {
        if (target == null) {
            throw new NullPointerException("camera target must not be null.");
        }
        this.target = target;
        this.zoom = zoom;
    }

    @NonNull
    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
