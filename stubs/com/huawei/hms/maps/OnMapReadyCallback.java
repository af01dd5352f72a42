// Stand-in for Huawei Map Kit (not served): told when a SupportMapFragment's map can be used.
package com.huawei.hms.maps;

public interface OnMapReadyCallback {
    void onMapReady(HuaweiMap huaweiMap);
}
