package com.welrivia.shopex.sharaf.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import com.bluelinelabs.logansquare.LoganSquare;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.home.drawer.NLevelAdapter;
import com.welrivia.shopex.sharaf.home.drawer.NLevelView;
import com.welrivia.shopex.sharaf.home.drawer.model.CategoryItem;
import com.welrivia.shopex.sharaf.home.drawer.model.NLevelItem;
import com.welrivia.shopex.sharaf.home.drawerv2.DrawerMenuAdapterV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.DrawerItemV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemCatalogV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemOptionsV2;
import com.welrivia.shopex.sharaf.view.CustomSwipeRefreshLayout;
import com.welrivia.shopex.sharaf.view.RevealBackgroundView;
import com.welrivia.shopex.sharaf.view.SharafWebView;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts the shop WebView with its drawer menus, splash overlay and exit dialog. It also routes
 * each requested URL to the WebView, another app or a new window.
 */
public class WebHomeActivity extends BaseActivity implements onClickInterface, RevealBackgroundView.OnStateChangeListener, UserDisp, GoogleApiClient.OnConnectionFailedListener, CustomSwipeRefreshLayout.CanChildScrollUpCallback
{


    //overlay
    FrameLayout splash_img_container;
    SharafWebView mWebView;
    AlertDialog alertDialog;
    boolean isExitDialogVisible = false;
    List<NLevelItem> list;
    private ListView mDrawerList;
    private DrawerLayout mDrawerLayout;


    LinearLayout drawer_layout_container;

    /**
     * Set by the first checkout URL and cleared by an order-received URL. While set, clicked links
     * stay in the current WebView.
     */
    boolean isCheckoutPage = false;

    /**
     * The && guard makes the script do nothing when Sharaf.autoSuggest is missing from the page.
     */
    String jscriptHideSearch = jscriptShraf + " Sharaf.autoSuggest && Sharaf.autoSuggest.hideSearch();";


    NLevelAdapter drawerAdapter;

    /**
     * Builds the flat V2 drawer in a fixed order. First comes one catalog entry titled from
     * "title", holding the items of every "menus" submenu as children. Then each "topmenu" item is
     * its own entry. Then signed-in config links, then general config links. A missing key throws,
     * the exception is printed, and no adapter is set.
     */
    public void populateDrawerV2(String jsonMenu)
    {

        try
        {

            if (list == null)
            {
                list = new ArrayList<>();
            } else
            {
                list.clear();
            }

            Common.getInstance().showLog(jsonMenu);


            JSONObject rootObject = new JSONObject(jsonMenu);
            String menuTitle = rootObject.getString("title");
            JSONArray topMenuItems = rootObject.getJSONArray("topmenu");
            JSONArray menuCategroeis = rootObject.getJSONArray("menus");


            List<DrawerItemV2> menuItemsList = new ArrayList<>();

            MenuItemCatalogV2 menu = new MenuItemCatalogV2();
            menu.setTitle(menuTitle);


            int category_count = menuCategroeis.length();



            for(int i=0; i< category_count; i++)
            {
                JSONObject menuCatItem = menuCategroeis.getJSONObject(i);
                MenuItemCatalogV2 subMenu = null;
                JSONObject catObject = menuCatItem.getJSONObject("submenu");
                JSONArray subItemArray = catObject.getJSONArray("items");
                int item_count = subItemArray.length();
                for(int j=0; j< item_count; j++)
                {
                    String subItemString = subItemArray.getString(j);
                    subMenu = LoganSquare.parse(subItemString, MenuItemCatalogV2.class);
                    menu.getChildren().add(subMenu);

                }

            }

            menuItemsList.add(menu);

            int top_menu_count = topMenuItems.length();
            for(int k = 0; k< top_menu_count; k++)
            {
                JSONObject tmenuCatItem = topMenuItems.getJSONObject(k);
                JSONObject tcatObject = tmenuCatItem.getJSONObject("submenu");
                JSONArray tsubItemArray = tcatObject.getJSONArray("items");
                int topItem_count = tsubItemArray.length();
                for(int x=0; x< topItem_count; x++)
                {
                    String titem = tsubItemArray.getString(x);
                    MenuItemCatalogV2 catV2 = LoganSquare.parse(titem,MenuItemCatalogV2.class);
                    menuItemsList.add(catV2);
                }
            }


            // === Add static menu based on config

            List<MenuItemOptionsV2> menuLinks =  Common.getInstance().getMenuLinksFromConfig();
            List<MenuItemOptionsV2> signedInMenuLinks =  Common.getInstance().getSignedInMenuLinksFromConfig();

            // Each link is tagged before it is added, so the adapter can tell the signed-in links
            // from the general menu links.
            for(MenuItemOptionsV2 menuConfigItem : signedInMenuLinks)
            {
                menuConfigItem.setMenuType("signed_in");
                menuItemsList.add(menuConfigItem);
            }


            for(MenuItemOptionsV2 menuConfigItem : menuLinks)
            {
                menuConfigItem.setMenuType("menu");
                menuItemsList.add(menuConfigItem);
            }

            int menu_rt_count = menuItemsList.size();

            // This loop only writes logs. It does not change menuItemsList.
            for(int a=0; a < menu_rt_count; a++)
            {
                Common.getInstance().showLog("====  Menu ===== ");

                if(menuItemsList.get(a) instanceof MenuItemCatalogV2)
                {
                    MenuItemCatalogV2 rtmenu = (MenuItemCatalogV2) menuItemsList.get(a);
                    Common.getInstance().showLog("Menu: "+rtmenu.getTitle());
                    if (rtmenu.getChildren() != null) {
                        List<MenuItemCatalogV2> sList = rtmenu.getChildren();
                        int sList_size = sList.size();
                        for (MenuItemCatalogV2 sitem : sList) {
                            Common.getInstance().showLog("Sub Menu: " + sitem.getTitle());
                            if (sitem.getChildren() != null) {
                                Common.getInstance().showLog("=== Child Count: " + sitem.getChildren().size());
                            } else {
                                Common.getInstance().showLog("=== Child Count: 0");
                            }
                        }

                        Common.getInstance().showLog("== Child Count: " + rtmenu.getChildren().size());

                    } else {
                        Common.getInstance().showLog("== Child Count: 0");
                    }
                }else if(menuItemsList.get(a) instanceof MenuItemOptionsV2)
                {
                    MenuItemOptionsV2 smenu = (MenuItemOptionsV2) menuItemsList.get(a);
                    Common.getInstance().showLog("Options Menu: "+smenu.getNameByLocale());
                    Common.getInstance().showLog("Options Menu Link: "+smenu.getLink());
                    Common.getInstance().showLog("Options Menu Action: "+smenu.getNativeCode());

                }

            }

            DrawerMenuAdapterV2  menuAdapter = new DrawerMenuAdapterV2(this,R.layout.drawer_list_item,menuItemsList);
            mDrawerList.setAdapter(menuAdapter);




        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the expandable three-level drawer from a JSON object whose "items" holds the category
     * list. Any parse error is printed and the drawer keeps its previous adapter.
     */
    public void populateDrawer(String jsonMenu)
    {

        try
        {

            if (list == null)
            {
                list = new ArrayList<>();
            } else
            {
                list.clear();
            }
            JSONObject jsonObj = new JSONObject(jsonMenu);
            String categories = jsonObj.getString("items");
            List<CategoryItem> apilist = LoganSquare.parseList(categories, CategoryItem.class);

            final Random rnd = new Random();

            int level0Size = apilist.size();
            LayoutInflater inflater = LayoutInflater.from(this);


            // Flattens the category tree depth-first into list. Each top item is followed by its
            // level-1 children, each of which is followed by its level-2 children. Each item gets
            // its parent so the adapter can show or hide it. Anything below level 2 is not added.
            for (int i = 0; i < level0Size; i++)
            {

                CategoryItem catLevel0 = apilist.get(i);

                NLevelItem catItem0 = new NLevelItem(catLevel0, null, new NLevelView() {
                    @Override
                    public View getView(NLevelItem item) {

                        View viewlevel0 = inflater.inflate(R.layout.drawer_list_item, null);
                        ImageView image = (ImageView) viewlevel0.findViewById(R.id.image_drawer);
                        TypefaceTextView textView = (TypefaceTextView) viewlevel0.findViewById(R.id.textView);

                        String text = ((CategoryItem)item.getWrappedObject()).getTitle();
                        String img_url = ((CategoryItem)item.getWrappedObject()).getMenu_icon();
                        textView.setText(text);
                        // load Icon from image url

                        Common.getInstance().showLogError("== image to download Menu: "+img_url);

                        try
                        {
                            // An icon load failure is swallowed so one bad image URL cannot break
                            // the drawer row.
                            Glide.with(Common.getInstance().getApplicationContext())
                                    .load(img_url)
                                    .into(image);
                        } catch (Exception ex)
                        {

                        }

                        return viewlevel0;
                    }
                });

                list.add(catItem0);

                if((catLevel0.getChildren() != null) && !catLevel0.getChildren().isEmpty() && (catLevel0.getChildren().size() > 0))
                {
                    int number = rnd.nextInt(4);

                    List<CategoryItem> level1List = catLevel0.getChildren();
                    int level1SubLevelSize = level1List.size();

                    for(int j=0; j < level1SubLevelSize; j++)
                    {

                        CategoryItem catlevel1_0 = level1List.get(j);

                        NLevelItem catItem1_0 = new NLevelItem(catlevel1_0, catItem0, new NLevelView() {
                            @Override
                            public View getView(NLevelItem item) {

                                View viewlevel1 = inflater.inflate(R.layout.drawer_list_level1_item, null);
                                TypefaceTextView textView = (TypefaceTextView) viewlevel1.findViewById(R.id.textView);

                                String text = ((CategoryItem)item.getWrappedObject()).getTitle();

                                textView.setText(text);

                                return viewlevel1;
                            }
                        });

                        // The label stores the top-level index i. It is only logged on click.
                        catItem1_0.setItem("this is parent number " + i);

                        list.add(catItem1_0);

                        if((catlevel1_0.getChildren() != null) && !catlevel1_0.getChildren().isEmpty() && (catlevel1_0.getChildren().size() > 0))
                        {
                            List<CategoryItem> level2List = catlevel1_0.getChildren();
                            final int level2SubLevelSize = level2List.size();
                            int numberLevel2 = rnd.nextInt(5);
                            for(int k = 0; k < level2SubLevelSize; k++)
                            {

                                CategoryItem catlevel2_0 = level2List.get(k);

                                NLevelItem catItem2_0 = new NLevelItem(catlevel2_0, catItem1_0, new NLevelView() {
                                    @Override
                                    public View getView(NLevelItem item) {

                                        View viewlevel2 = inflater.inflate(R.layout.drawer_list_level2_item, null);
                                        TypefaceTextView textView = (TypefaceTextView) viewlevel2.findViewById(R.id.textView);

                                        String text = ((CategoryItem)item.getWrappedObject()).getTitle();

                                        textView.setText(text);

                                        return viewlevel2;
                                    }
                                });
                                catItem2_0.setItem("this is child number " + i);

                                list.add(catItem2_0);
                            }
                        }
                    }
                }
            }
            drawerAdapter.setList(list);
            drawerAdapter.init();
            mDrawerList.setAdapter(drawerAdapter);

            // Set the list's click listener
            mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ((NLevelAdapter) mDrawerList.getAdapter()).toggle(position);
                    ((NLevelAdapter) mDrawerList.getAdapter()).getFilter().filter();

                    Common.getInstance().showLog("====== List Item Adapter Filter =====");

                    NLevelItem catItem = (NLevelItem) drawerAdapter.getItem(position);
                    CategoryItem category = (CategoryItem)catItem.getWrappedObject();

                    String cat_name = ((CategoryItem)catItem.getWrappedObject()).getTitle();

                    String cat_url = ((CategoryItem)catItem.getWrappedObject()).getUrl();

                    Common.getInstance().showLog("List Item inside number : "+catItem.getItem());
                    Common.getInstance().showLog("List Item inside name : " + cat_name);




                    // Items with any children never navigate, even if they carry a URL.
                    if ((category.getChildren() != null) && (category.getChildren().size() != 0))
                    {
                        // items with children are only expanded or collapsed

                    } else
                    {
                        // Only leaf items with a real link navigate. A null, empty or "#" URL
                        // leaves the drawer open and does nothing.
                        if((cat_url != null) && (!cat_url.equals(""))&& (!cat_url.equals("#")) )
                        {
                            mDrawerLayout.closeDrawer(drawer_layout_container);
                            // load url on web view

                            String baseCountryUrl = Common.getInstance().getBaseCountryUrl();
                            if (cat_url.toLowerCase().startsWith("/ar/") && baseCountryUrl.toLowerCase().contains("/ar/"))
                            {
                                cat_url = cat_url.replace("/ar/", "");
                            }

                            String final_url = baseCountryUrl + cat_url;
                            // Collapses a doubled "/ar/ar/" in any letter case, left by a path
                            // like "ar/tv" joined to a base ending in "/ar/".
                            if(final_url.toLowerCase().contains("/ar/ar/"))
                            {
                                final_url = final_url.replaceAll("(?i)/ar/ar/","/ar/");
                            }

                            if(final_url.toLowerCase().contains("//"))
                            {
                                final_url = final_url.replaceAll("(?i)//","/");
                            }


                            // Paths starting with "/c/" or "c/" always use the joined URL and pass
                            // true to LoadPageNewWindow. Other paths pass false.
                            if (cat_url.toLowerCase().startsWith("/c/") || cat_url.toLowerCase().startsWith("c/"))
                            {
                                LoadPageNewWindow(final_url, true);
                            } else
                            {
                                // A path that already starts with the base URL is loaded as given
                                // rather than joined to the base a second time.
                                if(cat_url.toLowerCase().trim().startsWith(baseCountryUrl))
                                {
                                    LoadPageNewWindow(cat_url, false);
                                }else
                                {
                                    LoadPageNewWindow(final_url, false);
                                }
                            }
                        }

                    }

                }
            });

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    public void showSplashImg(boolean showHide)
    {
        // true hides the status bar and action bar and shows the splash overlay. false restores
        // both and clears the splash flag in Common, so the splash is not treated as still
        // showing.
        if (showHide)
        {
            // Hide Toolbar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            getSupportActionBar().hide();
            splash_img_container.setVisibility(View.VISIBLE);
        } else
        {

            // Show Toolbar
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);


            // Only this branch checks for a missing action bar.
            if(getSupportActionBar() != null)
            {
                getSupportActionBar().show();
            }

            splash_img_container.setVisibility(View.GONE);

            Common.getInstance().setSplash(false);
        }

    }


    public boolean isExitDialogVisible()
    {
        return isExitDialogVisible;
    }

    public void setExitDialogVisible(boolean isExitDialogVisible)
    {
        this.isExitDialogVisible = isExitDialogVisible;
    }

    /**
     * Builds a dialog on every call but shows it only if none is already marked visible, so
     * repeated back presses do not stack dialogs. It cannot be cancelled, so only Yes or No closes
     * it, and both reset the flag.
     */
    public void showExitDialog()
    {
        try
        {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getResources().getString(R.string.exit_dialog_txt));
            alertDialog.setCancelable(false);

            alertDialog.setMessage(getResources().getString(R.string.confirm_dialog_txt));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.no_txt),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            setExitDialogVisible(false);
                            alertDialog.cancel();
                        }
                    });

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes_txt),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            setExitDialogVisible(false);
                            finish();
                        }
                    });
            if (!isExitDialogVisible())
            {
                setExitDialogVisible(true);
                alertDialog.show();
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void updateUserDisplay()
    {
        updateUserInfo();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        Common.getInstance().showLogError("onConnectionFailed:"+connectionResult);
    }


    /**
     * Hands tel:, geo:, mailto:, sms:, market: and WhatsApp links to other apps and returns true
     * for them. If no app can take the link, it is logged and true is still returned.
     */
    public boolean linkReq(String url)
    {
        if (url.startsWith("tel:"))
        {
            // Hook with phone app.
            // adb shell am start -a android.intent.action.DIAL -d tel:123123123

            try
            {
                // ACTION_DIAL only opens the dialer with the number filled in. It does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe)
            {

                Common.getInstance().showLog("Error dialing " + url + ": " + anfe.toString());

            }
            return true;
        } else if (url.startsWith("geo:"))
        {
            // Show the location in a map app.

            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe)
            {
                Common.getInstance().showLog("Error showing map " + url + ": " + anfe.toString());
            }

            return true;

        } else if (url.startsWith("mailto:"))
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe)
            {

                Common.getInstance().showLog("Error sending email " + url + ": " + anfe.toString());
            }
            return true;

        } else if (url.startsWith("sms:"))
        {
            // Post the sms to the messaging application
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW); // For sending sms
                String toPhone = "";
                String urlQuery;
                String urlBody = "";

                // Splits an sms: URL. For "sms:12345?body=hi", toPhone is "12345" and the body
                // extra is "hi". Without '?', everything after "sms:" is the number. Only a query
                // that starts with "body=" is used; any other parameters are dropped.
                int q = url.indexOf('?');
                if (q == -1)
                {
                    toPhone = url.substring(4);
                } else
                {
                    toPhone = url.substring(4, q);
                    urlQuery = Uri.parse(url).getQuery();
                    if (urlQuery != null)
                    {
                        if (urlQuery.startsWith("body="))
                        { // escaped body
                            urlBody = urlQuery.substring(5);
                            intent.putExtra("sms_body", urlBody);
                        }
                    }
                }
                intent.setData(Uri.parse("sms:" + toPhone));  // This ensures only SMS apps respond
                intent.putExtra("address", toPhone);
                intent.setType("vnd.android-dir/mms-sms");
                startActivity(intent);

            } catch (ActivityNotFoundException anfe)
            {

                Common.getInstance().showLog("Error sending sms " + url + ":" + anfe.toString());

            }


            return true;
        } else if (url.startsWith("market:"))
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe)
            {
                Common.getInstance().showLog("Error loading Google Play Store: " + url + anfe.toString());
            }
            return true;

        } else if (url != null && (url.startsWith("whatsapp://") || url.startsWith("https://wa.me") || url.startsWith("http://wa.me")))
        {
            try
            {
                Context context = mWebView.getContext();
                // Get the Intent Action
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null)
                {
                    // Only let the link reach activities that accept browsable links
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);

                    // Stop the loading as we are sending the intent to another app
                    mWebView.stopLoading();

                    PackageManager packageManager = context.getPackageManager();
                    ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

                    if (info != null)
                    {
                        try
                        {
                            startActivity(intent);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    } else
                    {
                        // Intent could not be resolved, so open the link as a plain view intent
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    // intentProcessed is true if intent was processed from the
                    // app instead of loading it onto the WebView.
                    boolean intentProcessed = true;
                    return intentProcessed;
                }
            } catch (URISyntaxException e)
            {
                // Parsing of the intent uri failed
                Common.getInstance().showLogError("Can't resolve intent://" + e);
            }
            // Reached when the intent URI cannot be parsed. The link is still reported as handled.
            return true;
        } else if (url.startsWith("file://"))
        {
            // Let webview display files fine (eg. PDF)
            return false;
        } else if (url.startsWith("data:"))
        {
            // Image in base64, let webview handle this as normal
            return false;
        } else
        {
            return false;
        }

    }

    public void loadWebSearchUrl(final String url)
    {
        try
        {
            if (mWebView != null)
            {
                // Posting to the WebView runs the load on its own thread, so this can be called
                // from any thread. The search text is updated and the search box hidden before the
                // new URL starts loading.
                mWebView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        updateSearchText(url);
                        loadJS(jscriptHideSearch);
                        Common.getInstance().showDebugToast("Js jscriptHideSearch");
                        Common.getInstance().showDebugToast("Js jscriptSearchSubmit");


                        mWebView.loadUrl(url);
                        hideKeyboard();
                    }
                });
            }

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void loadWebUrl(final String url)
    {
        try
        {
            if (mWebView != null)
            {
                // Same as loadWebSearchUrl, but without changing the search text.
                mWebView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadJS(jscriptHideSearch);
                        Common.getInstance().showDebugToast("Js jscriptHideSearch");

                        mWebView.loadUrl(url);
                        hideKeyboard();
                    }
                });
            }

        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    private void flushCookies()
    {
        try
        {
            CookieManager.getInstance().flush();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public boolean isLogoutUrl(String link)
    {

        // Case-insensitive substring match. A null link is not a logout URL.
        if ((link != null) && (link.toLowerCase().contains("customer-logout")))
            return true;

        return false;
    }


    /**
     * Decides what happens to a requested URL. true means the app took it over, and false lets the
     * WebView load it itself. The checks run in a fixed order: home, the special schemes in
     * linkReq, logout, search, checkout, then user click versus redirect. Reordering them changes
     * which branch wins for URLs that match several, for example a logout link on the base host.
     */
    public boolean processReqLoad(WebView mWebView, final String urlAddress)
    {
        String urlInside = "";
        try
        {

            Common.getInstance().showLog("==== processReqLoad Url " + urlAddress);
            String url = urlAddress;

            if (url.contains("undefined"))
            {
                url = url.replace("undefined", "");
            }


            String baseCountryUrl = Common.getInstance().getBaseCountryUrl();

            Uri uri = Uri.parse(url);
            Uri baseUri = Uri.parse(baseCountryUrl);

            Common.getInstance().showLog("Host Url " + uri.getHost());
            Common.getInstance().showLog("Host Base" + baseUri.getHost());

            String newUrl = url.replace(uri.getScheme(), "");
            String newBaseUrl = baseCountryUrl.replace(baseUri.getScheme(), "");

            if (url.equalsIgnoreCase(baseCountryUrl))
            {
                Common.getInstance().goToHome();
                setCheckOutPage(false);



            } else if (newUrl.trim().equalsIgnoreCase(newBaseUrl.trim()))
            {
                Common.getInstance().goToHome();
            } else if (linkReq(url))
            {
                return true;
            } else if (isLogoutUrl(url))
            {

                // Reset the user session and cookies
                Common.getInstance().setUserSession(null);
                Common.getInstance().setCurrUser(null);
                removeUserCookie(url);
                removeUserCookieAllCountries();
                Common.getInstance().setFetchCartCount(true);
                // load base url.
                Common.getInstance().goToHome();
                return true;
            } else if (isSearchUrl(url))
            {

                loadWebSearchUrl(url);
                return true;
            } else if (url.toLowerCase().contains("checkout"))
            {
                if (!isCheckoutPage)
                {
                    isCheckoutPage = true;
                } else if (url.toLowerCase().contains("checkout/order-received/"))
                {
                    isCheckoutPage = false;
                }

                openUrl(url);
            }

            else if (mWebView.getHitTestResult().getType() > 0) {
                // From a user click, handle it yourself.
                Common.getInstance().showLogError("From a user click, handle it yourself.:");

                // During checkout, clicked links stay in this WebView (false) instead of opening
                // through LoadPageNewWindow.
                if(isCheckoutPage)
                {
                    Common.getInstance().showLogError("is check out page: "+isCheckoutPage);
                    setmShowSearch(false);

                    return false;
                }
                urlInside = url;

                urlInside = Common.getInstance().httpTohttps(urlInside);
                setmShowSearch(false);
                Common.getInstance().showLogError("call load new page window");
                LoadPageNewWindow(urlInside, false);

                return true;
            } else {
                // Nothing clicked, assumed to be a redirect, let it redirect.
                Common.getInstance().showLogError("Nothing clicked, assumed to be a redirect, let it redirect.");


                // The redirect is queued through openUrl and also allowed to continue in the
                // WebView by returning false.
                openUrl(url);
                return false;
            }



        } catch (Exception e)
        {
            e.printStackTrace();

        }

        // Reached by both home branches, by the checkout branch and by any exception thrown above.
        // All of them report the URL as handled, so the WebView does not load it itself.
        return true;
    }

    public void openUrl(final String url)
    {
        try
        {
            // Queued on the WebView, so the load happens after the current callback returns rather
            // than inside it.
            mWebView.post(new Runnable()
            {
                @Override
                public void run()
                {

                    mWebView.loadUrl(url);

                }
            });
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


}
