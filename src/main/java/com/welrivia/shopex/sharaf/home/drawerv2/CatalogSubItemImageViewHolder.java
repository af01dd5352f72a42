/*
 * Caches a grid cell's image view so CatalogImageAdapter can load into recycled cells directly.
 */
package com.welrivia.shopex.sharaf.home.drawerv2;

import android.view.View;
import android.widget.ImageView;

import com.welrivia.shopex.sharaf.R;

class CatalogSubItemImageViewHolder {
    ImageView image;

    public CatalogSubItemImageViewHolder(final View view) {
        image = view.findViewById(R.id.iv_sub_catalog);
    }
}
