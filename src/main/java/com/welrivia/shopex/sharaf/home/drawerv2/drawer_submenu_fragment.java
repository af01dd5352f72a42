/*
 * Shows one level of the catalog below the entry passed in the fragment arguments. The rows are an
 * optional "view all" row, then the entry's children, then its additional menu items converted to
 * catalog entries. Arguments are read in onCreate and the list is built once in onViewCreated. A
 * tap passes the tapped entry, with the nav_tree argument attached, to the listener set through
 * setInterface, which also receives the drawer title.
 */
package com.welrivia.shopex.sharaf.home.drawerv2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.home.drawerv2.model.DrawerItemV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuAdditionalItemCatalogV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemCatalogV2;
import com.welrivia.shopex.sharaf.home.onClickInterface;

import java.util.ArrayList;
import java.util.List;

public class drawer_submenu_fragment extends Fragment {
    private ListView mDrawerList;
    DrawerSubMenuAdapterV2 dmAdapter;
    ProgressBar materialLoader;
    ProgressBar loading_drawer_progress;
    ImageView catalog_back_icon;
    TextView retry_txt_drawer;
    MenuItemCatalogV2 menuItem;
    /**
     * Target id read from the arguments and matched by getCatalogSubMenu; it stays 0 when the
     * argument is absent.
     */
    int pid = 0;
    String navTree;
    onClickInterface onClickInterface;

    public void setInterface(onClickInterface listener) {
        onClickInterface = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the argument bundle is null, the first read throws and all three fields keep their
        // defaults; the exception is only printed.
        try{
            pid = getArguments().getInt("pid");
            menuItem = getArguments().getParcelable("menuitem");
            navTree = getArguments().getString("nav_tree");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.drawer_sub_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDrawerList = view.findViewById(R.id.left_drawer);
        new GridLayoutManager(getActivity(), 3);
        mDrawerList.setClipToPadding(true);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Every row built by handleParsingCatalogItems is a MenuItemCatalogV2, including
                // the view-all and additional rows, so this cast holds for this list.
                MenuItemCatalogV2 menuItemCatalog = (MenuItemCatalogV2) dmAdapter.getItemList().get(position);
                int itemSize = menuItemCatalog.getChildren().size();
                menuItemCatalog.setNav_tree(navTree);
                onClickInterface.onCatalogItemClicked(menuItemCatalog.getId(), menuItemCatalog);

            }
        });
        handleParsingCatalogItems();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onClick(View v) {

    }

    /**
     * Depth-first search returning the first entry, in pre-order, whose id equals pid, or null; it
     * logs each visited title. A child search returns only null or a match. Example: A(1) with
     * children B(2) and C(3), pid 3: A fails, B fails and its children give null, C matches and is
     * returned.
     */
    public MenuItemCatalogV2 getCatalogSubMenu(List<MenuItemCatalogV2> catalogItems){
        MenuItemCatalogV2 result = null;
        for (MenuItemCatalogV2 menuItem : catalogItems) {
            Common.getInstance().showLog("Menu: " + menuItem.getTitle());

            if (menuItem.getId() == pid) {
                return menuItem;
            }
            if (menuItem.getChildren() != null) {
                result = getCatalogSubMenu(menuItem.getChildren());
                if (result != null && result.getId() == pid) {
                    return result;
                }
            }
        }
        return result;
    }

    public void handleParsingCatalogItems(){

        try {

            List<DrawerItemV2> drawerItems = new ArrayList<>();
            int itemSize = Common.getInstance().getCatalogItems().size();

             if(menuItem != null){
                 // The view-all row appears only when the entry's URL is neither empty nor "#";
                 // its title is the localized prefix, a space and the entry title.
                 if(!menuItem.getUrl().equals("") && !menuItem.getUrl().equals("#")) {
                     MenuItemCatalogV2 viewAll = new MenuItemCatalogV2();
                     viewAll.setTitle(getResources().getString(R.string.view_all_menu_txt) + " " + menuItem.getTitle());
                     viewAll.setUrl(menuItem.getUrl());
                     viewAll.setMenuType("view_all");
                     drawerItems.add(viewAll);
                 }
                 if(menuItem.getChildren().size() > 0){
                     for (MenuItemCatalogV2 menuItemCatalog : menuItem.getChildren()) {
                         drawerItems.add(menuItemCatalog);
                     }
                 }

                 // Additional items are copied into new catalog entries carrying title, URL, image
                 // and column count only; they get no children or menu type.
                 if(menuItem.getAdditional_menu() != null && menuItem.getAdditional_menu().getChildren().size() > 0){

                     for (MenuAdditionalItemCatalogV2 menuAdditionalItemCatalog : menuItem.getAdditional_menu().getChildren()) {

                         MenuItemCatalogV2 additionalItem = new MenuItemCatalogV2();
                         additionalItem.setTitle(menuAdditionalItemCatalog.getTitle());
                         additionalItem.setUrl(menuAdditionalItemCatalog.getUrl());
                         additionalItem.setImageurl(menuAdditionalItemCatalog.getImageUrl());
                         additionalItem.setMega_menu_columns(menuAdditionalItemCatalog.getMega_menu_columns());
                         drawerItems.add(additionalItem);
                     }
                 }
                 // The drawer title is updated only when an entry was passed; otherwise the
                 // adapter gets an empty list and the title is left unchanged.
                 onClickInterface.updateDrawerTitle(menuItem.getTitle());
             }

            // A new adapter is attached on each call; an exception earlier in the block skips
            // this, leaving the list without an adapter.
            dmAdapter = new DrawerSubMenuAdapterV2(getActivity(), R.layout.drawer_list_item, drawerItems);
            mDrawerList.setAdapter(dmAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
