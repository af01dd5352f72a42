package com.welrivia.shopex.sharaf.gallery.zoomable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * A controller to manage zoomable states with user touch events.
 */
public interface ZoomableController {

  /**
   * Sets the image's bounds
   * @param imageBounds image's bounds
   */
  void setImageBounds(RectF imageBounds);

  /**
   * Sets the view's bounds
   * @param viewBounds view's bounds
   */
  void setViewBounds(RectF viewBounds);

  /**
   * Informs the controller that the touch event has occurred.
   * @return whether the event was handled
   */
  boolean onTouchEvent(MotionEvent event);

  /**
   * Returns the controller's current transform.
   */
  Matrix getTransform();

  /**
   * Returns the controller's current scale factor.
   */
  float getScaleFactor();

  /**
   * Sets the zoomable transformation change listener.
   */
  void setListener(Listener listener);

  /**
   * Set the enabled state.
   */
  void setEnabled(boolean enabled);

  /**
   * Gets the enabled state.
   */
  boolean isEnabled();

  /**
   * Callback for transform changes. Each time a zoomable transformation occurs, implementers get
   * the new view transformation matrix so they can apply it to the drawn image.
   */
  interface Listener {
    /**
     * Called whenever a zoomable transformation occurred.
     * @param newTransform new view transformation matrix
     */
    void onTransformChanged(Matrix newTransform);
  }
}
