// Stand-in for Fresco's drawee (its native memory library cannot load on the JVM): a controller
// is the image to show, which DraweeView loads with Glide.
package com.facebook.drawee.interfaces;

import android.net.Uri;

public interface DraweeController {

    /** The image's address, or null for none (stand-in only). */
    Uri getUri();
}
