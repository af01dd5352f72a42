// Stand-in for the Google Maps SDK (com.google.android.gms.maps; play-services-maps is not served):
// an androidx Fragment (it can be inflated from a <fragment android:name=
// "com.google.android.gms.maps.SupportMapFragment"> tag) whose view is a tile-less map showing the
// markers (see GoogleMap). It owns one GoogleMap for its life; getMapAsync (main thread only)
// posts onMapReady(map) to the main looper once the fragment has its view; callbacks asked for
// earlier are posted when the view is made.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(inflater.getContext());
        }
        MapCanvasView view = new MapCanvasView(inflater.getContext(), map);
        map.attachView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> calls = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : calls) {
            post(callback);
        }
    }

    @Override
    public void onDestroyView() {
        if (map != null) {
            map.detachView();
        }
        super.onDestroyView();
    }

    public void getMapAsync(@NonNull OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (callback == null) {
            throw new NullPointerException("callback must not be null.");
        }
        if (getView() != null && map != null) {
            post(callback);
        } else {
            pending.add(callback);
        }
    }

    private void post(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    callback.onMapReady(map);
                }
            }
        });
    }
}
