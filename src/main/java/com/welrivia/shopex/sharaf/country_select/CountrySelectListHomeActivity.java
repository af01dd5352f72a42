/*
 * A country picker that applies the tapped country and then leaves for either a deep link or the
 * home screen. onCreate reads the "url" intent extra into a field, sets Common's splash flag to
 * false and sends row clicks to updateCountryConfig. That method writes the country's name, code
 * and URLs and refreshes OneSignal, the chat lists, Ixlera, FreshChat and FCM. It then starts
 * WebHomeActivity when url is null or empty, passes url to openActByUrl otherwise, and finishes in
 * every case.
 */
package com.welrivia.shopex.sharaf.country_select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.country_select.adapter.Country_select_adapter;
import com.welrivia.shopex.sharaf.home.WebHomeActivity;
import com.welrivia.shopex.sharaf.model.ConfigItem;

public class CountrySelectListHomeActivity extends BaseActivity {
    Country_select_adapter mAdapter;
    /**
     * Captured once in onCreate from the "url" extra; both null and "" mean there is no deep link.
     */
    String url;
    private boolean animationStarted = false;

    public static final int ITEM_DELAY = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChatBtnVisibility(false);

        url = getIntent().getStringExtra("url");
        ListView listView = findViewById(R.id.listview);
        Common.getInstance().setSplash(false);
        mAdapter = new Country_select_adapter(this, R.layout.country_select_item, null);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                updateCountryConfig(position);

            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.country_selection_home;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The base implementation runs only when focus is gained while animationStarted is false,
        // and losing focus returns early.
        if (!hasFocus || animationStarted) {
            return;
        }

        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * The English country name is stored whatever the UI language. Unlike the other pickers, this
     * one starts WebHomeActivity instead of calling loadHome, and it sets no analytics and no
     * cart-count flag.
     */
    public void updateCountryConfig(int position) {
        try {
            // An out-of-range position throws here, before any setting is changed.
            ConfigItem country = mAdapter.getItemList().get(position);
            String countryName = country.getCountryName("en");
            Common.getInstance().setPrefCountry(countryName);
            Common.getInstance().setPrefCountryCode(country.getCode());


            //update base api
            Common.getInstance().setBaseCountryUrl(country.getLangBaseUrl());
            Common.getInstance().setCountryLaunchUrl(country.getCLaunchUrl());

            Common.getInstance().updateCountryOneSignal();
            Common.getInstance().updateChatExclusionList();
            Common.getInstance().updateChatTagsList();

            if (country.isIxleraEnable()) {
                Common.getInstance().updateIxleraApiKey(country.getIxleraAPIKey());
                Common.getInstance().enableIxleraSDK(true);
            } else {
                Common.getInstance().enableIxleraSDK(false);
            }


            Common.getInstance().initFreshChat();
            Common.getInstance().initFCM();

            // open the deep link passed in, otherwise go to the home screen
            if (url == null || url.equals("")) {
                // A new WebHomeActivity is started, while this screen is closed by the finish()
                // below.
                Intent intent = new Intent(this, WebHomeActivity.class);
                startActivity(intent);
            } else {
                Common.getInstance().openActByUrl(url);
            }

        } catch (Exception e) {
            // An exception also skips the navigation step, and finish() still runs after the
            // catch.
            e.printStackTrace();
        }

        finish();
    }


    private void animate() {
        ViewGroup container = findViewById(R.id.container_layout);

        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);

            ViewCompat.animate(child)
                    .translationY(50)
                    .alpha(1)
                    .setStartDelay((ITEM_DELAY * i) + 500)
                    .setDuration(500)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }
}
