/*
 * Caches the title view of a signed-in menu row; DrawerMenuAdapterV2 sets it to the option's
 * locale name.
 */
package com.welrivia.shopex.sharaf.home.drawerv2;

import android.view.View;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;

class MenuSignedinViewHolder {
    TypefaceTextView title;

    public MenuSignedinViewHolder(final View view) {
        title = view.findViewById(R.id.textView);
    }
}
