/*
 * Caches the title view of a plain menu row; DrawerMenuAdapterV2 checks it for null before setting
 * text.
 */
package com.welrivia.shopex.sharaf.home.drawerv2;

import android.view.View;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;

class MenuViewHolder {
    TypefaceTextView title;
    public MenuViewHolder(final View view) {
        title = view.findViewById(R.id.textView);
    }
}
