/*
 * Feeds the main drawer list from a mixed list of catalog items and menu-option items, choosing a
 * row layout for each position. getItemViewType sorts each item by its class and, for options, by
 * its menu type string; getView then inflates or recycles the matching layout, keeps a view holder
 * in the view's tag and binds the title. Catalog rows also take their background from the
 * side-menu color in the configuration for the stored country code. setItemList changes the same
 * list object the ArrayAdapter base class counts, so the base class and the lookups here read the
 * same items.
 */
package com.welrivia.shopex.sharaf.home.drawerv2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.home.drawerv2.model.DrawerItemV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemCatalogV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemOptionsV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class will be used to DrawerV2 list item details
 */
public class DrawerMenuAdapterV2 extends ArrayAdapter<DrawerItemV2> {
    Context context;

    /**
     * Row type codes run from 0 to 4. ListView needs every code to be below getViewTypeCount,
     * which returns 5, and it hands a recycled view only to a row with the same code.
     */
    public static final int TYPE_CATALOG_ITEM = 0;
    public static final int TYPE_CATALOG_SUB_ITEM = TYPE_CATALOG_ITEM + 1;
    public static final int TYPE_MENU = TYPE_CATALOG_SUB_ITEM + 1;
    public static final int TYPE_MENU_SIGNED_IN = TYPE_MENU + 1;
    public static final int TYPE_MENU_ERROR = TYPE_MENU_SIGNED_IN + 1;
    /**
     * The list given to the base-class constructor; getItemViewType and getView index into it by
     * position.
     */
    private List<DrawerItemV2> itemList;


    public DrawerMenuAdapterV2(Context context, int layoutResourceId, List<DrawerItemV2> itemList) {
        super(context, layoutResourceId, itemList);
        this.itemList = itemList;
    }

    public List<DrawerItemV2> getItemList() {
        // When the constructor was given null, an empty list is created here, so callers of
        // getItemList never receive null.
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        return itemList;
    }

    public void setItemList(List<DrawerItemV2> itemList) {
        try {
            // The contents are replaced in place instead of swapping the reference, so the list
            // the base class holds sees the new items; a null argument makes addAll throw, which
            // is printed and leaves the list empty.
            getItemList().clear();
            getItemList().addAll(itemList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Catalog items, and items of any other class, keep TYPE_CATALOG_ITEM (0). Options items
        // are split by menu type: "error_catalog" gives 4, "signed_in" gives 3 and any other
        // string gives TYPE_MENU (2). A null menu type throws here.
        int type = TYPE_CATALOG_ITEM;
        if (itemList.get(position) instanceof MenuItemCatalogV2) {
        } else if (itemList.get(position) instanceof MenuItemOptionsV2) {
            MenuItemOptionsV2 optionsV2 = (MenuItemOptionsV2) itemList.get(position);
            if (optionsV2.getMenuType().equals("error_catalog")) {
                type = TYPE_MENU_ERROR;
            } else if (optionsV2.getMenuType().equals("signed_in")) {
                type = TYPE_MENU_SIGNED_IN;
            } else {
                type = TYPE_MENU;
            }

        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every code getItemViewType can return; 5 covers codes 0 to 4.
        return 5;
    }

    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        CatalogViewHolder itemViewHolder = null;
        CatalogSubItemViewHolder catalogSubItemViewHolder = null;
        MenuSignedinViewHolder signedinViewHolder = null;
        MenuViewHolder menuViewHolder = null;
        MenuViewHolder errorViewHolder = null;
        // The type decides both the layout to inflate and the holder class the tag is cast to;
        // because ListView recycles only within one type, the tag of a reused view matches that
        // cast.
        int viewType = getItemViewType(position);
        // Any exception while building or binding is printed, and the view is returned as far as
        // it was built.
        try {


            if (viewType == TYPE_CATALOG_ITEM) {

                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_v2_catalog_list_item, null);
                    itemViewHolder = new CatalogViewHolder(convertView);
                    convertView.setTag(itemViewHolder);
                } else {
                    itemViewHolder = (CatalogViewHolder) convertView.getTag();
                }

                if (itemList.get(position) instanceof MenuItemCatalogV2) {
                    String countryCode = Common.getInstance().getPrefCountryCode();
                    // The color string comes from the configuration for the stored country code;
                    // Color.parseColor accepts forms such as "#RRGGBB" and throws
                    // IllegalArgumentException otherwise.
                    String mainMenuBgColor = Common.getInstance().getConfigByCountryCode(countryCode).getSideMenuColorV2();
                    try {
                        // If this call throws, setBackground is tried with the same parsed color;
                        // a string that fails to parse throws again and reaches the outer catch,
                        // which skips the title and arrow binding.
                        itemViewHolder.listItemContainer.setBackgroundDrawable(new ColorDrawable(Color.parseColor(mainMenuBgColor)));
                    } catch (Exception e) {
                        itemViewHolder.listItemContainer.setBackground(new ColorDrawable(Color.parseColor(mainMenuBgColor)));
                    }
                    MenuItemCatalogV2 item = (MenuItemCatalogV2) itemList.get(position);
                    itemViewHolder.title.setText(item.getTitle());
                    // INVISIBLE rather than GONE keeps the arrow's space in the layout when the
                    // item has no children.
                    if (item.getChildren().size() > 0) {
                        itemViewHolder.iv_drawer_arrow_right.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.iv_drawer_arrow_right.setVisibility(View.INVISIBLE);
                    }

                }
            } else if (viewType == TYPE_CATALOG_SUB_ITEM) {

                // Sub-item rows reuse CatalogSubItemViewHolder and bind only the title.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_v2_catalog_sub_list_item, null);
                    catalogSubItemViewHolder = new CatalogSubItemViewHolder(convertView);
                    convertView.setTag(catalogSubItemViewHolder);
                } else {
                    catalogSubItemViewHolder = (CatalogSubItemViewHolder) convertView.getTag();
                }

                if (itemList.get(position) instanceof MenuItemCatalogV2) {
                    MenuItemCatalogV2 item = (MenuItemCatalogV2) itemList.get(position);
                    catalogSubItemViewHolder.title.setText(item.getTitle());
                }
            } else if (viewType == TYPE_MENU) {

                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_v2_list_item, null);
                    menuViewHolder = new MenuViewHolder(convertView);
                    convertView.setTag(menuViewHolder);
                } else {
                    menuViewHolder = (MenuViewHolder) convertView.getTag();
                }
                if (itemList.get(position) instanceof MenuItemOptionsV2) {

                    MenuItemOptionsV2 item = (MenuItemOptionsV2) itemList.get(position);
                    // The title is set only when the inflated layout has a text view with that id.
                    if (menuViewHolder.title != null)
                        menuViewHolder.title.setText(item.getNameByLocale());
                }
            } else if (viewType == TYPE_MENU_SIGNED_IN) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_v2_signin_list_item, null);
                    signedinViewHolder = new MenuSignedinViewHolder(convertView);
                    convertView.setTag(signedinViewHolder);
                } else {
                    signedinViewHolder = (MenuSignedinViewHolder) convertView.getTag();
                }
                if (itemList.get(position) instanceof MenuItemOptionsV2) {

                    MenuItemOptionsV2 item = (MenuItemOptionsV2) itemList.get(position);
                    // Signed-in rows show the option's name for the current locale.
                    signedinViewHolder.title.setText(item.getNameByLocale());
                }
            } else if (viewType == TYPE_MENU_ERROR) {
                if (convertView == null) {
                    // The error row binds no data; its tag is set to null, so a recycled error
                    // view yields a null holder, which nothing in this branch reads.
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_v2_error_list_item, null);
                    errorViewHolder = new MenuViewHolder(convertView);
                    convertView.setTag(null);
                } else {
                    errorViewHolder = (MenuViewHolder) convertView.getTag();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
