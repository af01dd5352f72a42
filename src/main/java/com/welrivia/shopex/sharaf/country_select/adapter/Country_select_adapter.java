/*
 * Builds the country picker rows from the remote config value "country_config" and does not use
 * the list handed to the constructor. The constructor runs initList once, which parses that JSON
 * into itemList and keeps only the usable entries. getCount and getView read only itemList, so
 * every row matches one filtered entry. Each row shows the country name in the current locale
 * language, a flag that Glide loads when a URL is present, and a tick on the entry whose code
 * equals the stored preferred country code.
 */
package com.welrivia.shopex.sharaf.country_select.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;

import com.bluelinelabs.logansquare.LoganSquare;
import com.bumptech.glide.Glide;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.country_select.adapter.holders.CountrySelectViewHolder;
import com.welrivia.shopex.sharaf.model.ConfigItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class Country_select_adapter extends ArrayAdapter<ConfigItem> {

    Context context;
    Picasso imgLoader;
    private int lastPosition = -1;
    private List<ConfigItem> itemList = new ArrayList<>();

    /**
     * dataList goes to ArrayAdapter, but the rows come from itemList, which initList fills before
     * the constructor returns.
     */
    public Country_select_adapter(Context context, int resource, List<ConfigItem> dataList) {
        super(context, resource, dataList);
        // load the visible countries from remote config
        initList();
        imgLoader = Picasso.get();
    }

    /**
     * Each call appends to itemList and never clears it, so a second call adds every surviving
     * entry again.
     */
    public void initList() {
        try {
            String countryString = Common.getInstance().getmFirebaseRemoteConfig().getString("country_config");
            Common.getInstance().showLog("Country Config: " + countryString);
            // If the config string fails to parse, the outer catch leaves itemList as it was,
            // which is empty on the first call, so getCount returns 0.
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
        CountrySelectViewHolder holder;

        // A recycled row already carries its holder as its tag, so only a new row needs inflating
        // and a new holder.
        if (convertView == null) {

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_select_item, null);

            holder = new CountrySelectViewHolder(view);

            view.setTag(holder);

        } else {
            view = convertView;
            holder = (CountrySelectViewHolder) view.getTag();
        }

        // The animation runs on every bind, including rows that are recycled while scrolling.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.down_from_top);
        view.startAnimation(animation);
        lastPosition = position;

        ConfigItem configItem = itemList.get(position);
        holder.country_title.setText(configItem.getCountryName(Common.getInstance().getCurrentLocaleLang()));
        // When the URL is empty no load is made, so a recycled row keeps the flag it showed
        // before.
        if(!configItem.getImgUrl().equals("")) {
            try {
                Common.getInstance().showLogError("==imageUrl: " + configItem.getImgUrl());
                Glide.with(Common.getInstance().getApplicationContext()).load(configItem.getImgUrl()).into(holder.flagImg);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // INVISIBLE rather than GONE keeps the tick's space, so names line up whether or not a row
        // is ticked.
        if (configItem.getCode().equals(Common.getInstance().getPrefCountryCode())) {
            holder.img_tick.setVisibility(View.VISIBLE);
        } else {
            holder.img_tick.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Picasso loads the image into an anonymous Target, and its callbacks only log or wrap the
     * bitmap.
     */
    public void downloadUrl(String imagePath) {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Log.d("DEBUG", "onBitmapLoaded");
                //Here's your bitmap
                new BitmapDrawable(Common.getInstance().getApplicationContext().getResources(), bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Log.d("DEBUG", "onBitmapLoaded failed");
                e.printStackTrace();
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.d("DEBUG", "onPrepareLoad");
            }
        };
        Picasso.get().load(imagePath).into(target);
    }

}
