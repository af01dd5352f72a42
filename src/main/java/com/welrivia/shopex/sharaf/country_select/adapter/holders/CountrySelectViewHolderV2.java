/*
 * Holds one country row's text view and two image views, found once from the row's view and then
 * reused.
 */
package com.welrivia.shopex.sharaf.country_select.adapter.holders;

import android.view.View;
import android.widget.ImageView;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;

public class CountrySelectViewHolderV2 {
    public TypefaceTextView tv_county;
    public ImageView iv_country, rb_country;

    /**
     * Each lookup searches only the subtree of the passed view, so an id absent from that layout
     * leaves its field null.
     */
    public CountrySelectViewHolderV2(View view) {
        tv_county = view.findViewById(R.id.tv_county);
        iv_country = view.findViewById(R.id.iv_country);
        rb_country = view.findViewById(R.id.rb_country);


    }
}
