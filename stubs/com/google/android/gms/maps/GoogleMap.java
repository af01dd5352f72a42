// Stand-in for the Google Maps SDK (com.google.android.gms.maps; play-services-maps is not served).
// A map with no tiles: it keeps the markers added (each shown as a clickable image in the
// fragment's view, at its Web Mercator position for the current camera, with the title as content
// description), the info-window adapter and the info-window click listener, the last camera update
// and the camera position it led to. Enabling my location needs ACCESS_FINE_LOCATION or
// ACCESS_COARSE_LOCATION, else SecurityException, as on a device.
// Showing an info window puts the adapter's view (getInfoWindow, else getInfoContents in a frame,
// else a title/snippet view when the marker has a title) into the map above its marker, so its texts
// are on screen; only one is shown at a time. Clicking a marker's image shows that marker's info
// window; clicking the info window calls onInfoWindowClick; clicking the bare map hides the info
// window.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private static final String TAG = "GoogleMap";

    public interface InfoWindowAdapter {
        @Nullable
        View getInfoWindow(@NonNull Marker marker);

        @Nullable
        View getInfoContents(@NonNull Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(@NonNull Marker marker);
    }

    private final Context appContext;
    private final List<Marker> markers = new ArrayList<>();
    private MapCanvasView view;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private CameraUpdate lastCameraUpdate;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), CameraUpdate.MIN_ZOOM);
    private Marker infoWindowMarker;
    private View infoWindowView;
    private int nextMarkerId;

    private final Marker.Host host = new Marker.Host() {
        @Override
        public void onMarkerChanged(@NonNull Marker marker) {
            if (view != null) {
                view.updateMarker(marker);
            }
        }

        @Override
        public void showInfoWindow(@NonNull Marker marker) {
            showWindow(marker);
        }
    };

    GoogleMap(@NonNull Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @NonNull
    public Marker addMarker(@NonNull MarkerOptions options) {
        Marker marker = new Marker("m" + (nextMarkerId++), options, host);
        markers.add(marker);
        if (view != null) {
            view.addMarker(marker);
        }
        return marker;
    }

    public void setInfoWindowAdapter(@Nullable InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(@Nullable OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled
                && appContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && appContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
    }

    public void animateCamera(@NonNull CameraUpdate update) {
        applyCamera(update);
    }

    @NonNull
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    private void applyCamera(CameraUpdate update) {
        lastCameraUpdate = update;
        recomputeCamera();
        Log.d(TAG, "camera " + update + " -> " + cameraPosition);
    }

    private void recomputeCamera() {
        if (lastCameraUpdate == null) {
            return;
        }
        float density = appContext.getResources().getDisplayMetrics().density;
        int w = view != null ? view.getWidth() : 0;
        int h = view != null ? view.getHeight() : 0;
        if (w <= 0 || h <= 0) {
            // Not laid out yet: assume a square map; it is worked out again once the size is known.
            w = h = Math.round(320 * density);
        }
        cameraPosition = lastCameraUpdate.apply(w, h, density);
        if (view != null) {
            view.requestLayout();
        }
    }

    // ---- view side (SupportMapFragment and MapCanvasView) ----

    void attachView(@NonNull MapCanvasView v) {
        view = v;
        for (Marker m : markers) {
            v.addMarker(m);
        }
        if (infoWindowMarker != null) {
            Marker m = infoWindowMarker;
            infoWindowMarker = null;
            infoWindowView = null;
            showWindow(m);
        }
    }

    void detachView() {
        view = null;
    }

    void onSizeChanged() {
        recomputeCamera();
    }

    void onMarkerTapped(@NonNull Marker marker) {
        marker.showInfoWindow();
    }

    void onMapTapped() {
        hideWindow();
    }

    @Nullable
    Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    private void showWindow(final Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                View contents = infoWindowAdapter.getInfoContents(marker);
                if (contents != null) {
                    window = frame(contents);
                }
            }
        }
        if (window == null && marker.getTitle() != null) {
            window = defaultWindow(marker);
        }
        if (window == null) {
            return;
        }
        hideWindow();
        infoWindowMarker = marker;
        infoWindowView = window;
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        if (view != null) {
            view.showInfoWindow(window);
        }
    }

    private void hideWindow() {
        if (infoWindowView != null && view != null) {
            view.hideInfoWindow(infoWindowView);
        }
        infoWindowMarker = null;
        infoWindowView = null;
    }

    private Context viewContext() {
        return view != null ? view.getContext() : appContext;
    }

    private View frame(View contents) {
        FrameLayout frame = new FrameLayout(viewContext());
        frame.setBackgroundColor(Color.WHITE);
        int pad = Math.round(8 * appContext.getResources().getDisplayMetrics().density);
        frame.setPadding(pad, pad, pad, pad);
        frame.addView(contents);
        return frame;
    }

    private View defaultWindow(Marker marker) {
        Context c = viewContext();
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(c);
        title.setText(marker.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        box.addView(title);
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(c);
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            box.addView(snippet);
        }
        return frame(box);
    }
}
