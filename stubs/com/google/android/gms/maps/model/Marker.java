// Stand-in for the Google Maps SDK model (com.google.android.gms.maps.model; play-services-maps is
// not served): a marker on a GoogleMap. It keeps its position, title, snippet, icon and anchor (the
// bottom centre of the image until set); an anchor change goes to the map that owns it (through
// Marker.Host, which the GoogleMap stand-in implements), which redraws it; showInfoWindow asks the
// map to show this marker's info window. Identity is the object itself, so a marker is a stable
// HashMap key.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Marker {

    /** The map side of a marker (stand-in detail). */
    public interface Host {
        void onMarkerChanged(@NonNull Marker marker);

        void showInfoWindow(@NonNull Marker marker);
    }

    private final String id;
    private final Host host;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;

    public Marker(@NonNull String id, @NonNull MarkerOptions options, @NonNull Host host) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.id = id;
        this.host = host;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public LatLng getPosition() {
        return position;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSnippet() {
        return snippet;
    }

    @Nullable
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        host.onMarkerChanged(this);
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }
}
