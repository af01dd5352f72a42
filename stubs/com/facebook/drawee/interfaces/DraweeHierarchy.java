// Stand-in for Fresco's drawee (its native memory library cannot load on the JVM): how the image
// is shown, applied to the ImageView that DraweeView is here.
package com.facebook.drawee.interfaces;

import android.widget.ImageView;

public interface DraweeHierarchy {

    /** Applies this hierarchy's settings to the view (stand-in only). */
    void applyTo(ImageView view);
}
