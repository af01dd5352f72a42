package com.welrivia.shopex.sharaf.gallery.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;

/**
 * A drawee view the user can zoom: touches go to a ZoomableController, and its transform is
 * applied when drawing. While zoomed (or pinching) the parent, such as a ViewPager, is kept from
 * taking the touches, so dragging pans the image; unzoomed, a swipe pages as usual.
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {

    private final DefaultZoomableController zoomableController;
    private final RectF imageBounds = new RectF();

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomableController = new DefaultZoomableController(context);
        zoomableController.setListener(new ZoomableController.Listener() {
            @Override
            public void onTransformChanged(Matrix newTransform) {
                invalidate();
            }
        });
    }

    public ZoomableController getZoomableController() {
        return zoomableController;
    }

    @Override
    public void setController(DraweeController controller) {
        super.setController(controller);
        // A new image starts unzoomed.
        zoomableController.reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        zoomableController.setViewBounds(new RectF(0, 0, w, h));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        updateImageBounds();
        if (zoomableController.onTouchEvent(event)) {
            ViewParent parent = getParent();
            if (parent != null && (zoomableController.getScaleFactor() > 1.01f || event.getPointerCount() > 1)) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateImageBounds();
        int saveCount = canvas.save();
        canvas.concat(zoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /** Tells the controller where the image is drawn in this view when unzoomed. */
    private void updateImageBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getBounds().isEmpty()) {
            imageBounds.setEmpty();
        } else {
            imageBounds.set(drawable.getBounds());
            getImageMatrix().mapRect(imageBounds);
            imageBounds.offset(getPaddingLeft(), getPaddingTop());
        }
        zoomableController.setImageBounds(imageBounds);
    }
}
