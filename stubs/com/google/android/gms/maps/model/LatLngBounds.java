// Stand-in for the Google Maps SDK model (com.google.android.gms.maps.model; play-services-maps is
// not served): a latitude/longitude rectangle. The Builder grows the smallest rectangle holding every
// included point (choosing the shorter way round in longitude, so it may cross the 180th meridian);
// build() throws IllegalStateException when no point was included.
package com.google.android.gms.maps.model;

import androidx.annotation.NonNull;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(@NonNull LatLng southwest, @NonNull LatLng northeast) {
        if (northeast.latitude < southwest.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude ("
                    + southwest.latitude + " > " + northeast.latitude + ")");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    static boolean containsLongitude(double west, double east, double lng) {
        if (west <= east) {
            return west <= lng && lng <= east;
        }
        return west <= lng || lng <= east;
    }

    @NonNull
    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN;
        private double east = Double.NaN;

        @NonNull
        public Builder include(@NonNull LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            double lng = point.longitude;
            if (Double.isNaN(west)) {
                west = lng;
                east = lng;
            } else if (!containsLongitude(west, east, lng)) {
                double growWest = ((west - lng) % 360.0 + 360.0) % 360.0;
                double growEast = ((lng - east) % 360.0 + 360.0) % 360.0;
                if (growWest < growEast) {
                    west = lng;
                } else {
                    east = lng;
                }
            }
            return this;
        }

        @NonNull
        public LatLngBounds build() {
            if (Double.isNaN(west)) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
