// Stand-in for the Google Maps SDK (com.google.android.gms.maps; play-services-maps is not served):
// the view of a SupportMapFragment. It has no tiles; it places each marker's image at the marker's
// Web Mercator position for the map's camera (anchor applied) and the shown info window just above
// its marker. Markers and the info window are child views, so they can be seen and clicked.
package com.google.android.gms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import java.util.LinkedHashMap;
import java.util.Map;

final class MapCanvasView extends ViewGroup {
    private final GoogleMap map;
    private final Map<Marker, ImageView> markerViews = new LinkedHashMap<>();
    private View infoWindow;

    MapCanvasView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xDC));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapCanvasView.this.map.onMapTapped();
            }
        });
    }

    void addMarker(final Marker marker) {
        ImageView image = new ImageView(getContext());
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onMarkerTapped(marker);
            }
        });
        markerViews.put(marker, image);
        addView(image, infoWindow == null ? -1 : indexOfChild(infoWindow));
        updateMarker(marker);
    }

    void updateMarker(Marker marker) {
        ImageView image = markerViews.get(marker);
        if (image == null) {
            return;
        }
        boolean set = false;
        if (marker.getIcon() != null) {
            try {
                image.setImageDrawable(getContext().getDrawable(marker.getIcon().getResourceId()));
                set = true;
            } catch (Resources.NotFoundException e) {
                set = false;
            }
        }
        if (!set) {
            // With no icon, or with an icon whose drawable cannot be found, this stub draws a
            // plain red dot 16 dp across, where the SDK shows its default red marker pin.
            int size = Math.round(16 * getResources().getDisplayMetrics().density);
            ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            dot.getPaint().setColor(Color.RED);
            dot.setIntrinsicWidth(size);
            dot.setIntrinsicHeight(size);
            image.setImageDrawable(dot);
        }
        image.setContentDescription(marker.getTitle() != null ? marker.getTitle() : marker.getId());
        requestLayout();
    }

    void showInfoWindow(View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        infoWindow = window;
        // The info window is added as a live child view, so views inside it get their own touches;
        // the SDK instead draws an info window as a still image and reports only taps on the
        // window as a whole.
        addView(window);
    }

    void hideInfoWindow(View window) {
        if (infoWindow == window) {
            removeView(window);
            infoWindow = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
        int childW = MeasureSpec.makeMeasureSpec(Math.max(w, 0), w > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
        int childH = MeasureSpec.makeMeasureSpec(Math.max(h, 0), h > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), childW, childH);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.onSizeChanged();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        CameraPosition camera = map.getCameraPosition();
        double worldPx = 256.0 * getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
        double cx = CameraUpdate.worldX(camera.target.longitude);
        double cy = CameraUpdate.worldY(camera.target.latitude);
        int infoX = 0;
        int infoY = 0;
        Marker infoMarker = map.getInfoWindowMarker();
        for (Map.Entry<Marker, ImageView> e : markerViews.entrySet()) {
            Marker m = e.getKey();
            ImageView image = e.getValue();
            double dx = CameraUpdate.worldX(m.getPosition().longitude) - cx;
            dx -= Math.floor(dx + 0.5);
            int px = (int) Math.round(dx * worldPx + w / 2.0);
            int py = (int) Math.round((CameraUpdate.worldY(m.getPosition().latitude) - cy) * worldPx + h / 2.0);
            int iw = image.getMeasuredWidth();
            int ih = image.getMeasuredHeight();
            int left = px - Math.round(m.getAnchorU() * iw);
            int top = py - Math.round(m.getAnchorV() * ih);
            image.layout(left, top, left + iw, top + ih);
            if (m == infoMarker) {
                infoX = left + iw / 2;
                infoY = top;
            }
        }
        if (infoWindow != null) {
            int iw = infoWindow.getMeasuredWidth();
            int ih = infoWindow.getMeasuredHeight();
            int left = Math.max(0, Math.min(Math.max(0, w - iw), infoX - iw / 2));
            int top = Math.max(0, infoY - ih);
            infoWindow.layout(left, top, left + iw, top + ih);
        }
    }
}
