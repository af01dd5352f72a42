/*
 * A single-list country picker where each row click applies that country at once through the
 * shared Common settings and closes the screen. onCreate fills the ListView from a
 * Country_select_adapter created with null data and passes the clicked position to
 * updateCountryConfig, which reads the row from the adapter's item list. The toolbar up arrow only
 * closes the screen.
 */
package com.welrivia.shopex.sharaf.country_select;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.country_select.adapter.Country_select_adapter;
import com.welrivia.shopex.sharaf.model.ConfigItem;

public class CountrySelectListActivity extends BaseActivity {
    /**
     * Source of the rows; its getItemList() order must match the ListView positions passed to
     * updateCountryConfig.
     */
    Country_select_adapter mAdapter;
  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      setHomeAsUp(true);
      setChatBtnVisibility(false);
      ListView listView = findViewById(R.id.listview);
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
    return R.layout.country_selection;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning true without inflating anything gives an empty options menu, while the up arrow
    // still reaches onOptionsItemSelected.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Closing from the up arrow leaves the stored country unchanged.
    if(id == android.R.id.home){
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }


    /**
     * The name is stored in English whatever the UI language. Ixlera is enabled or disabled per
     * country. finish() runs even after a failure, leaving the earlier steps applied. No cart
     * refetch or analytics is done here.
     */
    public void updateCountryConfig(int position)
    {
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
            if(country.isIxleraEnable()){
                Common.getInstance().updateIxleraApiKey(country.getIxleraAPIKey());
                Common.getInstance().enableIxleraSDK(true);
            }else{
                Common.getInstance().enableIxleraSDK(false);
            }

            Common.getInstance().initFreshChat();
            Common.getInstance().initFCM();
            //refresh home app
            Common.getInstance().loadHome();

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        finish();
    }


}
