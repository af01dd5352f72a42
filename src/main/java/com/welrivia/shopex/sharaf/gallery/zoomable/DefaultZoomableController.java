package com.welrivia.shopex.sharaf.gallery.zoomable;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Zoom and pan from touches: two fingers pinch (scale about their starting centre) and move, one
 * finger drags, a double tap zooms in at the tap point or, when zoomed, back out. The scale stays
 * between MIN_SCALE and MAX_SCALE, and the image is kept covering the view (or centred on an axis
 * where it is smaller than the view).
 */
public class DefaultZoomableController implements ZoomableController {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final int touchSlop;
    private final int doubleTapSlop;
    private final long doubleTapTimeout;

    private final RectF imageBounds = new RectF();
    private final RectF viewBounds = new RectF();
    private final Matrix transform = new Matrix();
    private final Matrix gestureStartTransform = new Matrix();
    private final float[] matrixValues = new float[9];
    private final RectF tempRect = new RectF();

    private boolean enabled = true;
    private Listener listener;

    // The gesture in progress: centre and spread of its (up to two) pointers when it began.
    private float startX;
    private float startY;
    private float startSpread;
    private boolean moved;
    // The last single tap, for double-tap detection.
    private long lastTapUpTime;
    private float lastTapX;
    private float lastTapY;

    public DefaultZoomableController(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        doubleTapSlop = configuration.getScaledDoubleTapSlop();
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    }

    @Override
    public void setImageBounds(RectF imageBounds) {
        this.imageBounds.set(imageBounds);
    }

    @Override
    public void setViewBounds(RectF viewBounds) {
        this.viewBounds.set(viewBounds);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                beginGesture(event, -1);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger makes this a pinch, never a tap.
                moved = true;
                beginGesture(event, -1);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                beginGesture(event, event.getActionIndex());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateGesture(event);
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    onTap(event);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return false;
        }
    }

    @Override
    public Matrix getTransform() {
        return transform;
    }

    @Override
    public float getScaleFactor() {
        transform.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /** Back to the unzoomed image. */
    public void reset() {
        transform.reset();
        notifyTransformChanged();
    }

    /** Records where the gesture's pointers are, leaving out the one at skipIndex (or none: -1). */
    private void beginGesture(MotionEvent event, int skipIndex) {
        gestureStartTransform.set(transform);
        float[] centre = new float[3];
        measurePointers(event, skipIndex, centre);
        startX = centre[0];
        startY = centre[1];
        startSpread = centre[2];
    }

    private void updateGesture(MotionEvent event) {
        float[] now = new float[3];
        int count = measurePointers(event, -1, now);
        if (count == 0) {
            return;
        }
        if (!moved) {
            if (Math.hypot(now[0] - startX, now[1] - startY) <= touchSlop) {
                return;
            }
            moved = true;
        }
        transform.set(gestureStartTransform);
        if (count >= 2 && startSpread > 0f) {
            float scale = now[2] / startSpread;
            transform.postScale(scale, scale, startX, startY);
        }
        transform.postTranslate(now[0] - startX, now[1] - startY);
        limitScale(now[0], now[1]);
        limitTranslation();
        notifyTransformChanged();
    }

    /**
     * Puts the centre (x, y) and the spread (distance between the first two) of the event's first
     * two pointers, skipping skipIndex, into out; returns how many pointers were used.
     */
    private int measurePointers(MotionEvent event, int skipIndex, float[] out) {
        float[] xs = new float[2];
        float[] ys = new float[2];
        int count = 0;
        for (int i = 0; i < event.getPointerCount() && count < 2; i++) {
            if (i == skipIndex) {
                continue;
            }
            xs[count] = event.getX(i);
            ys[count] = event.getY(i);
            count++;
        }
        if (count == 0) {
            out[0] = out[1] = out[2] = 0f;
        } else if (count == 1) {
            out[0] = xs[0];
            out[1] = ys[0];
            out[2] = 0f;
        } else {
            out[0] = (xs[0] + xs[1]) / 2f;
            out[1] = (ys[0] + ys[1]) / 2f;
            out[2] = (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]);
        }
        return count;
    }

    private void onTap(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean secondTap = lastTapUpTime != 0
                && event.getDownTime() - lastTapUpTime <= doubleTapTimeout
                && Math.hypot(x - lastTapX, y - lastTapY) <= doubleTapSlop;
        if (secondTap) {
            lastTapUpTime = 0;
            onDoubleTap(x, y);
        } else {
            lastTapUpTime = event.getEventTime();
            lastTapX = x;
            lastTapY = y;
        }
    }

    private void onDoubleTap(float x, float y) {
        float scale = getScaleFactor();
        if (scale > MIN_SCALE * 1.01f) {
            transform.reset();
        } else {
            transform.postScale(DOUBLE_TAP_SCALE / scale, DOUBLE_TAP_SCALE / scale, x, y);
            limitTranslation();
        }
        notifyTransformChanged();
    }

    private void limitScale(float pivotX, float pivotY) {
        float scale = getScaleFactor();
        if (scale < MIN_SCALE) {
            transform.postScale(MIN_SCALE / scale, MIN_SCALE / scale, pivotX, pivotY);
        } else if (scale > MAX_SCALE) {
            transform.postScale(MAX_SCALE / scale, MAX_SCALE / scale, pivotX, pivotY);
        }
    }

    private void limitTranslation() {
        RectF content = imageBounds.isEmpty() ? viewBounds : imageBounds;
        transform.mapRect(tempRect, content);
        float dx = limitOffset(tempRect.left, tempRect.right, viewBounds.left, viewBounds.right);
        float dy = limitOffset(tempRect.top, tempRect.bottom, viewBounds.top, viewBounds.bottom);
        transform.postTranslate(dx, dy);
    }

    /** The shift that centres [start, end] in [limitStart, limitEnd] when smaller, else makes it cover it. */
    private static float limitOffset(float start, float end, float limitStart, float limitEnd) {
        if (end - start <= limitEnd - limitStart) {
            return (limitStart + limitEnd) / 2f - (start + end) / 2f;
        }
        if (start > limitStart) {
            return limitStart - start;
        }
        if (end < limitEnd) {
            return limitEnd - end;
        }
        return 0f;
    }

    private void notifyTransformChanged() {
        if (listener != null) {
            listener.onTransformChanged(transform);
        }
    }
}
