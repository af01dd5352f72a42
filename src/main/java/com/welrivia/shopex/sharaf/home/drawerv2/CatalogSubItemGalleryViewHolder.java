/*
 * Holds the non-scrolling image grid of a gallery row, so DrawerSubMenuAdapterV2 can reach it from
 * the row's tag without another lookup.
 */
package com.welrivia.shopex.sharaf.home.drawerv2;

import android.view.View;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.view.NonScrollableGridView;

class CatalogSubItemGalleryViewHolder {
    NonScrollableGridView gvSubImage;

    public CatalogSubItemGalleryViewHolder(final View view) {
        gvSubImage = view.findViewById(R.id.gv_image_catalog);
    }
}
