// Stand-in for Fresco's drawee (its native memory library cannot load on the JVM): scale types,
// each standing for the ImageView scale type that draws the same way.
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {

    public static final class ScaleType {

        public static final ScaleType FIT_CENTER = new ScaleType(ImageView.ScaleType.FIT_CENTER);

        private final ImageView.ScaleType imageViewScaleType;

        private ScaleType(ImageView.ScaleType imageViewScaleType) {
            this.imageViewScaleType = imageViewScaleType;
        }

        /** The ImageView scale type that draws this way (stand-in only). */
        public ImageView.ScaleType toImageViewScaleType() {
            return imageViewScaleType;
        }
    }
}
