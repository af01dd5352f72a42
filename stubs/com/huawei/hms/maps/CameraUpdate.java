// Stand-in for Huawei Map Kit (not served): a camera move, made by CameraUpdateFactory and
// applied by HuaweiMap.animateCamera.
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLngBounds bounds;
    final int padding;
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLngBounds bounds, int padding, LatLng target, Float zoom) {
        this.bounds = bounds;
        this.padding = padding;
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        if (bounds != null) {
            return "CameraUpdate{bounds=" + bounds + ", padding=" + padding + "}";
        }
        return "CameraUpdate{target=" + target + ", zoom=" + zoom + "}";
    }
}
