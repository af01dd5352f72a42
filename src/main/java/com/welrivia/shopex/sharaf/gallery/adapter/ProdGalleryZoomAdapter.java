/*
 * Pager adapter that builds one zoomable Fresco view per gallery item only when the pager asks for
 * it. Each view is added to the container and returned as its page key. isViewFromObject therefore
 * compares by identity, and destroyItem removes that same view.
 */
package com.welrivia.shopex.sharaf.gallery.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.welrivia.shopex.sharaf.gallery.model.BaseItem;
import com.welrivia.shopex.sharaf.gallery.model.ImageItem;
import com.welrivia.shopex.sharaf.gallery.zoomable.ZoomableDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ProdGalleryZoomAdapter extends PagerAdapter {
    List<BaseItem> listItems = new ArrayList<>();

    /**
     * Replaces the list contents instead of appending. It does not notify the pager, and
     * GalleryActivity calls it before setAdapter, so the count is read with the items already in
     * place.
     */
    public void addItems(List<BaseItem> items) {
        if (listItems != null) {
            listItems.clear();
        }
        for (int i = 0; i < items.size(); i++) {
            listItems.add(items.get(i));
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each item must be an ImageItem; any other BaseItem subtype throws ClassCastException
        // here.
        ImageItem item = (ImageItem) listItems.get(position);
        ZoomableDraweeView frescoImageView = new ZoomableDraweeView(container.getContext());
        frescoImageView.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse( item.getImg_url()))
                .build());

        // FIT_CENTER scales the whole image to fit the page while keeping its aspect ratio,
        // leaving zooming to the view.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder( container.getResources() )
                .setActualImageScaleType( ScalingUtils.ScaleType.FIT_CENTER )
                .build();
        frescoImageView.setHierarchy(hierarchy);
        // The view fills the container and doubles as the key object that the pager later passes
        // to destroyItem.
        container.addView(frescoImageView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        return frescoImageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view created for this page, since the key object and the view are
        // the same.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
