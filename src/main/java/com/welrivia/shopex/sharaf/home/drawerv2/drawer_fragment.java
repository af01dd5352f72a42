/*
 * Builds the top-level navigation drawer list from catalog entries and option links, shown through
 * one adapter. The catalog entries come from a JSON menu fetched from the country base URL, and
 * the option links come from the shared config. When the view is created it reuses catalog entries
 * already cached in the Common singleton, otherwise it starts a fetch. The response goes through
 * updateList into populateDrawerV2, which fills catalogItems and the cache; addOptionsMenu then
 * appends the option links and setUpdateAdapter hands the list to the adapter. Pull-to-refresh,
 * the retry text and tapping the error row all rerun handleParsingCatalogItems, and row taps are
 * forwarded to the listener given through setInterface.
 */
package com.welrivia.shopex.sharaf.home.drawerv2;

import android.os.Bundle;
import android.util.DisplayMetrics;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bluelinelabs.logansquare.LoganSquare;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.home.drawerv2.model.DrawerItemV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemCatalogV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemOptionsV2;
import com.welrivia.shopex.sharaf.home.onClickInterface;
import com.welrivia.shopex.sharaf.model.ConfigItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class drawer_fragment extends Fragment {
    private ListView mDrawerList;
    DrawerMenuAdapterV2 dmAdapter;
    /**
     * Working list rebuilt on every load: catalog entries first, then option links; cleared at the
     * start of each fetch and on a cache hit.
     */
    List<DrawerItemV2> catalogItems;
    ProgressBar materialLoader;
    ProgressBar loading_drawer_progress;
    ImageView catalog_back_icon;
    TextView retry_txt_drawer;
    String pID = "";
    String titleTxt = "";
    private SwipeRefreshLayout swipeDrawerContainer;
    onClickInterface onClickInterface;

    /**
     * The listener receives catalog and option row taps; it is read only inside the click handler,
     * so it can be set any time before the first tap.
     */
    public void setInterface(onClickInterface listener) {
        onClickInterface = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.drawer_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDrawerList = view.findViewById(R.id.left_drawer);
        new GridLayoutManager(getActivity(), 3);
        retry_txt_drawer = view.findViewById(R.id.retry_frag_txt_drawer);
        loading_drawer_progress = view.findViewById(R.id.loading_drawer_progress);
        swipeDrawerContainer = view.findViewById(R.id.swipeDrawerContainer);

        // The refresh span is the larger of 30% of screen height and 200 dp; the trigger is half
        // of it minus a sixth (about a third, integer math). Example: heightPixels 2000, density 3
        // gives max(600, 600) = 600, then 600/2 - 600/6 = 300 - 100 = 200 px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int swipeRefreshViewRefreshDistance = (int) Math.max(
                0.3f * metrics.heightPixels,
                200 * metrics.density
        );
        swipeDrawerContainer.setDistanceToTriggerSync(swipeRefreshViewRefreshDistance / 2 - (swipeRefreshViewRefreshDistance / 6));
        Common.getInstance().showLogError("===distance to refresh: " + swipeRefreshViewRefreshDistance);

        catalogItems = new ArrayList<>();
        // The adapter starts empty so the list view is attached before any data arrives;
        // setUpdateAdapter later supplies catalogItems.
        dmAdapter = new DrawerMenuAdapterV2(getActivity(), R.layout.drawer_list_item, new ArrayList<>());
        mDrawerList.setAdapter(dmAdapter);
        mDrawerList.setClipToPadding(true);
        swipeDrawerContainer.setEnabled(true);
        retry_txt_drawer.setVisibility(View.GONE);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                try{
                    // Rows are either catalog entries or option links, so anything that is not a
                    // MenuItemCatalogV2 is cast to MenuItemOptionsV2; any exception in this
                    // handler is printed and the tap is ignored.
                    if(dmAdapter.getItemList().get(position) instanceof MenuItemCatalogV2) {
                        MenuItemCatalogV2 menuItemCatalog = (MenuItemCatalogV2) dmAdapter.getItemList().get(position);
                        int itemSize = menuItemCatalog.getChildren().size();
                        onClickInterface.onCatalogItemClicked(menuItemCatalog.getId(), menuItemCatalog);

                    }else{
                        MenuItemOptionsV2 menuItemOptions = (MenuItemOptionsV2) dmAdapter.getItemList().get(position);

                        // The placeholder row added by populateDrawerV2 for an empty response
                        // carries this type; tapping it empties the adapter list and starts a
                        // fresh fetch.
                        if(menuItemOptions.getMenuType().equals("error_catalog")){
                            dmAdapter.getItemList().clear();
                            dmAdapter.notifyDataSetChanged();
                            handleParsingCatalogItems();
                        }else {
                            // Option taps are dropped when no listener has been set.
                            if(onClickInterface != null)
                                onClickInterface.onOptionsItemClicked(menuItemOptions.getCode(), menuItemOptions);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        if (swipeDrawerContainer != null) {
            swipeDrawerContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    handleParsingCatalogItems();
                }
            });
        }

        retry_txt_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleParsingCatalogItems();
            }
        });

        // A non-empty cache from an earlier load skips the network. The list is rebuilt from the
        // cache plus the current option links, so signed-in links reflect the session at this
        // moment. A cached error placeholder also counts as non-empty, so the error row is shown
        // again without a fetch.
        if(Common.getInstance().getCatalogItems().size() > 0){
            catalogItems.clear();
            addCatalogMenu();
            addOptionsMenu();
            setUpdateAdapter(catalogItems);
        }else{
            handleParsingCatalogItems();
        }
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
     * Called by both network callbacks, with the body on success or "" on error. Parsing appends
     * to catalogItems before the option links are added, so catalog rows always precede option
     * rows.
     */
    public void updateList(String response){
        try{
            populateDrawerV2(response);
            addOptionsMenu();
            setUpdateAdapter(catalogItems);
            // The retry text appears only when the adapter ends up with no rows at all.
            if ((dmAdapter.getItemList() == null) || dmAdapter.getItemList().size() == 0)
            {
                retry_txt_drawer.setVisibility(View.VISIBLE);
            }
            loading_drawer_progress.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Puts the UI into its loading state and sends a GET for the menu JSON. The result arrives
     * asynchronously through updateList, which appends to the catalogItems list cleared here.
     */
    public void handleParsingCatalogItems(){
        catalogItems.clear();
        // The swipe spinner is stopped at once; the progress bar is what shows loading until
        // updateList hides it.
        swipeDrawerContainer.setRefreshing(false);
        retry_txt_drawer.setVisibility(View.GONE);
        loading_drawer_progress.setVisibility(View.VISIBLE);
        Common.getInstance().getAppVersionFromConfig();
        ConfigItem config = Common.getInstance().getCountryItem();
        try {
            // Any earlier request with the same tag is cancelled before a new one is sent, so
            // repeated refreshes don't leave several fetches queued under this tag.
            AndroidNetworking.cancel("fetch_drawer_data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "";
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okhttpClient = new OkHttpClient.Builder().build();

        url = Common.getInstance().getBaseCountryUrl() + "wp-json/wp-api-menus/v3/menu-slug/mobile-menu?v=1";

        Common.getInstance().showLog("=== Drawer url : " + url);

        ANRequest anRequest = null;
        // With a country config the request carries HTTP Basic credentials from it; without one
        // the same tagged, low-priority request is sent with no Authorization header.
        if(config != null) {
            Common.getInstance().showLog("== got auth config== ");

            anRequest = AndroidNetworking.get(url)
                    .setOkHttpClient(okhttpClient)
                    .setTag("fetch_drawer_data")
                    .addHeaders("Authorization", Credentials.basic(config.getAuthUsername(), config.getAuthPassword()))

                    .setPriority(Priority.LOW)
                    .build();


        } else {
            anRequest =  AndroidNetworking.get(url)
                    .setOkHttpClient(okhttpClient)
                    .setTag("fetch_drawer_data")
                    .setPriority(Priority.LOW)
                    .build();

        }

        // The analytics callback only logs timing and byte counts and does not affect the list.
        anRequest.setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        Common.getInstance().showLogError(" timeTakenInMillis : " + timeTakenInMillis);
                        Common.getInstance().showLogError(" bytesSent : " + bytesSent);
                        Common.getInstance().showLogError(" bytesReceived : " + bytesReceived);
                        Common.getInstance().showLogError(" isFromCache : " + isFromCache);
                    }
                })
                .getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                try {
                    Common.getInstance().showLog("response : "+response);
                    updateList(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                // A non-zero code means the server answered with an error status; zero means no
                // server response. Both branches pass "" to updateList, which turns it into the
                // error row.
                if (error.getErrorCode() != 0) {
                    error.printStackTrace();
                    // received error from server
                    Common.getInstance().showLogError("onError errorCode : " + error.getErrorCode());
                    Common.getInstance().showLogError("onError errorBody : " + error.getErrorBody());
                    Common.getInstance().showLogError("onError errorDetail : " + error.getErrorDetail());
                    updateList("");

                } else {
                    updateList("");
                    swipeDrawerContainer.setRefreshing(false);
                    Common.getInstance().showLogError("onError errorDetail : " + error.getErrorDetail());
                }
            }
        });
    }

    /**
     * Appends the cached catalog entries unchanged, in their cached order.
     */
    public void addCatalogMenu(){
        catalogItems.addAll(Common.getInstance().getCatalogItems());
    }

    /**
     * Appends option links in three groups: signed-in links only when the session token is
     * non-empty, then menu links, then extra links. In the last two groups a link coded "log_out"
     * is added only when signed in. Every appended link has its menu type set, "signed_in" or
     * "menu", which later separates it from the error row in the click handler.
     */
    public void addOptionsMenu(){
        List<MenuItemOptionsV2> menuItemOptionsList = Common.getInstance().getMenuLinksFromConfig();
        List<MenuItemOptionsV2> signedInMenuItemOptionsList = Common.getInstance().getSignedInMenuLinksFromConfig();
        List<MenuItemOptionsV2> extraMenuItemOptionsList = Common.getInstance().getExtraMenuLinksFromConfig();
        String sessionToken = Common.getInstance().getUserSession();

        if(sessionToken != null && !sessionToken.equals("")) {
            for (MenuItemOptionsV2 menuItemOptions : signedInMenuItemOptionsList) {
                menuItemOptions.setMenuType("signed_in");
                catalogItems.add(menuItemOptions);
            }
        }
        for (MenuItemOptionsV2 menuItemOptions : menuItemOptionsList) {
            menuItemOptions.setMenuType("menu");
            if(menuItemOptions.getCode().equals("log_out")){

                if(sessionToken != null && !sessionToken.equals("")) {
                    catalogItems.add(menuItemOptions);
                }
            }
            else {
                catalogItems.add(menuItemOptions);
            }
        }

        for (MenuItemOptionsV2 menuItemOptions : extraMenuItemOptionsList) {
            menuItemOptions.setMenuType("menu");
            if(menuItemOptions.getCode().equals("log_out")){

                if(sessionToken != null && !sessionToken.equals("")) {
                    catalogItems.add(menuItemOptions);
                }
            }
            else {
                catalogItems.add(menuItemOptions);
            }
        }
    }

    /**
     * Expects a JSON object with "title", "topmenu" and "menus". Every item in each
     * menus[i].submenu.items goes under one combined catalog entry titled with "title", placed
     * first, and each topmenu[j].submenu.items item becomes its own row. Example: two menus groups
     * of 3 and 4 items and one topmenu group of 2 give one entry with 7 children plus 2 rows, 3
     * rows in total.
     */
    public void populateDrawerV2(String response) {
        try {
            List<DrawerItemV2> drawerItemList = new ArrayList<>();

            // A null or empty response yields a single "error_catalog" placeholder. It is also
            // stored as the cache, so a later onViewCreated finds a non-empty cache.
            if(response == null || response.equals("")){
                MenuItemOptionsV2 errorItem = new MenuItemOptionsV2();
                errorItem.setMenuType("error_catalog");
                drawerItemList.add(errorItem);
                Common.getInstance().setCatalogItems(drawerItemList);
                catalogItems.addAll(drawerItemList);
                return;
            }
            Common.getInstance().showLog(response);

            JSONObject menuJson = new JSONObject(response);
            String title = menuJson.getString("title");
            JSONArray topmenu = menuJson.getJSONArray("topmenu");
            JSONArray menus = menuJson.getJSONArray("menus");

            MenuItemCatalogV2 defaultMenuItem = new MenuItemCatalogV2();
            defaultMenuItem.setTitle(title);

            int menusLength = menus.length();
            for (int i = 0; i < menusLength; i++) {
                // Each group has its own try, so a malformed group is skipped while the others
                // still parse; items parsed before the failure in that group stay.
                try {
                    JSONArray submenu = menus.getJSONObject(i).getJSONObject("submenu").getJSONArray("items");

                    int submenuLength = submenu.length();
                    for (int k = 0; k < submenuLength; k++) {
                        MenuItemCatalogV2 catItem = LoganSquare.parse(submenu.getString(k), MenuItemCatalogV2.class);
                        defaultMenuItem.getChildren().add(catItem);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The combined entry is added only if at least one child parsed.
            if(defaultMenuItem.getChildren().size() > 0){
                drawerItemList.add(defaultMenuItem);
            }

            int topmenuLength = topmenu.length();
            for (int j = 0; j < topmenuLength; j++) {
                try {
                    JSONArray subTopmenu = topmenu.getJSONObject(j).getJSONObject("submenu").getJSONArray("items");
                    int subTopmenuLength = subTopmenu.length();
                    for (int k = 0; k < subTopmenuLength; k++) {
                        MenuItemCatalogV2 catItem = LoganSquare.parse(subTopmenu.getString(k), MenuItemCatalogV2.class);
                        drawerItemList.add(catItem);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The cache is replaced only after both loops finish.
            Common.getInstance().setCatalogItems(drawerItemList);

            catalogItems.addAll(drawerItemList);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Hands the given list to the adapter and redraws it.
     */
    public void setUpdateAdapter(List<DrawerItemV2> menuitems) {
        dmAdapter.setItemList(menuitems);
        dmAdapter.notifyDataSetChanged();
    }
}
