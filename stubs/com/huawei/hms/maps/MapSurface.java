// Stand-in for Huawei Map Kit (not served): the view of a SupportMapFragment. Draws a plain
// background with a grid that moves with the camera, and each marker's image (its drawable
// resource, or a red pin) with its anchor on the projected position. Places the info window above
// its marker and turns taps into marker or map taps.
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.huawei.hms.maps.model.Marker;

import java.util.List;

/**
 * Map Kit's own map view draws map tiles and, by default, pans and zooms the camera under drag and
 * pinch gestures; this view shows no map data, and a drag or pinch does not move or zoom the
 * camera. Only a tap whose up point stays within the touch slop of its down point is acted on, and
 * any other motion falls through to View's default handling.
 */
class MapSurface extends FrameLayout {
    private final HuaweiMap map;
    private final Paint gridPaint = new Paint();
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Drawable> icons = new SparseArray<Drawable>();
    private final float density;
    private float downX;
    private float downY;

    MapSurface(Context context, HuaweiMap map) {
        super(context);
        this.map = map;
        this.density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(232, 238, 242));
        gridPaint.setColor(Color.rgb(210, 218, 224));
        gridPaint.setStrokeWidth(Math.max(1f, density));
        pinPaint.setColor(Color.rgb(214, 48, 49));
        setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onSurfaceSized();
        }
    }

    float screenX(double lng) {
        return (float) ((HuaweiMap.mercatorX(lng) - HuaweiMap.mercatorX(map.center().longitude)) * map.worldSize() + getWidth() / 2.0);
    }

    float screenY(double lat) {
        return (float) ((HuaweiMap.mercatorY(lat) - HuaweiMap.mercatorY(map.center().latitude)) * map.worldSize() + getHeight() / 2.0);
    }

    private Drawable iconFor(Marker marker) {
        int res = marker.getIcon() == null ? 0 : marker.getIcon().getResourceId();
        if (res == 0) {
            return null;
        }
        Drawable d = icons.get(res);
        if (d == null) {
            try {
                d = getContext().getDrawable(res);
            } catch (Exception e) {
                d = null;
            }
            if (d != null) {
                icons.put(res, d);
            }
        }
        return d;
    }

    /** Where the marker's image is drawn, in view pixels. */
    private Rect iconRect(Marker marker) {
        Drawable d = iconFor(marker);
        int iw = d != null && d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : (int) (24 * density);
        int ih = d != null && d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : (int) (32 * density);
        float x = screenX(marker.getPosition().longitude);
        float y = screenY(marker.getPosition().latitude);
        int left = Math.round(x - marker.getAnchorU() * iw);
        int top = Math.round(y - marker.getAnchorV() * ih);
        return new Rect(left, top, left + iw, top + ih);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = 64 * density;
        double world = map.worldSize();
        float offX = (float) (((getWidth() / 2.0 - HuaweiMap.mercatorX(map.center().longitude) * world) % step + step) % step);
        float offY = (float) (((getHeight() / 2.0 - HuaweiMap.mercatorY(map.center().latitude) * world) % step + step) % step);
        for (float x = offX; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (float y = offY; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        List<Marker> markers = map.markersForDrawing();
        for (Marker m : markers) {
            Rect r = iconRect(m);
            Drawable d = iconFor(m);
            if (d != null) {
                d.setBounds(r);
                d.draw(canvas);
            } else {
                float cx = r.exactCenterX();
                float radius = r.width() / 2f;
                canvas.drawCircle(cx, r.top + radius, radius, pinPaint);
                canvas.drawLine(cx, r.top + radius, cx, r.bottom, pinPaint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View info = map.infoView();
        Marker marker = map.infoMarker();
        if (info != null && marker != null && info.getParent() == this) {
            Rect r = iconRect(marker);
            int w = info.getMeasuredWidth();
            int h = info.getMeasuredHeight();
            int l = Math.round(r.exactCenterX() - w / 2f);
            int t = r.top - h;
            info.layout(l, t, l + w, t + h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                List<Marker> markers = map.markersForDrawing();
                for (int i = markers.size() - 1; i >= 0; i--) {
                    Marker m = markers.get(i);
                    if (iconRect(m).contains((int) event.getX(), (int) event.getY())) {
                        return map.onMarkerTapped(m);
                    }
                }
                map.onMapTapped();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
