/*
 * Caches the title, right-arrow and container views of a top-level catalog row;
 * DrawerMenuAdapterV2 keeps it as the row's tag, colors the container from the country config and
 * shows the arrow only when the item has children.
 */
package com.welrivia.shopex.sharaf.home.drawerv2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;

class CatalogViewHolder {
    TypefaceTextView title;
    ImageView iv_drawer_arrow_right;
    LinearLayout listItemContainer;
    public CatalogViewHolder(final View view) {
        title = view.findViewById(R.id.textView);
        iv_drawer_arrow_right = view.findViewById(R.id.iv_drawer_arrow_right);
        listItemContainer = view.findViewById(R.id.listItemContainer);
    }
}
