/*
 * Feeds the drawer's second-level list, where each catalog item is shown as a plain row with an
 * arrow, a header row, or a gallery row holding a grid of images. getItemViewType picks the row
 * type from the item's menu type string, and getView inflates or recycles the matching layout,
 * keeping a view holder in the view's tag. Gallery rows hand the item's image list to a new
 * CatalogImageAdapter and resize the grid after it has been laid out. Header rows take their text
 * color from the side-menu color in the configuration for the stored country code.
 */
package com.welrivia.shopex.sharaf.home.drawerv2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.home.drawerv2.model.DrawerItemV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemCatalogV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class will be used to DrawerV2 sub list item details
 *
 */

public class DrawerSubMenuAdapterV2 extends ArrayAdapter<DrawerItemV2> {
    Context context;

    /**
     * Row type codes run from 0 to 2 and must stay below getViewTypeCount, which returns 3.
     */
    public static final int TYPE_CATALOG_SUB_ITEM = 0;
    public static final int TYPE_CATALOG_SUB_HEADER_ITEM = 1;
    public static final int TYPE_CATALOG_SUB_IMAGE_ITEM = 2;

    /**
     * The list given to the base-class constructor; setItemList refills this same object.
     */
    private List<DrawerItemV2> itemList;

    public DrawerSubMenuAdapterV2(Context context, int layoutResourceId, List<DrawerItemV2> itemList) {
        super(context, layoutResourceId, itemList);
        this.itemList = itemList;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_CATALOG_SUB_ITEM;
        // "view_all" gives a header row (1) and "cat_img" a gallery row (2); any other menu type,
        // and any item that is not a MenuItemCatalogV2, gives a plain sub-item row (0). A null
        // menu type throws here.
        if (itemList.get(position) instanceof MenuItemCatalogV2) {
            MenuItemCatalogV2 catalogV2 = (MenuItemCatalogV2) itemList.get(position);
            if (catalogV2.getMenuType().equals("view_all")) {
                type = TYPE_CATALOG_SUB_HEADER_ITEM;
            } else if (catalogV2.getMenuType().equals("cat_img")) {
                type = TYPE_CATALOG_SUB_IMAGE_ITEM;
            }
        }
        return type;
    }

    public List<DrawerItemV2> getItemList() {
        return itemList;
    }

    public void setItemList(List<DrawerItemV2> itemList) {
        // The ArrayAdapter counts the list given at construction, so the new items go into it
        List<DrawerItemV2> items = new ArrayList<>(itemList);
        // The copy taken just above keeps the items when the caller passes this adapter's own
        // list, which clear would otherwise empty before addAll runs.
        this.itemList.clear();
        this.itemList.addAll(items);
    }

    @SuppressWarnings("deprecation")
    public View getView(final int position, View convertView, ViewGroup parent) {
        CatalogSubItemGalleryViewHolder galleryViewHolder = null;
        CatalogSubItemViewHolder catalogSubItemViewHolder = null;
        CatalogSubItemHeaderViewHolder headerViewHolder = null;
        // ListView recycles views only within one type, so the tag of a reused view matches the
        // holder cast in each branch.
        int viewType = getItemViewType(position);
        try {

            if (viewType == TYPE_CATALOG_SUB_IMAGE_ITEM) {

                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_v2_catalog_sub_list_gallery_item, null);
                    galleryViewHolder = new CatalogSubItemGalleryViewHolder(convertView);
                    convertView.setTag(galleryViewHolder);
                } else {
                    galleryViewHolder = (CatalogSubItemGalleryViewHolder) convertView.getTag();
                }

                if (itemList.get(position) instanceof MenuItemCatalogV2) {
                    MenuItemCatalogV2 item = (MenuItemCatalogV2) itemList.get(position);
                    // A new grid adapter is built on every bind, over the item's additional image
                    // list.
                    CatalogImageAdapter itemAdapter = new CatalogImageAdapter(getContext(), R.layout.drawer_v2_catalog_sub_list_img_item, item.getAdditional_menu_images());
                    galleryViewHolder.gvSubImage.setAdapter(itemAdapter);

                    final GridView imageContainer = galleryViewHolder.gvSubImage;
                    // The grid sits inside a list row, so its height is set after the next layout
                    // pass; the listener removes itself first so it runs once per bind.
                    imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        public void onGlobalLayout() {
                            imageContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            // The last child's bottom edge gives the height, e.g. cells ending at
                            // 480 px make the grid 480 px tall. With no children, getChildAt(-1)
                            // returns null and the height becomes 0.
                            View lastChild = imageContainer.getChildAt(imageContainer.getChildCount() - 1);
                            imageContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, lastChild != null ? lastChild.getBottom() : 0));
                        }
                    });

                }


            } else if (viewType == TYPE_CATALOG_SUB_ITEM) {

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
                    if (item.getChildren().size() > 0) {
                        catalogSubItemViewHolder.iv_drawer_arrow_right.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the arrow's space when the item has no children.
                        catalogSubItemViewHolder.iv_drawer_arrow_right.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (viewType == TYPE_CATALOG_SUB_HEADER_ITEM) {

                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_v2_catalog_sub_list_header_item, null);
                    headerViewHolder = new CatalogSubItemHeaderViewHolder(convertView);
                    convertView.setTag(headerViewHolder);
                } else {
                    headerViewHolder = (CatalogSubItemHeaderViewHolder) convertView.getTag();
                }

                if (itemList.get(position) instanceof MenuItemCatalogV2) {
                    MenuItemCatalogV2 item = (MenuItemCatalogV2) itemList.get(position);
                    headerViewHolder.title.setText(item.getTitle());
                    String countryCode = Common.getInstance().getPrefCountryCode();
                    String sideMenuColor = Common.getInstance().getConfigByCountryCode(countryCode).getSideMenuColorV2();
                    // A color string that fails to parse is printed here, and the title keeps the
                    // color it already had.
                    try {
                        headerViewHolder.title.setTextColor(Color.parseColor(sideMenuColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        } catch (Exception e) {
            // Any exception while building or binding is printed, and the view is returned as far
            // as it was built.
            e.printStackTrace();
        }
        return convertView;
    }
}
