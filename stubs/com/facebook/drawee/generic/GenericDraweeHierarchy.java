// Stand-in for Fresco's drawee (its native memory library cannot load on the JVM): the display
// settings (scale type) that DraweeView applies to itself.
package com.facebook.drawee.generic;

import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeHierarchy;

public class GenericDraweeHierarchy implements DraweeHierarchy {

    private final ScalingUtils.ScaleType actualImageScaleType;

    GenericDraweeHierarchy(ScalingUtils.ScaleType actualImageScaleType) {
        this.actualImageScaleType = actualImageScaleType;
    }

    @Override
    public void applyTo(ImageView view) {
        if (actualImageScaleType != null) {
            view.setScaleType(actualImageScaleType.toImageViewScaleType());
        }
    }
}
