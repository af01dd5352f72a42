/*
 * Keeps a language row's image view and text view, found once from the row's view, for later
 * reuse.
 */
package com.welrivia.shopex.sharaf.country_select.adapter.holders;

import android.view.View;
import android.widget.ImageView;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;

public class LanguageSelectViewHolderV2 {
    public ImageView rb_language;
    public TypefaceTextView tv_language;


    /**
     * Both fields come from the passed view; a layout lacking either id leaves that field null.
     */
    public LanguageSelectViewHolderV2(View view) {
        rb_language = view.findViewById(R.id.rb_language);
        tv_language = view.findViewById(R.id.tv_language);
    }
}
