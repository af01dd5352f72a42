// Stand-in for Fresco's drawee (its native memory library cannot load on the JVM): builds a
// controller holding the image's address.
package com.facebook.drawee.backends.pipeline;

import android.net.Uri;

import com.facebook.drawee.interfaces.DraweeController;

public class PipelineDraweeControllerBuilder {

    private Uri uri;

    public PipelineDraweeControllerBuilder setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public DraweeController build() {
        final Uri built = uri;
        return new DraweeController() {
            @Override
            public Uri getUri() {
                return built;
            }
        };
    }
}
