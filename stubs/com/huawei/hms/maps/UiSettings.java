// Stand-in for Huawei Map Kit (not served): the map's my-location button switch, kept as a flag.
package com.huawei.hms.maps;

public final class UiSettings {
    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
