/*
 * Callbacks for drawer menu clicks, on catalog entries by position and on option entries by key,
 * plus updating the drawer title.
 */
package com.welrivia.shopex.sharaf.home;

import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemCatalogV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemOptionsV2;

public interface onClickInterface {

    void onCatalogItemClicked(int position, MenuItemCatalogV2 menuItem);

    void onOptionsItemClicked(String key, MenuItemOptionsV2 item);

    void updateDrawerTitle(String title);

}
