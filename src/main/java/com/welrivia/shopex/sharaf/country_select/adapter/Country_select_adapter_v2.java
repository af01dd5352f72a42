/*
 * Feeds the country picker from the remote config value "country_config", filtering entries the
 * same way as the first country adapter. The radio mark on each row depends on
 * selectedCountryCode. When that code is non-empty it decides which row is checked. Otherwise the
 * stored preferred country code decides, so the saved choice shows until the user picks another.
 * getView binds the name for the current locale language and a Glide-loaded flag from the entry at
 * the same position in itemList.
 */
package com.welrivia.shopex.sharaf.country_select.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bumptech.glide.Glide;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.country_select.adapter.holders.CountrySelectViewHolderV2;
import com.welrivia.shopex.sharaf.model.ConfigItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Country_select_adapter_v2 extends ArrayAdapter<ConfigItem> {

    Context context;
    Picasso imgLoader;
    /**
     * An empty string means nothing has been picked in this adapter yet, and getView then falls
     * back to the stored preference.
     */
    String selectedCountryCode = "";
    private int lastPosition = -1;
    private List<ConfigItem> itemList = new ArrayList<>();

    /**
     * Turns null into an empty string, so the equals checks in getView never get null from this
     * getter.
     */
    public String getSelectedCountryCode() {
        if (selectedCountryCode == null) {
            selectedCountryCode = "";
        }
        return selectedCountryCode;
    }

    /**
     * Only stores the value. Rows show it the next time getView binds them.
     */
    public void setSelectedCountryCode(String selectedCountryCode) {
        this.selectedCountryCode = selectedCountryCode;
    }

    /**
     * The rows come from itemList, which initList fills from remote config, not from dataList.
     */
    public Country_select_adapter_v2(Context context, int resource, List<ConfigItem> dataList) {
        super(context, resource, dataList);
        // load the visible countries from remote config
        initList();
        imgLoader = Picasso.get();
    }

    /**
     * Appends without clearing. Hidden entries and entries with an empty name in the current
     * language are skipped, and an entry that throws is dropped on its own.
     */
    public void initList() {
        try {
            String countryString = Common.getInstance().getmFirebaseRemoteConfig().getString("country_config");
            Common.getInstance().showLog("Country Config: " + countryString);
            List<ConfigItem> countryConfigList = LoganSquare.parseList(countryString, ConfigItem.class);
            int length = countryConfigList.size();
            for (int i = 0; i < length; i++) {
                ConfigItem configItem;
                try {
                    configItem = countryConfigList.get(i);
                    // check the configuration visibility
                    if (!configItem.isVisibility()
                            || configItem.getCountryName(Common.getInstance().getCurrentLocaleLang()).equals("")) {
                        continue;
                    }
                    itemList.add(configItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ConfigItem> getItemList() {
        return itemList;
    }

    @Override
    public int getCount() {
        if (itemList != null) {
            return itemList.size();
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        CountrySelectViewHolderV2 holder;

        // A new row gets a holder stored as its tag, and a recycled row gets its holder back from
        // that tag.
        if (convertView == null) {

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_counties, null);

            holder = new CountrySelectViewHolderV2(view);

            view.setTag(holder);

        } else {
            view = convertView;
            holder = (CountrySelectViewHolderV2) view.getTag();
        }

        lastPosition = position;

        ConfigItem configItem = itemList.get(position);
        holder.tv_county.setText(configItem.getCountryName(Common.getInstance().getCurrentLocaleLang()));
        // With an empty URL nothing is loaded, so a recycled row keeps its earlier flag.
        if(!configItem.getImgUrl().equals("")) {
            try {
                Common.getInstance().showLogError("==imageUrl: " + configItem.getImgUrl());
                Glide.with(Common.getInstance().getApplicationContext()).load(configItem.getImgUrl()).into(holder.iv_country);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Choosing the reference code: if selectedCountryCode is "B", only the row with code "B"
        // is checked. If it is empty, the row matching the stored preference is checked instead.
        // Every other row is set to unchecked, which resets recycled views.
        if (!getSelectedCountryCode().equals("")) {
            if (configItem.getCode().equals(getSelectedCountryCode())) {
                holder.rb_country.setImageResource(R.drawable.ic_rb_checked);
            } else {
                holder.rb_country.setImageResource(R.drawable.ic_rb_unchecked);
            }
        } else {
            if (configItem.getCode().equals(Common.getInstance().getPrefCountryCode())) {
                holder.rb_country.setImageResource(R.drawable.ic_rb_checked);
            } else {
                holder.rb_country.setImageResource(R.drawable.ic_rb_unchecked);
            }
        }

        return view;
    }

    public void downloadUrl(String imagePath) {
    }

}
