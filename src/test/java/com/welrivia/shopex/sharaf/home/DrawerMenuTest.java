/*
 * Tests the home screen's drawer menu, which is built from the menu endpoint of the shop server
 * that ShopDevice runs for the whole class. The saved country selects the layout: "ae" gets v2
 * fragment lists of catalog and option rows, and "bh" gets the v1 expandable tree with its own
 * retry view. openDrawer saves the country, builds WebHomeActivity and opens the drawer without
 * animation. Menu fetches complete off the main thread, so tests use waitFor, and helpers idle the
 * main looper before they read lists or the WebView URL. After each test the server is put back up
 * and the session cleared, because the server and Common are shared between tests.
 */
package com.welrivia.shopex.sharaf.home;

import static com.welrivia.shopex.sharaf.home.ShopDevice.server;
import static com.welrivia.shopex.sharaf.home.ShopDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.StoreLocator.StoreLocatorActivity;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.home.drawer.DrawerActivity;
import com.welrivia.shopex.sharaf.home.drawerv2.DrawerSubMenuAdapterV2;
import com.welrivia.shopex.sharaf.home.drawerv2.drawer_fragment;
import com.welrivia.shopex.sharaf.home.drawerv2.model.DrawerItemV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemCatalogV2;
import com.welrivia.shopex.sharaf.home.drawerv2.model.MenuItemOptionsV2;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The drawer menu from the shop's menu endpoint: v2 fragments (country "ae") and the v1 tree ("bh"). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DrawerMenuTest {
    @org.junit.AfterClass
    public static void stopShop() {
        // Shuts down the server that every test in the class shares.
        ShopDevice.stopShop();
    }


    @BeforeClass
    public static void shop() throws Exception {
        // Started once for the class; tests switch it down and up with setDown instead of
        // restarting it.
        ShopDevice.startShop();
    }

    @After
    public void shopUp() {
        // Tests take the server down or sign in, so both are reset before the next test.
        server.setDown(false);
        Common.getInstance().setUserSession("");
    }

    static WebHomeActivity openDrawer(String country) {
        // Saved before the screen is built, because the country decides between the v2 and v1
        // menus.
        ShopDevice.savedCountry(country);
        WebHomeActivity home = Robolectric.buildActivity(WebHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        return home;
    }

    /** The list shown in the drawer's fragment container (root menu or sub-menu). */
    static ListView fragmentList(WebHomeActivity home) {
        // Idling first lets fragment transactions posted to the main looper take effect before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // The search is scoped to the catalog container, so it finds the list of whichever
        // fragment is shown there.
        return home.findViewById(R.id.catalog_container).findViewById(R.id.left_drawer);
    }

    static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Catalog rows show their title, the error row becomes "(retry)" so tests can find it
            // in any locale, and other option rows show their name for the current locale.
            out.add(row instanceof MenuItemCatalogV2 ? ((MenuItemCatalogV2) row).getTitle()
                    : ((MenuItemOptionsV2) row).getMenuType().equals("error_catalog") ? "(retry)"
                    : ((MenuItemOptionsV2) row).getNameByLocale());
        }
        return out;
    }

    static void tapRow(ListView list, String title) {
        // Takes the first row with that title; if none matches, the assertion message lists every
        // title.
        int pos = titles(list).indexOf(title);
        assertTrue(title + " in " + titles(list), pos >= 0);
        // Passes no view and uses the position as the id; the tap only needs the position.
        list.performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String webUrl(WebHomeActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, getUrl gives the last page the WebView was asked to load.
        return home.mWebView.getUrl();
    }

    @Test
    public void v2DrawerShowsTheServedMenuThenTheConfigLinks() throws Exception {
        WebHomeActivity home = openDrawer("ae");
        // The fetch finishes off the main thread, so this waits until the served menu appears.
        waitFor(() -> titles(fragmentList(home)).contains("Brands"));
        List<String> rows = titles(fragmentList(home));
        // The served catalog rows come first, then the config links in their order.
        assertEquals(List.of("Shop by Category", "Offers", "New Arrivals", "Brands", "My account", "Store locator"),
                rows.subList(0, 6));
        // Shop by Category arrives with three children.
        assertEquals(3, ((MenuItemCatalogV2) fragmentList(home).getAdapter().getItem(0)).getChildren().size());
        assertTrue(rows.contains("Analytics log"));
        assertFalse("log out only when signed in", rows.contains("Log out"));
        // signed in: the signed-in links come first after the catalog, and log out shows
        Common.getInstance().setUserSession("wordpress_logged_in_1=amal");
        // Rebuilds the drawer now that the session cookie is set.
        home.downloadDrawerDataV2();
        rows = titles(fragmentList(home));
        // Signing in puts My orders and Wishlist between Brands and My account.
        assertEquals(List.of("Brands", "My orders", "Wishlist", "My account"), rows.subList(3, 7));
        assertTrue(rows.contains("Log out"));
    }

    @Test
    public void v2TapRules() throws Exception {
        WebHomeActivity home = openDrawer("ae");
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Links are checked against the country's base URL.
        String base = Common.getInstance().getBaseCountryUrl();
        waitFor(() -> titles(fragmentList(home)).contains("Brands"));
        // option rows: a link loads its page, a native code opens its screen
        tapRow(fragmentList(home), "My account");
        assertEquals(base + "my-account/", webUrl(home));
        tapRow(fragmentList(home), "Store locator");
        assertEquals(StoreLocatorActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // "Rate the app" starts the store's review flow
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // With a package of this name installed, the review flow can launch, and it reports
        // through the ReviewManager log tag.
        shadowOf(home.getPackageManager()).installPackage(store);
        tapRow(fragmentList(home), "Rate the app");
        assertTrue(ShadowLog.getLogsForTag("ReviewManager").toString().contains("review flow launched"));
        // a row with children opens its sub-menu, led by "view all" with the parent's URL; back
        // returns to the root at once, with its footer
        tapRow(fragmentList(home), "Brands");
        home.backDrawerPressed();
        assertEquals(View.VISIBLE, home.findViewById(R.id.footer_layout_v2).getVisibility());
        tapRow(fragmentList(home), "Brands");
        // A sub-menu is led by "View all " plus the parent's title, then the children in served
        // order.
        assertEquals(List.of("View all Brands", "Apple", "Samsung", "Sony"), titles(fragmentList(home)));
        tapRow(fragmentList(home), "View all Brands");
        assertEquals(base + "brands/", webUrl(home));
        // Choosing a page closes the drawer with a slide, so a frame must run before its
        // visibility is checked.
        frame(home);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        // a leaf with a site-relative link ("/en/...") loads it under the country's base
        MenuItemCatalogV2 leaf = new MenuItemCatalogV2();
        leaf.setTitle("Deals");
        leaf.setUrl("/en/deals/today/");
        // A childless leaf passed to showSubMenuList loads its page: the "/en" prefix is dropped
        // and the rest is added to the base, giving base + "deals/today/".
        home.showSubMenuList(0, leaf);
        assertEquals(base + "deals/today/", webUrl(home));
    }

    /** A frame drawn after a second, as the display does: the drawer's slide ends. */
    static void frame(WebHomeActivity home) {
        // Runs callbacks the slide posted for up to one second ahead.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View root = home.getWindow().getDecorView();
        // Drawing the whole window into a bitmap of its size stands in for a display frame, so
        // steps that run during drawing take place.
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void v2SubMenuItemsKeepTheirTypeAndTheAdapterShowsANewList() {
        MenuItemCatalogV2 viewAll = new MenuItemCatalogV2();
        viewAll.setMenuType("view_all");
        Parcel parcel = Parcel.obtain();
        viewAll.writeToParcel(parcel, 0);
        // Without rewinding to 0, the read would begin at the end of the written data.
        parcel.setDataPosition(0);
        assertEquals("view_all", MenuItemCatalogV2.CREATOR.createFromParcel(parcel).getMenuType());
        // a new list of another length, with an image gallery that has no images, is shown whole
        ShopDevice.savedCountry("ae");
        DrawerActivity screen = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // The adapter starts with one item, so the next call must change its length.
        DrawerSubMenuAdapterV2 adapter = new DrawerSubMenuAdapterV2(screen, R.layout.drawer_list_item, new ArrayList<>(List.of(viewAll)));
        MenuItemCatalogV2 gallery = new MenuItemCatalogV2();
        gallery.setMenuType("cat_img");
        // The new list has two items, the second an image gallery with no images, and both must
        // still be shown.
        adapter.setItemList(List.of(viewAll, gallery));
        ListView list = screen.findViewById(R.id.listView1);
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        // Two child views show that the list took the adapter's new length.
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void v2FailedFetchShowsTheRetryRowWhoseTapFetchesAgain() throws Exception {
        // The server goes down before the screen is built, so the first fetch fails.
        server.setDown(true);
        WebHomeActivity home = openDrawer("ae");
        waitFor(() -> titles(fragmentList(home)).contains("(retry)"));
        assertEquals("(retry)", titles(fragmentList(home)).get(0));
        // The error row shows the retry_txt string resource.
        assertEquals(home.getString(R.string.retry_txt),
                ((TextView) fragmentList(home).getChildAt(0).findViewById(R.id.textView)).getText().toString());
        server.setDown(false);
        tapRow(fragmentList(home), "(retry)");
        waitFor(() -> titles(fragmentList(home)).contains("Brands"));
        // After a successful fetch the served menu replaces the error row.
        assertEquals("Shop by Category", titles(fragmentList(home)).get(0));
    }

    @Test
    public void v2MenuParsing() throws Exception {
        WebHomeActivity home = openDrawer("ae");
        waitFor(() -> titles(fragmentList(home)).contains("Brands"));
        drawer_fragment fragment = (drawer_fragment) home.getSupportFragmentManager().findFragmentById(R.id.catalog_container);
        // One menu item with an id, a title, a "/x/" url and no children.
        String item = "{\"id\":%d,\"title\":\"%s\",\"url\":\"/%s/\",\"children\":[]}";
        // every "menus" item goes under one built row titled "title"; each "topmenu" item is a row
        fragment.populateDrawerV2("{\"title\":\"Shop\",\"menus\":[{\"submenu\":{\"items\":["
                + String.format(item, 1, "TVs", "tv") + "," + String.format(item, 2, "Audio", "audio") + "]}},"
                + "{\"name\":\"no submenu\"}],"
                + "\"topmenu\":[{\"submenu\":{\"items\":[" + String.format(item, 3, "Offers", "offers") + "]}}]}");
        // The result is the built "Shop" row holding TVs and Audio (the entry without a submenu
        // adds nothing), followed by Offers from topmenu.
        List<DrawerItemV2> rows = Common.getInstance().getCatalogItems();
        assertEquals(2, rows.size());
        assertEquals("Shop", ((MenuItemCatalogV2) rows.get(0)).getTitle());
        // Children keep their served order, so Audio is second.
        assertEquals("Audio", ((MenuItemCatalogV2) rows.get(0)).getChildren().get(1).getTitle());
        assertEquals("/offers/", ((MenuItemCatalogV2) rows.get(1)).getUrl());
        // no "menus" items: no built row; an empty answer: the error row alone
        fragment.populateDrawerV2("{\"title\":\"Shop\",\"menus\":[],\"topmenu\":[]}");
        // With no items in either list, the catalog is empty and has no error row.
        assertTrue(Common.getInstance().getCatalogItems().isEmpty());
        // An empty string instead of JSON leaves only the error row.
        fragment.populateDrawerV2("");
        rows = Common.getInstance().getCatalogItems();
        assertEquals(1, rows.size());
        assertEquals("error_catalog", ((MenuItemOptionsV2) rows.get(0)).getMenuType());
    }

    @Test
    public void v1TreeRetriesAFailedFetchExpandsParentsAndLoadsLeaves() throws Exception {
        // Going down before the screen opens makes the first tree fetch fail and show the retry
        // view.
        server.setDown(true);
        WebHomeActivity home = openDrawer("bh");
        ListView tree = home.findViewById(R.id.left_drawer);
        View retry = home.findViewById(R.id.retry_txt_drawer);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
        server.setDown(false);
        retry.performClick();
        // After the retry succeeds, the tree has six top-level rows.
        waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 6);
        assertEquals(6, tree.getAdapter().getCount());
        String before = webUrl(home);
        // a parent expands in place (its 3 children show) and loads nothing
        tree.performItemClick(null, 0, 0);
        waitFor(() -> tree.getAdapter().getCount() == 9);
        assertEquals(9, tree.getAdapter().getCount());
        assertEquals(before, webUrl(home));
        // a leaf ("Tablets", the second child) loads its page
        tree.performItemClick(null, 2, 2);
        assertEquals(Common.getInstance().getBaseCountryUrl() + "product-category/mobiles-tablets/tablets/", webUrl(home));
        // a leaf with a path relative to the country's base loads under it
        home.populateDrawer("{\"items\":[{\"title\":\"Deals\",\"url\":\"deals/today/\"}]}");
        tree.performItemClick(null, 0, 0);
        assertEquals(Common.getInstance().getBaseCountryUrl() + "deals/today/", webUrl(home));
    }

    @Test
    public void v1TreeShowsTheRetryWhenTheShopIsUnreachable() throws Exception {
        // The port is kept so the server can come back where the app already points.
        int port = server.port();
        // Stopping the server, rather than marking it down, makes the connection itself fail.
        server.stop();
        try {
            WebHomeActivity home = openDrawer("bh");
            View retry = home.findViewById(R.id.retry_txt_drawer);
            View progress = home.findViewById(R.id.loading_drawer_progress);
            waitFor(() -> retry.getVisibility() == View.VISIBLE);
            // Once the retry view shows, the progress indicator is hidden.
            assertEquals(View.GONE, progress.getVisibility());
            retry.performClick();
            // Tapping retry fails again and brings the retry view back, with the progress still
            // hidden.
            waitFor(() -> retry.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, retry.getVisibility());
            assertEquals(View.GONE, progress.getVisibility());
        } finally {
            // Restarting in finally keeps the server up for the other tests even if an assertion
            // failed, and the statically imported server field then refers to the new instance.
            ShopDevice.server = shop.ShopServer.start(new java.io.File("stubs/shop/data"), port);
        }
    }
}
