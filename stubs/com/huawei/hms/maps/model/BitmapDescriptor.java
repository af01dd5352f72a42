// Stand-in for Huawei Map Kit (not served): a marker image, kept as the drawable resource id it
// was made from.
package com.huawei.hms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource of the image. */
    public int getResourceId() {
        return resourceId;
    }
}
