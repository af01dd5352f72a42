/*
 * Caches one country row's title text view and two image views, so callers skip repeated lookups
 * by id.
 */
package com.welrivia.shopex.sharaf.country_select.adapter.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrivia.shopex.sharaf.R;

public class CountrySelectViewHolder {
    public TextView country_title;
    public ImageView flagImg, img_tick;


    /**
     * Each field is looked up once in the given row view; if an id is absent from that row, the
     * matching field stays null.
     */
    public CountrySelectViewHolder(View view) {
        country_title = view.findViewById(R.id.country_title);
        flagImg = view.findViewById(R.id.img_logo);
        img_tick = view.findViewById(R.id.img_tick);
    }
}
