package com.welrivia.shopex.sharaf.activities;

import android.os.Bundle;
import android.widget.EditText;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.home.WebHomeActivity;

/**
 * The secondary web window: the shop's web screen opened on the extra "url" (alert taps, scanner
 * results, SKU searches). With "showSearch" it shows the extra "query" in the search bar.
 */
public class ProcessWebActivity extends WebHomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String query = getIntent().getStringExtra("query");
        if (isShowSearch() && query != null) {
            ((EditText) findViewById(R.id.search_txt)).setText(query);
        }
    }
}
