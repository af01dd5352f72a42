// Stand-in for Huawei Map Kit (not served): the map of a SupportMapFragment, without map tiles.
// It keeps the markers, the info-window click listener, info-window adapter, UI settings and the
// camera (centre and zoom, worked out with the Web Mercator projection). Its view draws a plain grid
// and the markers at their projected places; showInfoWindow puts the adapter's view above the
// marker, a tap on that view calls the OnInfoWindowClickListener, and a tap on a marker shows its
// info window. A bounds move made before the view has a size waits for it. Enabling my location
// needs a location permission, as on a device.
package com.huawei.hms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.maps.model.CameraPosition;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HuaweiMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private LatLng center = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private CameraUpdate lastUpdate;
    private CameraUpdate pendingUpdate;
    private Marker infoMarker;
    private View infoView;
    private MapSurface surface;

    HuaweiMap() {
    }

    // ---- app API ----

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in MarkerOptions");
        }
        Marker marker = new Marker(this, options);
        markers.add(marker);
        redraw();
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Needs a location permission, as on a device; throws SecurityException without one. */
    public void setMyLocationEnabled(boolean enabled) {
        // The enabled flag is not kept and nothing is drawn for the device's location, unlike Map
        // Kit, which turns on its my-location layer. While no view is attached, the permission
        // check is skipped as well.
        if (enabled && surface != null) {
            Context c = surface.getContext();
            if (c.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && c.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("my location needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
            }
        }
    }

    /** Moves at once; there is no animation here. */
    public void animateCamera(CameraUpdate update) {
        lastUpdate = update;
        if (update.bounds != null && (surface == null || surface.getWidth() == 0 || surface.getHeight() == 0)) {
            pendingUpdate = update;
            return;
        }
        pendingUpdate = null;
        apply(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(center, zoom);
    }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    /** The last camera move asked for (also when still waiting for the view's size). */
    public CameraUpdate getLastCameraUpdate() {
        return lastUpdate;
    }

    // ---- used by Marker ----

    public void markerChanged(Marker marker) {
        redraw();
    }

    public void showInfoWindow(final Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        hideInfoWindow(infoMarker);
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                View contents = infoWindowAdapter.getInfoContents(marker);
                if (contents != null && surface != null) {
                    FrameLayout frame = new FrameLayout(surface.getContext());
                    frame.setBackgroundColor(Color.WHITE);
                    int pad = (int) (8 * surface.getResources().getDisplayMetrics().density);
                    frame.setPadding(pad, pad, pad, pad);
                    frame.addView(contents);
                    view = frame;
                }
            }
        }
        if (view == null) {
            if (marker.getTitle() == null || surface == null) {
                return;
            }
            view = defaultInfoWindow(marker);
        }
        infoMarker = marker;
        infoView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        if (surface != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            surface.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void hideInfoWindow(Marker marker) {
        if (marker == null || marker != infoMarker) {
            return;
        }
        if (infoView != null && infoView.getParent() == surface && surface != null) {
            surface.removeView(infoView);
        }
        infoMarker = null;
        infoView = null;
    }

    // ---- used by MapSurface and SupportMapFragment ----

    void attach(MapSurface s) {
        surface = s;
        if (infoView != null && infoView.getParent() == null) {
            s.addView(infoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    void detach(MapSurface s) {
        if (surface == s) {
            if (infoView != null && infoView.getParent() == s) {
                s.removeView(infoView);
            }
            surface = null;
        }
    }

    void onSurfaceSized() {
        if (pendingUpdate != null) {
            CameraUpdate u = pendingUpdate;
            pendingUpdate = null;
            apply(u);
        }
    }

    List<Marker> markersForDrawing() {
        return markers;
    }

    Marker infoMarker() {
        return infoMarker;
    }

    View infoView() {
        return infoView;
    }

    boolean onMarkerTapped(Marker marker) {
        showInfoWindow(marker);
        return true;
    }

    void onMapTapped() {
        hideInfoWindow(infoMarker);
    }

    LatLng center() {
        return center;
    }

    // ---- projection ----

    static double mercatorX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    static double mercatorY(double lat) {
        double l = Math.max(-85.05112878, Math.min(85.05112878, lat));
        double s = Math.sin(Math.toRadians(l));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double latitudeOf(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    /** World width in pixels at the current zoom (256 dp tiles). */
    double worldSize() {
        float density = surface != null ? surface.getResources().getDisplayMetrics().density : 1f;
        return 256.0 * density * Math.pow(2, zoom);
    }

    private void apply(CameraUpdate u) {
        if (u.bounds != null) {
            float density = surface.getResources().getDisplayMetrics().density;
            double w = Math.max(1, surface.getWidth() - 2 * u.padding);
            double h = Math.max(1, surface.getHeight() - 2 * u.padding);
            double x1 = mercatorX(u.bounds.southwest.longitude);
            double x2 = mercatorX(u.bounds.northeast.longitude);
            double y1 = mercatorY(u.bounds.northeast.latitude);
            double y2 = mercatorY(u.bounds.southwest.latitude);
            double dx = x2 - x1;
            double dy = y2 - y1;
            double z = MAX_ZOOM;
            if (dx > 0) {
                z = Math.min(z, log2(w / (dx * 256.0 * density)));
            }
            if (dy > 0) {
                z = Math.min(z, log2(h / (dy * 256.0 * density)));
            }
            zoom = clampZoom((float) z);
            center = new LatLng(latitudeOf((y1 + y2) / 2.0), (u.bounds.southwest.longitude + u.bounds.northeast.longitude) / 2.0);
        } else {
            if (u.target != null) {
                center = u.target;
            }
            if (u.zoom != null) {
                zoom = clampZoom(u.zoom);
            }
        }
        redraw();
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    private static float clampZoom(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    private View defaultInfoWindow(Marker marker) {
        Context c = surface.getContext();
        int pad = (int) (8 * c.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(c);
        title.setText(marker.getTitle());
        title.setTextColor(Color.BLACK);
        box.addView(title);
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(c);
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            box.addView(snippet);
        }
        return box;
    }

    private void redraw() {
        if (surface != null) {
            surface.invalidate();
            if (infoView != null) {
                surface.requestLayout();
            }
        }
    }
}
