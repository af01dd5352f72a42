// Stand-in for Huawei Map Kit (not served): an androidx Fragment holding one HuaweiMap, usable
// from a <fragment android:name="com.huawei.hms.maps.SupportMapFragment"> tag. getMapAsync hands
// the map to the callback on a later turn of the main looper, never during the call.
package com.huawei.hms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final HuaweiMap map = new HuaweiMap();
    private MapSurface surface;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        surface = new MapSurface(inflater.getContext(), map);
        map.attach(surface);
        return surface;
    }

    @Override
    public void onDestroyView() {
        if (surface != null) {
            map.detach(surface);
            surface = null;
        }
        super.onDestroyView();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
