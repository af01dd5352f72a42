// Stand-in for the Google Maps SDK model (com.google.android.gms.maps.model; play-services-maps is
// not served): a marker on a GoogleMap. It keeps its position, title, snippet, tag, icon and anchor;
// changes go to the map that owns it (through Marker.Host, which the GoogleMap stand-in implements),
// which redraws it; showInfoWindow asks the map to show this marker's info window. Identity is the
// object itself, so a marker is a stable HashMap key.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Marker {

    /** The map side of a marker (stand-in detail). */
    public interface Host {
        void onMarkerChanged(@NonNull Marker marker);

        void showInfoWindow(@NonNull Marker marker);

        void hideInfoWindow(@NonNull Marker marker);

        boolean isInfoWindowShown(@NonNull Marker marker);

        void removeMarker(@NonNull Marker marker);
    }

    private final String id;
    private final Host host;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private Object tag;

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
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public LatLng getPosition() {
        return position;
    }

    public void setPosition(@NonNull LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        host.onMarkerChanged(this);
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
        host.onMarkerChanged(this);
    }

    @Nullable
    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(@Nullable String snippet) {
        this.snippet = snippet;
        host.onMarkerChanged(this);
    }

    @Nullable
    public Object getTag() {
        return tag;
    }

    public void setTag(@Nullable Object tag) {
        this.tag = tag;
    }

    @Nullable
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(@Nullable BitmapDescriptor icon) {
        this.icon = icon;
        host.onMarkerChanged(this);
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

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return host.isInfoWindowShown(this);
    }

    public void remove() {
        host.removeMarker(this);
    }

    @NonNull
    @Override
    public String toString() {
        return "Marker{" + id + ", title=" + title + ", position=" + position + "}";
    }
}
