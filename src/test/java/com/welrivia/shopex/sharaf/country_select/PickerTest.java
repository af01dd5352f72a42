/*
 * Drives the four country-and-language pickers and reads what they write to the app's
 * HybridSharafPref preferences. Each test opens a screen with an optional "url" extra, taps list
 * rows through the ListView's item-click path, and then checks the saved keys and the
 * WebHomeActivity intent the screen started. The first-run picker only records taps until Save is
 * pressed. The change screen applies each tap at once and restarts home with a cleared task. The
 * older list screens save the tapped country and pass any incoming link on to home.
 */
package com.welrivia.shopex.sharaf.country_select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.squareup.picasso.PicassoProvider;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.home.WebHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    Application app;
    /**
     * The same preferences file the screens write, read directly so the tests see exactly what was
     * saved.
     */
    SharedPreferences prefs;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.welrivia.shopex.sharaf.com.squareup.picasso");
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        prefs = app.getSharedPreferences("HybridSharafPref", Context.MODE_PRIVATE);
    }

    <T extends Activity> T open(Class<T> cls, String url) {
        // Every screen gets a "url" extra, null when the user came without a link.
        return Robolectric.buildActivity(cls, new Intent(app, cls).putExtra("url", url)).setup().get();
    }

    static void tap(Activity a, int listId, int row) {
        // The shadow's performItemClick goes through the list's item-click listener, as a user tap
        // would.
        shadowOf((ListView) a.findViewById(listId)).performItemClick(row);
    }

    /** The next activity the app started, skipping none: it must be WebHomeActivity. */
    Intent nextHome() {
        // getNextStartedActivity removes the intent it returns, so successive calls step through
        // started screens; if nothing was started it returns null and the next line fails the
        // test.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebHomeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    String pref(String key) {
        // An unset key reads as "", which lets a test assert that nothing was saved yet.
        return prefs.getString(key, "");
    }

    @Test
    public void firstRunPickerStoresTheChoiceOnSaveAndOpensHome() {
        CountryAndLanguageHomeActivity a = open(CountryAndLanguageHomeActivity.class, null);
        View save = a.findViewById(R.id.cl_hb_save);
        // Save stays hidden until a country has been picked.
        assertEquals(View.GONE, save.getVisibility());
        tap(a, R.id.rv_countries, 1); // Bahrain, with its default language English
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals("", pref("prefLocationCode")); // a tap only records the choice
        tap(a, R.id.rv_language, 1); // Arabic
        save.performClick();

        assertEquals("Bahrain", pref("prefLocation"));
        assertEquals("bh", pref("prefLocationCode"));
        assertEquals("ar", pref("prefAppLocale"));
        // Choosing Arabic adds "ar/" to the country's base URL; English, in the next test, adds
        // nothing.
        assertEquals("https://bahrain.store.example/ar/", pref("prefBaseCountryUrl"));
        assertEquals("https://bahrain.store.example/ar/", pref("prefLaunchCountryUrl"));
        assertNull(nextHome().getStringExtra("url"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void firstRunPickerOpensTheLinkTheUserCameWith() {
        CountryAndLanguageHomeActivity a = open(CountryAndLanguageHomeActivity.class, "sharafdg://open?link=https%3A%2F%2Fuae.store.example%2Fdeals%2F");
        tap(a, R.id.rv_countries, 0); // UAE alone: its default language comes with it
        a.findViewById(R.id.cl_hb_save).performClick();

        assertEquals("en", pref("prefAppLocale"));
        assertEquals("https://uae.store.example/", pref("prefBaseCountryUrl"));
        assertEquals("https://uae.store.example/deals/", nextHome().getStringExtra("url"));
    }

    @Test
    public void changeScreenAppliesATapAtOnceAndReloadsHome() {
        // commit() writes synchronously, so the screen already sees Bahrain and Arabic when it is
        // created.
        prefs.edit().putString("prefLocationCode", "bh").putString("prefAppLocale", "ar").commit();
        CountryAndLanguageActivity a = open(CountryAndLanguageActivity.class, null);
        tap(a, R.id.rv_countries, 0); // UAE
        assertEquals("ae", pref("prefLocationCode"));
        assertEquals("https://uae.store.example/ar/", pref("prefBaseCountryUrl"));
        // CLEAR_TASK removes the old home, so home reloads under the new country instead of
        // returning to the old page.
        assertTrue((nextHome().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());

        // This second screen starts from the UAE saved above; a language tap keeps the country and
        // drops the "ar/" suffix.
        CountryAndLanguageActivity b = open(CountryAndLanguageActivity.class, null);
        tap(b, R.id.rv_language, 0); // English
        assertEquals("en", pref("prefAppLocale"));
        assertEquals("https://uae.store.example/", pref("prefBaseCountryUrl"));
        nextHome();
    }

    @Test
    public void olderPickersStartedByIntentStoreTheTappedCountry() {
        CountrySelectListActivity a = open(CountrySelectListActivity.class, null);
        // Two countries are listed: UAE in row 0 and Bahrain in row 1.
        assertEquals(2, ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount());
        tap(a, R.id.listview, 1);
        assertEquals("bh", pref("prefLocationCode"));
        assertNull(nextHome().getStringExtra("url"));

        // This variant passes its incoming url on to home unchanged.
        CountrySelectListHomeActivity b = open(CountrySelectListHomeActivity.class, "https://uae.store.example/deals/");
        tap(b, R.id.listview, 0);
        assertEquals("ae", pref("prefLocationCode"));
        assertEquals("https://uae.store.example/deals/", nextHome().getStringExtra("url"));
    }
}
