// Stand-in for the Google Maps SDK model (com.google.android.gms.maps.model; play-services-maps is
// not served): makes marker images. The image is drawn from the resource when the map shows it.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    @NonNull
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
