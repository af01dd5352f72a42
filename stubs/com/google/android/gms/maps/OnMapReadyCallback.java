// Stand-in for the Google Maps SDK (com.google.android.gms.maps; play-services-maps is not served):
// called on the main looper with the fragment's GoogleMap once the map can be used.
package com.google.android.gms.maps;

import androidx.annotation.NonNull;

public interface OnMapReadyCallback {
    void onMapReady(@NonNull GoogleMap googleMap);
}
