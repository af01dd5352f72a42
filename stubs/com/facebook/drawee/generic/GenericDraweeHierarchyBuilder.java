// Stand-in for Fresco's drawee (its native memory library cannot load on the JVM): collects the
// display settings for a GenericDraweeHierarchy.
package com.facebook.drawee.generic;

import android.content.res.Resources;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchyBuilder {

    private ScalingUtils.ScaleType actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER;

    public GenericDraweeHierarchyBuilder(Resources resources) {
    }

    public GenericDraweeHierarchyBuilder setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        this.actualImageScaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(actualImageScaleType);
    }
}
