/*
 * Tests the store locator screens, which place one marker per store of the saved country, frame
 * the camera around them, and offer a call or navigate dialog for a marker. setUp records the Play
 * services package and saves Bahrain as the country; individual tests then change the country, the
 * locale or the installed apps. Markers are read from each screen's retailerMarkerMap, and the
 * dialog items are used by index: 0 dials the store and 1 navigates to it.
 */
package com.welrivia.shopex.sharaf.StoreLocator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.ComponentName;
import android.os.Looper;

import com.google.android.gms.maps.model.Marker;
import com.welrivia.shopex.sharaf.StoreLocator.model.StoreMapItem;
import com.welrivia.shopex.sharaf.Utils.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class StoreLocatorTest {
    Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        // Every test starts with Bahrain saved; the tests that need another country override it.
        Common.getInstance().setPrefCountryCode("bh");
    }

    /** Titles and positions of the store markers, by title. */
    static Map<String, String> stores(Map<Marker, StoreMapItem> markers) {
        // TreeMap orders by title, so comparing maps does not depend on the order of the marker
        // map's keys.
        Map<String, String> out = new TreeMap<>();
        // Joins the position with double's toString, so 26.13 and 50.555 give "26.13,50.555".
        for (Marker m : markers.keySet()) out.put(m.getTitle(), m.getPosition().latitude + "," + m.getPosition().longitude);
        return out;
    }

    @Test
    public void marksTheStoresOfTheSavedCountryAndFramesThem() {
        StoreLocatorActivity a = Robolectric.buildActivity(StoreLocatorActivity.class).setup().get();
        // Runs the work posted to the main looper during setup so the markers exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> expected = new TreeMap<>();
        expected.put("Manama store", "26.2325,50.541");
        expected.put("Riffa store", "26.13,50.555");
        assertEquals(expected, stores(a.retailerMarkerMap));
        // The camera is centred between the outermost stores (bounds 26.13..26.2325, 50.541..50.555).
        assertEquals(50.548, a.getMap().getCameraPosition().target.longitude, 1e-9);
        double lat = a.getMap().getCameraPosition().target.latitude;
        assertTrue(lat > 26.13 && lat < 26.2325);
    }

    @Test
    public void huaweiScreenStartedDirectlyNamesTheStoresInTheAppLanguage() {
        // With Arabic saved as the app language, the Huawei screen gives its markers Arabic
        // titles.
        Common.getInstance().setPrefAppLocale("ar");
        StoreLocatorHMSActivity a = Robolectric.buildActivity(StoreLocatorHMSActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        for (com.huawei.hms.maps.model.Marker m : a.retailerMarkerMap.keySet()) titles.add(m.getTitle());
        // Sorted because the key set's iteration order is not fixed.
        java.util.Collections.sort(titles);
        assertEquals("[\u200E متجر الرفاع, \u200E متجر المنامة]", titles.toString());
    }

    @Test
    public void aCountryWithoutStoresLeavesTheMapEmpty() {
        // A country with no store data adds no markers.
        Common.getInstance().setPrefCountryCode("eg");
        StoreLocatorActivity a = Robolectric.buildActivity(StoreLocatorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.retailerMarkerMap.isEmpty());
    }

    @Test
    public void itemReaderReturnsTheStoresOfTheArray() throws Exception {
        // The reader takes a JSON array whose objects carry Name, PhoneNumber, Latitude and
        // Longitude.
        List<StoreMapItem> items = new MyItemReader().read(new java.io.ByteArrayInputStream(
                "[{\"Name\":\"Riffa store\",\"PhoneNumber\":\"+97317000002\",\"Latitude\":26.13,\"Longitude\":50.555}]".getBytes()));
        assertEquals(1, items.size());
        assertEquals("Riffa store", items.get(0).getTitle());
        assertEquals("+97317000002", items.get(0).getmNumber());
        // A delta of 0 requires the parsed longitude to match exactly.
        assertEquals(50.555, items.get(0).getPosition().longitude, 0);
    }

    static Marker marker(StoreLocatorActivity a, String title) {
        // Linear scan by title; when nothing matches it throws an AssertionError naming the title
        // so the test fails at the lookup.
        for (Marker m : a.retailerMarkerMap.keySet()) if (title.equals(m.getTitle())) return m;
        throw new AssertionError(title);
    }

    @Test
    public void callDialsTheStoreAndNavigateFallsBackToTheMapsWebLink() {
        StoreLocatorActivity a = Robolectric.buildActivity(StoreLocatorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.onInfoWindowClick(marker(a, "Riffa store"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The info-window dialog offers exactly two actions.
        assertEquals(2, dialog.getListView().getCount());
        // Item 0 starts ACTION_DIAL with a tel: URI built from the store's saved number.
        shadowOf(dialog).clickOnItem(0);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+97317000002", call.getDataString());

        a.onInfoWindowClick(marker(a, "Riffa store"));
        // Item 1, with no maps app resolving geo: links, falls back to a maps web URL carrying
        // "lat,long" and hl=en.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("https://maps.google.com/maps?q=26.13,50.555&hl=en", web.getDataString());
        // No package is set on the fallback intent, so any installed handler can take it.
        assertNull(web.getPackage());
    }

    @Test
    public void navigateOpensTheMapsAppWhenInstalled() {
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        // Adds an activity under the maps package with a VIEW/DEFAULT filter for the geo scheme,
        // so geo: intents resolve to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, filter);
        StoreLocatorActivity a = Robolectric.buildActivity(StoreLocatorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.onInfoWindowClick(marker(a, "Manama store"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent geo = shadowOf(app).getNextStartedActivity();
        // The geo: URI centres on the store and labels the query with the store title; the intent
        // is pinned to the maps package.
        assertEquals("geo:26.2325,50.541?q=26.2325,50.541(Manama store)", geo.getDataString());
        assertEquals("com.google.android.apps.maps", geo.getPackage());
    }
}
