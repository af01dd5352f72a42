/*
 * Exercises the link routing through Common.openActByUrl and selectCountry, the manifest's link
 * screens, Splash, the campaign callbacks on SharafApp and the chat link handler. State is shared
 * through the "HybridSharafPref" preferences: chosen() seeds the country and language there, and
 * the asserts read back what the app saved. Each routing result is read with next(), which takes
 * one started intent off Robolectric's queue, so every call must match exactly one started
 * activity.
 */
package com.welrivia.shopex.sharaf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.freshchat.consumer.sdk.Freshchat;
import com.ixlera.sdk.injector.callback.InjectorSource;
import com.welrivia.shopex.sharaf.StoreLocator.StoreLocatorActivity;
import com.welrivia.shopex.sharaf.Utils.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LinkRoutingTest {
    Application app;
    SharedPreferences prefs;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        // Same preferences file the app writes to, so tests can seed a country and check what
        // selectCountry stored.
        prefs = app.getSharedPreferences("HybridSharafPref", Context.MODE_PRIVATE);
    }

    void chosen(String code, String lang) {
        // commit() writes synchronously, so the values are saved before the code under test reads
        // them.
        prefs.edit().putString("prefLocationCode", code).putString("prefAppLocale", lang).commit();
    }

    /** The next activity the app started: its class, and its "url" extra (or "-" for none). */
    String next() {
        // Removes and returns the oldest started intent, or null when none is left, so each call
        // consumes one start.
        Intent i = shadowOf(app).getNextStartedActivity();
        if (i == null) return null;
        String url = i.hasExtra("url") ? i.getStringExtra("url") : "-";
        // The regex drops everything up to the last dot, so
        // "com.welrivia.shopex.sharaf.home.WebHomeActivity" and a leading-dot short name both
        // become "WebHomeActivity".
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + url;
    }

    /** A tap on a link: the VIEW intent, started in the activity the manifest resolves it to. */
    String open(String link, String expectedActivity) throws Exception {
        // The BROWSABLE category makes the intent match the filters a tapped link would match;
        // resolveActivity then picks the manifest entry.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        String cls = app.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(expectedActivity, cls.replaceAll(".*\\.", ""));
        // asSubclass lets buildActivity take the resolved class and throws ClassCastException if
        // the manifest name is not an Activity.
        Robolectric.buildActivity(Class.forName(cls).asSubclass(android.app.Activity.class), view).setup();
        return next();
    }

    @Test
    public void openActByUrlOpensTheScreenOfEachKindOfLink() {
        // Bahrain and Arabic: each expected URL below uses the Bahrain host and the /ar/ path
        // segment taken from these prefs.
        chosen("bh", "ar");
        Common c = Common.getInstance();
        c.openActByUrl("sharafdg://home");
        assertEquals("WebHomeActivity -", next());
        c.openActByUrl("sharafdg://profile");
        // The profile link becomes the my-account page under the saved country's host and
        // language.
        assertEquals("WebHomeActivity https://bahrain.store.example/ar/my-account/", next());
        c.openActByUrl("sharafdg://storelocator");
        Intent locator = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreLocatorActivity.class.getName(), locator.getComponent().getClassName());
        // The link parameter is URL-decoded: %3A%2F%2F becomes "://" and %2F becomes "/".
        c.openActByUrl("sharafdg://open?link=https%3A%2F%2Fbahrain.store.example%2Far%2Fdeals%2F");
        assertEquals("WebHomeActivity https://bahrain.store.example/ar/deals/", next());
        c.openActByUrl("sharafdg://app?Link=bahrain.store.example/ar/deals/");
        assertEquals("WebHomeActivity http://bahrain.store.example/ar/deals/", next());
        c.openActByUrl("https://bahrain.store.example/ar/verify/abc1/?key=k2");
        // A verify path is rewritten to my-account, and the rest of the path and the query are
        // kept.
        assertEquals("WebHomeActivity https://bahrain.store.example/ar/my-account/abc1/?key=k2", next());
        c.openActByUrl("https://bahrain.store.example/ar/");
        // The bare country home URL opens the home screen with no url extra.
        assertEquals("WebHomeActivity -", next());
        c.openActByUrl("https://bahrain.store.example/ar/search/?q=tv");
        // A search URL goes out with its URL unchanged and showSearch set to true; its target
        // class is not checked here.
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals("https://bahrain.store.example/ar/search/?q=tv", search.getStringExtra("url"));
        assertTrue(search.getBooleanExtra("showSearch", false));
        c.openActByUrl("sharafdg://product/12");
        // An app-scheme path with no route starts nothing.
        assertNull(next());
    }

    @Test
    public void selectCountryTakesTheCountryOfTheLinkHostElseOfTheDevice() {
        Common c = Common.getInstance();
        // Neither the host nor the device country "US" maps to a country: returns false and stores
        // no code.
        assertFalse(c.selectCountry("other.example", "US"));
        assertEquals("", prefs.getString("prefLocationCode", ""));
        // A country host wins over the device country; its base URL is saved with a trailing
        // slash.
        assertTrue(c.selectCountry("bahrain.store.example", "US"));
        assertEquals("bh", prefs.getString("prefLocationCode", ""));
        assertEquals("https://bahrain.store.example/", prefs.getString("prefBaseCountryUrl", ""));
        // With an empty host the device country is used, saved in lower case: "AE" becomes "ae".
        assertTrue(c.selectCountry("", "AE"));
        assertEquals("ae", prefs.getString("prefLocationCode", ""));
    }

    @Test
    public void linkScreensSetTheCountryOrAskForItThenRouteTheLink() throws Exception {
        // no country yet; the link's host is a country's: chosen from it, and the target decoded
        assertEquals("WebHomeActivity https://bahrain.store.example/deals/",
                open("sharafdg://link?url=https%3A%2F%2Fbahrain.store.example%2Fdeals%2F", "DeepLinkActivity"));
        // DeepLinkActivity saved the country it took from the link's host before routing.
        assertEquals("bh", prefs.getString("prefLocationCode", ""));
        // a country is set: the app's scheme and shop pages route at once
        assertEquals("StoreLocatorActivity -", open("sharafdg://storelocator", "DeepLinkService"));
        assertEquals("WebHomeActivity https://bahrain.store.example/my-account/x/?from=mail",
                open("https://bahrain.store.example/verify/x/?from=mail", "DeepLinkService"));
        // no country and no country's host: the picker, holding the link
        prefs.edit().clear().commit();
        // The picker receives the link undecoded and unrouted in its url extra.
        assertEquals("CountryAndLanguageHomeActivity sharafdg://profile", open("sharafdg://profile", "DeepLinkService"));
    }

    @Test
    public void splashTakesTheLinkFromItsFallbackParameters() {
        chosen("bh", "en");
        Intent branch = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://shop.app.link/a1?%24og_url=https%3A%2F%2Fbahrain.store.example%2Foffers%2F"));
        Robolectric.buildActivity(Splash.class, branch).setup();
        // Splash routes after a delay, so the clock is advanced before reading the next start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("WebHomeActivity https://bahrain.store.example/offers/", next());
    }

    @Test
    public void campaignAndChatLinksRouteTheSameWay() {
        SharafApp sharaf = (SharafApp) app;
        // A plain https link from a campaign sets the country from its host ("uae" becomes "ae")
        // before opening it.
        sharaf.onOpenUrl(InjectorSource.PUSH, "https://uae.store.example/offers/");
        assertEquals("ae", prefs.getString("prefLocationCode", ""));
        assertEquals("WebHomeActivity https://uae.store.example/offers/", next());
        // onDeepLink routes app-scheme links the same way openActByUrl does.
        sharaf.onDeepLink(InjectorSource.PUSH, "sharafdg://open?link=https%3A%2F%2Fuae.store.example%2Fdeals%2F");
        assertEquals("WebHomeActivity https://uae.store.example/deals/", next());

        Freshchat chat = Freshchat.getInstance(app);
        // The handler returns true and opens this help URL in WebHomeActivity.
        assertTrue(chat.getCustomLinkHandler().handleLink("https://help.sharafdg.example/faq/", new Bundle()));
        assertEquals("WebHomeActivity https://help.sharafdg.example/faq/", next());
        // For an unrelated host it returns false, and no activity is started.
        assertFalse(chat.getCustomLinkHandler().handleLink("https://other.example/", new Bundle()));
        assertNull(next());
    }
}
