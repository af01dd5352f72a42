/*
 * Caches the title and right-arrow views of a catalog sub-item row; both drawer adapters keep it
 * as the row's tag, and DrawerSubMenuAdapterV2 shows the arrow by child count.
 */
package com.welrivia.shopex.sharaf.home.drawerv2;

import android.view.View;
import android.widget.ImageView;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;

class CatalogSubItemViewHolder {
    TypefaceTextView title;
    ImageView iv_drawer_arrow_right;
    public CatalogSubItemViewHolder(final View view) {
        title = view.findViewById(R.id.textView);
        iv_drawer_arrow_right = view.findViewById(R.id.iv_drawer_arrow_right);
    }
}
