// Stand-in for Fresco's drawee (Fresco needs its native memory library, which cannot load on the
// JVM): the controllers it builds hand their image to Glide through DraweeView.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.util.Log;

public class Fresco {

    private Fresco() {
    }

    public static void initialize(Context context) {
        Log.d("Fresco", "stand-in initialised (images load through Glide) for " + context.getPackageName());
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }
}
