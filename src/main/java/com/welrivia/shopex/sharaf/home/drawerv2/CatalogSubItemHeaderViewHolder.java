/*
 * Caches the title view of a sub-menu header row; DrawerSubMenuAdapterV2 sets its text and its
 * side-menu text color.
 */
package com.welrivia.shopex.sharaf.home.drawerv2;

import android.view.View;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;

class CatalogSubItemHeaderViewHolder {
    TypefaceTextView title;

    public CatalogSubItemHeaderViewHolder(final View view) {
        title = view.findViewById(R.id.textView);
    }
}
