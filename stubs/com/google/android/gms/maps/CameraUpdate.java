// Stand-in for the Google Maps SDK (com.google.android.gms.maps; play-services-maps is not served):
// a camera move made by CameraUpdateFactory. The map applies it to its size with Web Mercator math:
// it centres the bounds and takes the largest zoom (2..21) at which they fit inside the view less
// the padding.
package com.google.android.gms.maps;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    private static final double MAX_LAT = 85.05112878;

    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera position after this update, for a map of that size in pixels. */
    CameraPosition apply(int widthPx, int heightPx, float density) {
        double x1 = worldX(bounds.southwest.longitude);
        double x2 = worldX(bounds.northeast.longitude);
        if (x2 < x1) {
            x2 += 1.0;
        }
        double y1 = worldY(bounds.northeast.latitude);
        double y2 = worldY(bounds.southwest.latitude);
        double tile = 256.0 * density;
        double availW = Math.max(1, widthPx - 2 * padding);
        double availH = Math.max(1, heightPx - 2 * padding);
        double zx = x2 - x1 > 0 ? log2(availW / ((x2 - x1) * tile)) : MAX_ZOOM;
        double zy = y2 - y1 > 0 ? log2(availH / ((y2 - y1) * tile)) : MAX_ZOOM;
        float z = clampZoom((float) Math.min(zx, zy));
        double cx = (x1 + x2) / 2.0;
        double cy = (y1 + y2) / 2.0;
        return new CameraPosition(new LatLng(latitudeOf(cy), cx * 360.0 - 180.0), z);
    }

    static float clampZoom(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    /** Longitude as a fraction of the world's width, 0 at -180. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a fraction of the world's height (Web Mercator), 0 at the top. */
    static double worldY(double latitude) {
        double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitudeOf(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    @NonNull
    @Override
    public String toString() {
        return "CameraUpdate{bounds=" + bounds + ", padding=" + padding + "}";
    }
}
