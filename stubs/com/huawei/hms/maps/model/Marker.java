// Stand-in for Huawei Map Kit (not served): a marker on a HuaweiMap, made by HuaweiMap.addMarker.
// Keeps its position, texts, image and anchor (the bottom centre of the image until set);
// showInfoWindow asks the map to show the info window built by the map's InfoWindowAdapter.
// Identity is the object itself (usable as a key).
package com.huawei.hms.maps.model;

import com.huawei.hms.maps.HuaweiMap;

public final class Marker {
    private final HuaweiMap map;
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;

    /** Called by HuaweiMap.addMarker. */
    public Marker(HuaweiMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** The point of the image, as fractions of its width and height, that sits on the position. */
    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        map.markerChanged(this);
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
