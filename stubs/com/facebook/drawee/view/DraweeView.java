// Stand-in for Fresco's drawee (its native memory library cannot load on the JVM): an ImageView
// that loads its controller's image with Glide and shows it as its hierarchy says.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.DraweeHierarchy;

public class DraweeView<DH extends DraweeHierarchy> extends ImageView {

    private DraweeController controller;

    public DraweeView(Context context) {
        super(context);
    }

    public DraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHierarchy(DH hierarchy) {
        if (hierarchy != null) {
            hierarchy.applyTo(this);
        }
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        Uri uri = controller != null ? controller.getUri() : null;
        if (uri == null) {
            Glide.with(this).clear(this);
            setImageDrawable(null);
        } else {
            // No Glide transformation: the view's scale type places the image.
            Glide.with(this).load(uri).dontTransform().into(this);
        }
    }

    public DraweeController getController() {
        return controller;
    }
}
