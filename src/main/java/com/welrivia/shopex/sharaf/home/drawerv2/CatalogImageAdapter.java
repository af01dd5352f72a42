/*
 * Supplies one image cell per string in the list to a grid, loading each string with Glide into
 * that cell's image view. getView inflates a cell only when no recycled view is offered, and keeps
 * a CatalogSubItemImageViewHolder in the view's tag so reused cells skip the view lookup.
 */
package com.welrivia.shopex.sharaf.home.drawerv2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;

import java.util.List;

/**
 * Adapter class will be used to DrawerV2 catalog image item details
 *
 */

class CatalogImageAdapter extends ArrayAdapter<String> {

    /**
     * The same list handed to the ArrayAdapter base class, read here for the count and for each
     * cell's string.
     */
    private List<String> itemList;

    public CatalogImageAdapter(Context context, int layoutResourceId, List<String> itemList) {
        super(context, layoutResourceId, itemList);
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        CatalogSubItemImageViewHolder itemViewHolder = null;
        // A null convertView means the list has no recycled cell to offer, so a new one is
        // inflated and its holder stored as the tag; otherwise the tag set here earlier is read
        // back.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_v2_catalog_sub_list_img_item, null);
            itemViewHolder = new CatalogSubItemImageViewHolder(convertView);
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (CatalogSubItemImageViewHolder) convertView.getTag();
        }

        try {
            // Glide is given the application context, not the adapter's context; any exception
            // from the load is printed and the cell is still returned.
            Glide.with(Common.getInstance().getApplicationContext()).load(itemList.get(position)).into(itemViewHolder.image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the id 0.
        return 0;
    }
}
