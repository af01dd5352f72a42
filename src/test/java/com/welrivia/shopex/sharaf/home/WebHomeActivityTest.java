package com.welrivia.shopex.sharaf.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.squareup.picasso.PicassoProvider;
import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.StoreLocator.StoreLocatorActivity;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.country_select.CountryAndLanguageActivity;
import com.welrivia.shopex.sharaf.notification.NotificationListActivity;
import com.welrivia.shopex.sharaf.host.ShadowDeviceWebView;
import com.welrivia.shopex.sharaf.model.User;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

/** The shop home screen as the app runs it, against the shop stand-in, with the device's WebView. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = ShadowDeviceWebView.class)
public class WebHomeActivityTest {
    static final String ALICE = "wordpress_logged_in_5f2a=alice%7C1893456000%7CqT9sLk2%7C5f2a9c";
    static ShopServer server;
    static String base;
    /**
     * Collects records across successive ShadowDeviceWebView.takeLoads() polls in waitLoaded, so a
     * match seen in an earlier poll is not lost; cleared once the wanted URL appears.
     */
    final java.util.List<String> loads = new java.util.ArrayList<>();
    /**
     * Kept for driving the running screen later: newIntent for a link's intent and
     * pause().resume() after a config change.
     */
    org.robolectric.android.controller.ActivityController<WebHomeActivity> controller;
    WebHomeActivity home;
    WebView web;
    Application app;

    @BeforeClass
    public static void startShop() throws Exception {
        server = ShopServer.start(new File("stubs/shop/data"));
        // Every expected URL in this class is built on this country and language path under the
        // server root.
        base = server.root() + "/uae/en/";
        File settings = File.createTempFile("remote-config", ".json");
        // The template is parsed as JSON rather than copied as text so that a single value can be
        // added before writing it out.
        JSONObject values = new JSONObject(new String(Files.readAllBytes(new File("stubs/shop/remote-config.template.json").toPath()),
                StandardCharsets.UTF_8).replace("{server}", server.root()));
        // The value is a string holding JSON, the same form the AnimatedSearchField value takes
        // further down.
        values.put("useSearchOptimization", "{\"default\":true}");
        Files.write(settings.toPath(), values.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.settings", settings.getAbsolutePath());
    }

    @AfterClass
    public static void stopShop() {
        server.stop();
    }

    @Before
    public void startHome() {
        app = RuntimeEnvironment.getApplication();
        // (no comment)
        shadowOf(Looper.getMainLooper()).idle(); // the start's remote-config sync ends, as before a launch
        Robolectric.setupContentProvider(PicassoProvider.class, "com.welrivia.shopex.sharaf.com.squareup.picasso");
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        Common c = Common.getInstance();
        // Clears session, user, badge count and the cart-fetch flag that an earlier test may have
        // left in the Common singleton.
        c.setUserSession("");
        c.setCurrUser(null);
        c.setBadgeCount("");
        c.setFetchCartCount(false);
        // (no comment)
        deleteTree(new File(app.getCacheDir(), "http-cache")); // no cart answer cached by an earlier test
        c.setPrefCountryCode("ae");
        c.setPrefAppLocale("en");
        c.setBaseCountryUrl(base);
        c.setCountryLaunchUrl(base);
        // No social account is signed in unless a test sets one.
        AccessToken.setCurrentAccessToken(null);
        // setup() runs create, start and resume; the controller stays available for later
        // lifecycle calls.
        controller = Robolectric.buildActivity(WebHomeActivity.class).setup();
        home = controller.get();
        web = home.findViewById(R.id.mWebView);
        waitLoaded(base);
        // Drops the scripts run during the first load, so script checks in a test see only what
        // happened after it began.
        ShadowDeviceWebView.takeScripts();
        // getNextStartedActivity removes one recorded intent per call and returns null when none
        // are left, so this loop empties the start-up intents.
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    // ---- loading, link routing, menu, back ----

    @Test
    public void loadsTheCountryBaseUrlWithTheAppCookiesThenANewIntentsUrl() {
        assertEquals(base, web.getUrl());
        String cookies = CookieManager.getInstance().getCookie(base);
        // The app's own cookies must be set for the shop's URL; the whole cookie string is the
        // failure message.
        assertTrue(cookies, cookies.contains("isMobileApp=1") && cookies.contains("app_platform=android")
                && cookies.contains("supportNewDesign=1") && cookies.contains("in_app_lang="));

        // The singleTask screen gets a link's intent while it runs.
        controller.newIntent(new Intent().putExtra("url", base + "deals/"));
        // The new intent's url extra is expected to replace the page in the running screen.
        waitLoaded(base + "deals/");
        assertEquals(base + "deals/", web.getUrl());
    }

    @Test
    public void linksToOtherAppsStartTheMatchingIntent() {
        // tap returns true when the client took the URL away from the WebView, here to a dial
        // intent carrying the link as data.
        assertTrue(tap("tel:+97142345678"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+97142345678", dial.getDataString());

        // Mail, map and store links each become ACTION_VIEW with the link unchanged as data.
        for (String link : Arrays.asList("mailto:help@example.com", "geo:25.2,55.27", "market://details?id=x")) {
            assertTrue(tap(link));
            Intent view = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link, view.getDataString());
        }

        // An sms link is split: the number before the query goes to the address extra and the body
        // parameter to sms_body.
        assertTrue(tap("sms:+971501234567?body=hi"));
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals("hi", sms.getStringExtra("sms_body"));
        assertEquals("+971501234567", sms.getStringExtra("address"));

        // A web link to another site leaves the app as a view intent of the same URL.
        assertTrue(tap("https://wa.me/971501234567"));
        assertEquals("https://wa.me/971501234567", shadowOf(app).getNextStartedActivity().getDataString());

        // No app takes the intent:// link, so its fallback opens in the WebView.
        assertTrue(tap("intent://scan/#Intent;scheme=zxing;S.browser_fallback_url=" + Uri.encode(base + "scan-help/") + ";end"));
        // The fallback was percent-encoded inside the intent link, so reaching the plain scan-help
        // URL shows it was decoded and loaded.
        waitFor(() -> (base + "scan-help/").equals(web.getUrl()));
    }

    @Test
    public void shopLinksLoadInPlaceAndTheBaseUrlGoesHome() {
        // The client handles the shop link itself by loading it in place, which leaves two history
        // entries: the base page and the product page.
        assertTrue(tap(base + "product/samsung-tv/"));
        waitLoaded(base + "product/samsung-tv/");
        assertEquals(base + "product/samsung-tv/", web.getUrl());
        assertEquals(2, web.copyBackForwardList().getSize());

        // The bare base URL is not loaded in place; the screen is restarted with
        // FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue(tap(base));
        Intent homeIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebHomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        assertTrue((homeIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void checkoutPagesStayInTheWebView() {
        // isCheckOutPage is expected to be true once the checkout URL has loaded.
        assertTrue(tap(base + "checkout/"));
        waitLoaded(base + "checkout/");
        assertTrue(home.isCheckOutPage());
        // During checkout a tapped link is left to the WebView; so is a redirect that no one tapped.
        assertFalse(tap(base + "terms/"));
        // An UNKNOWN_TYPE hit test stands for a load no one tapped; processReqLoad returning false
        // leaves it to the WebView as well.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        assertFalse(home.processReqLoad(web, base + "some-redirect/"));
    }

    @Test
    public void searchUrlsLoadInPlaceAndFillTheSearchBar() {
        // The search URL is handled in place, and its q value is expected to be copied into the
        // search bar.
        assertTrue(tap(base + "?q=tv&post_type=product"));
        EditText search = home.findViewById(R.id.search_txt);
        waitFor(() -> "tv".contentEquals(search.getText()));
        assertEquals(base + "?q=tv&post_type=product", web.getUrl());
    }

    @Test
    public void logoutUrlOrBridgeEndsTheSessionAndGoesHome() throws Exception {
        // The cookie and session are set by hand so the logout can be seen to remove each of them.
        CookieManager.getInstance().setCookie(base, ALICE);
        Common.getInstance().setUserSession(ALICE + ";");
        Common.getInstance().setCurrUser(new User());
        // The logout URL clears the session, the user and the shop's cookies, then restarts the
        // home screen.
        assertTrue(tap(base + "my-account/customer-logout/"));
        assertNull(Common.getInstance().getUserSession());
        assertNull(Common.getInstance().getCurrUser());
        assertNull(CookieManager.getInstance().getCookie(base));
        assertEquals(WebHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The page's own logout calls the bridge.
        Common.getInstance().setUserSession(ALICE + ";");
        Common.getInstance().setCurrUser(new User());
        // The bridge's logoutUser gives the same result without any URL being tapped.
        bridge("logoutUser");
        assertNull(Common.getInstance().getUserSession());
        assertNull(Common.getInstance().getCurrUser());
        assertEquals(WebHomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backWalksTheHistoryThenAsksToExit() {
        // Two taps build a three-page history: base, category, product.
        tap(base + "c/tvs/");
        waitLoaded(base + "c/tvs/");
        tap(base + "product/samsung-tv/");
        waitLoaded(base + "product/samsung-tv/");

        // Each back press steps one page back in the WebView's history instead of leaving the
        // screen.
        back();
        waitLoaded(base + "c/tvs/");
        back();
        waitLoaded(base);
        // No dialog yet after two presses: the exit prompt is only offered once history is empty.
        assertNull(ShadowDialog.getLatestDialog());
        // With no history left, back shows a dialog and the activity keeps running.
        back();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void menuItemsFromTheConfigOpenTheirTargets() {
        // menuItem passes the item's index in the config-driven list as its id, which is what
        // onOptionsItemSelected is expected to dispatch on.
        home.onOptionsItemSelected(menuItem("cart"));
        waitFor(() -> (base + "cart/").equals(web.getUrl()));

        // Sharing wraps an ACTION_SEND intent in a chooser; its text begins with the current cart
        // URL followed by a query string.
        home.onOptionsItemSelected(menuItem("share"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).startsWith(base + "cart/?"));

        // The remaining items each start their own screen, checked by component class name.
        home.onOptionsItemSelected(menuItem("store_locator"));
        assertEquals(StoreLocatorActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.onOptionsItemSelected(menuItem("change_country"));
        assertEquals(CountryAndLanguageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.onOptionsItemSelected(menuItem("alert"));
        assertEquals(NotificationListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- search bar, cart badge, account, sign-in, bridge ----

    @Test
    public void searchKeyLoadsTheQueryOnTheBaseUrl() {
        EditText search = home.findViewById(R.id.search_txt);
        // Focus and typed text come first, as on the device, before the editor action.
        search.requestFocus();
        search.getText().append("samsung tv");
        // IME_ACTION_SEARCH stands for the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> web.getUrl().startsWith(base + "?q="));
        // The space in the query is percent-encoded: samsung tv becomes samsung%20tv.
        assertEquals(base + "?q=samsung%20tv&post_type=product", web.getUrl());
    }

    @Test
    public void searchHintCycleSurvivesASwitchToArabicOnItsLastWord() throws Exception {
        // The property's path is saved and put back in finally.
        String settings = System.getProperty("remoteconfig.settings");
        JSONObject values = new JSONObject(new String(Files.readAllBytes(new File(settings).toPath()), StandardCharsets.UTF_8));
        // English has five placeholders and Arabic four, so the English last word, Home Appliances
        // at index 4, has no Arabic entry at the same index; that is the switch this test makes.
        values.put("AnimatedSearchField", "{\"ae\":{\"placeholders_en\":[\"Brands\",\"TVs\",\"Mobiles\",\"Laptops\",\"Home Appliances\"],"
                + "\"placeholders_ar\":[\"ماركات\",\"جوالات\",\"حواسيب\",\"أجهزة\"],\"constant_en\":\"Search for\",\"constant_ar\":\"بحث عن\","
                + "\"forwardSpeed\":0.3,\"reverseSpeed\":0.15,\"delay\":1}}");
        try {
            // ServedConfig.sync gets the changed values directly, and the settings file is left as
            // it was.
            com.welrivia.shopex.sharaf.Utils.ServedConfig.sync(values.toString());
            // Pausing and resuming lets the resumed screen read the synced config.
            controller.pause().resume();
            EditText search = home.findViewById(R.id.search_txt);
            search.getOnFocusChangeListener().onFocusChange(search, false); // the user leaves the search bar
            // Advances looper time in 250 ms steps, at most 200 steps or 50 seconds, until the
            // English hint reaches its last word.
            for (int i = 0; i < 200 && !"Search for Home Appliances".contentEquals(search.getHint()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            }
            assertEquals("Search for Home Appliances", search.getHint().toString());
            Common.getInstance().setPrefAppLocale("ar");
            // Three seconds of looper time let the hint redraw in Arabic; only the constant prefix
            // is checked, since which placeholder shows depends on timing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(search.getHint().toString(), search.getHint().toString().startsWith("بحث عن"));
        } finally {
            System.setProperty("remoteconfig.settings", settings);
        }
    }

    @Test
    public void cartCountComesFromTheShopWithThePageCookies() {
        CookieManager.getInstance().setCookie(base, ALICE);
        home.fetchCartCount();
        waitFor(() -> "3".equals(Common.getInstance().getBadgeCount()));
        // The badge is drawn from that count in the cart icon of the toolbar's menu.
        settle(200);
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        android.graphics.drawable.Drawable icon = menu.findItem(menuIndex("cart")).getIcon();
        // Robolectric's legacy canvas shadow records drawn text, so drawing the icon onto a 96x96
        // bitmap shows which number the badge paints.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(96, 96, android.graphics.Bitmap.Config.ARGB_8888));
        icon.setBounds(0, 0, 96, 96);
        icon.draw(canvas);
        org.robolectric.shadows.ShadowLegacyCanvas drawn = org.robolectric.shadow.api.Shadow.extract(canvas);
        // The last text drawn must be the count, 3.
        assertEquals("3", drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text);
    }

    @Test
    public void chatButtonThePageShowsOpensTheCountrysConversations() throws Exception {
        View chat = home.findViewById(R.id.chat_layout_base);
        // The bridge argument is the string "true", not a boolean.
        bridge("toggleFreshChatBtn", "true");
        assertEquals(View.VISIBLE, chat.getVisibility());
        ShadowLog.clear();
        home.findViewById(R.id.chat_btn).performClick();
        // The chat library's log, captured by ShadowLog, shows conversations tagged with the saved
        // country code ae.
        assertTrue(ShadowLog.getLogsForTag("Freshchat").toString().contains("show conversations ConversationOptions{tags=[ae], title=}"));
        bridge("toggleFreshChatBtn", "false");
        assertEquals(View.GONE, chat.getVisibility());
    }

    @Test
    public void profileComesFromTheShopForTheLoginCookie() {
        // A one-element array lets the callback lambda set a flag the test can poll.
        final boolean[] shown = {false};
        Common.getInstance().setUserSession(ALICE + ";");
        // The callback runs once the profile has been fetched and shown, so waitFor can wait on
        // it.
        home.getUserProfile(() -> shown[0] = true);
        waitFor(() -> shown[0]);
        assertEquals("Alice", Common.getInstance().getCurrUser().getFirstname());

        // An unknown login cookie: the shop answers 401 and no user is set.
        Common.getInstance().setCurrUser(null);
        Common.getInstance().setUserSession("wordpress_logged_in_x=nobody;");
        home.getUserProfile(null);
        // With no callback to wait on, a fixed second of looper time lets the request finish
        // before the user is checked.
        settle(1000);
        assertNull(Common.getInstance().getCurrUser());
    }

    @Test
    public void theLoginCookieOfAPageSignsTheUserIn() {
        // Opening my-account with the login cookie in the WebView is expected to copy it into the
        // session, then fetch the profile and the cart count.
        CookieManager.getInstance().setCookie(base, ALICE);
        tap(base + "my-account/");
        waitFor(() -> Common.getInstance().getCurrUser() != null && "3".equals(Common.getInstance().getBadgeCount()));
        // trim() ignores whitespace around the stored session.
        assertEquals(ALICE + ";", Common.getInstance().getUserSession().trim());
        // The full name joins the profile's first and last names.
        assertEquals("Alice Haddad", Common.getInstance().getCurrUser().getFullName());
    }

    @Test
    public void bridgeCallsReachTheirEffects() throws Exception {
        // The count reaches the badge through the bridge rather than a shop request.
        bridge("updateCartCount", 4);
        settle(200);
        assertEquals("4", Common.getInstance().getBadgeCount());

        ShadowLog.clear();
        bridge("logAnalyticsEvent", "{\"event\":\"login\",\"params\":{\"method\":\"email\"}}");
        // Every logged event carries client_platform=android next to its own params.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("logEvent: login {client_platform=android, method=email}"));
        bridge("logAnalyticsEvent", "{\"event\":\"add_to_cart\",\"params\":{\"ecommerce\":{\"value\":null,\"items\":[{\"item_id\":\"p1\",\"price\":null,\"product_source\":null}]}}}");
        String log = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        // Null value and price become 0.0, and the null product_source is dropped from the item.
        assertTrue(log, log.contains("logEvent: add_to_cart {client_platform=android, items=[{item_id=p1, price=0.0}], value=0.0}"));

        bridge("updateSearchBarText", "samsung");
        waitFor(() -> "samsung".contentEquals(((EditText) home.findViewById(R.id.search_txt)).getText()));

        // Off the search pages the search bar gives way to the toolbar's search item.
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        // On the search page the toolbar's search item stays hidden while the search bar is shown.
        assertFalse(menu.findItem(menuIndex("search")).isVisible());
        // refreshPage to a product URL is expected to bring the toolbar's search item back.
        bridge("refreshPage", base + "product/x/");
        settle(200);
        assertTrue(menu.findItem(menuIndex("search")).isVisible());

        // signInCompletes is expected to load the given URL in the WebView.
        bridge("signInCompletes", base + "my-account/");
        waitFor(() -> (base + "my-account/").equals(web.getUrl()));
    }

    @Test
    public void socialSignInHandsTheUserBackToThePage() throws Exception {
        // Facebook: no account on the device is a cancel; with one, the user goes to the page.
        bridge("socialsignin", "fb");
        // (no comment)
        settle(300);
        // takeScripts drains the recorded scripts, so each check sees only scripts run since the
        // previous call.
        assertFalse(ShadowDeviceWebView.takeScripts().toString().contains("socialSignInCompletes"));
        // A current token with profile fields stands for an account signed in on the device.
        AccessToken.setCurrentAccessToken(new AccessToken("t1", "10001", Arrays.asList("public_profile", "email"),
                new JSONObject().put("first_name", "Alice").put("last_name", "Haddad").put("email", "alice@example.com")));
        bridge("socialsignin", "fb");
        // The page's completion callback gets the provider name and the profile as JSON.
        waitFor(() -> ShadowDeviceWebView.takeScripts().toString().contains("NativeAppHandler.socialSignInCompletes('fb',{\"first_name\":\"Alice\""));

        // Google: the sign-in screen's answer comes back to onActivityResult.
        bridge("socialsignin", "google");
        // The sign-in screen is started by its Play services action; no answer arrives until the
        // test hands one back.
        Intent signIn = shadowOf(app).getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        // receiveResult delivers the canceled result to onActivityResult, which must not call the
        // page back.
        shadowOf(home).receiveResult(signIn, android.app.Activity.RESULT_CANCELED, null);
        settle(200);
        assertFalse(ShadowDeviceWebView.takeScripts().toString().contains("socialSignInCompletes"));
        bridge("socialsignin", "google");
        signIn = shadowOf(app).getNextStartedActivity();
        // The OK result's extras carry the profile, and given_name is expected to reach the page
        // as first_name.
        shadowOf(home).receiveResult(signIn, android.app.Activity.RESULT_OK,
                new Intent().putExtra("email", "alice@example.com").putExtra("given_name", "Alice").putExtra("id_token", "g1"));
        waitFor(() -> ShadowDeviceWebView.takeScripts().toString().contains("socialSignInCompletes('google',{\"first_name\":\"Alice\""));
    }

    // ---- the page's auth challenges, capture requests and file chooser ----

    @Test
    public void basicAuthCredentialsGoOnlyToTheShopsHost() {
        // The same auth challenge is raised for the shop's host and for another host, and the
        // handler records each answer in order.
        java.util.List<String> answers = new java.util.ArrayList<>();
        for (String host : Arrays.asList(Uri.parse(base).getHost(), "other.example")) {
            shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, new android.webkit.HttpAuthHandler() {
                public void proceed(String user, String password) { answers.add(host + " proceed"); }
                public void cancel() { answers.add(host + " cancel"); }
            }, host, "shop");
        }
        // Only the shop's host gets credentials; the other host's challenge is cancelled.
        assertEquals(Arrays.asList(Uri.parse(base).getHost() + " proceed", "other.example cancel"), answers);
    }

    @Test
    public void captureRequestsAreAnsweredForTheShopsPagesOnly() {
        // capture returns the array that grant or deny fills, so the denial can be read after the
        // permission result comes back.
        String[] camera = capture(base, PermissionRequest.RESOURCE_VIDEO_CAPTURE);
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(asked));
        // The test answers with request code 1003, which the activity is expected to match to the
        // page's pending camera request.
        home.onRequestPermissionsResult(1003, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("deny", camera[0]);
        // A later microphone-only request asks for the microphone alone.
        capture(base, PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        // Only the resource the page asked for becomes an Android permission request.
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        // With the permissions held, the shop's page gets the camera and another site's does not.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Once both permissions are held, the shop's origin is granted at once without a new
        // permission request.
        assertEquals("grant", capture(base, PermissionRequest.RESOURCE_VIDEO_CAPTURE)[0]);
        // A page from another origin is denied even though the app holds the camera permission.
        assertEquals("deny", capture("https://other.example/", PermissionRequest.RESOURCE_VIDEO_CAPTURE)[0]);
        // A file chooser result with no chooser open is ignored.
        home.onActivityResult(1, android.app.Activity.RESULT_CANCELED, null);
    }

    /** A page of that origin asking for one capture resource; holds the app's answer. */
    String[] capture(String origin, String resource) {
        // The array lets the anonymous request's callbacks record the answer, which may arrive
        // after onPermissionRequest returns.
        String[] answer = {null};
        shadowOf(web).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(origin); }
            public String[] getResources() { return new String[]{resource}; }
            public void grant(String[] resources) { answer[0] = "grant"; }
            public void deny() { answer[0] = "deny"; }
        });
        return answer;
    }

    // ---- helpers: what the user, the page and the device do ----

    /** A tap on a link in the page, as the WebView hands it to its client. */
    boolean tap(String url) {
        // The hit test marks the load as an anchor tap, which is how the client tells a tap from a
        // redirect nobody tapped.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
        // A main-frame GET with a user gesture and no redirect, as a real link tap produces.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        // false means the WebView keeps the load; the shadow does not load it by itself, so tap
        // does.
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request);
        if (!handled) web.loadUrl(url);
        // Looper time lets loads and intents posted by the client take effect before the caller
        // checks them.
        settle(100);
        return handled;
    }

    void back() {
        // A full key press, down then up, as the device delivers it.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Looper time lets the history step or dialog take effect.
        settle(200);
    }

    /** The page calling its "android" bridge: on the WebView's bridge thread, a looper thread. */
    void bridge(String method, Object... args) throws Exception {
        // The object registered under the name android is searched by method name and argument
        // count, so overloads with other counts are skipped.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (!m.getName().equals(method) || m.getParameterCount() != args.length) continue;
            // Each call gets its own looper thread, as the page's calls arrive off the main
            // thread, so any hop to the main thread is exercised.
            HandlerThread thread = new HandlerThread("JavaBridge");
            thread.start();
            CountDownLatch done = new CountDownLatch(1);
            new Handler(thread.getLooper()).post(() -> {
                try {
                    m.invoke(bridge, args);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e.getCause());
                } finally {
                    // The latch is counted down in finally, so await returns as soon as the call
                    // ends.
                    done.countDown();
                }
            });
            // Ten seconds bound a call that never ends.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            thread.quitSafely();
            // Main-thread work posted by the bridge method runs here before the caller checks its
            // effects.
            settle(100);
            return;
        }
        // Reached only when no public method has both the name and the argument count.
        throw new AssertionError("no bridge method " + method);
    }

    android.view.MenuItem menuItem(String code) {
        // RoboMenuItem carries only the id, here the item's index in the config list.
        return new org.robolectric.fakes.RoboMenuItem(menuIndex(code));
    }

    int menuIndex(String code) {
        // Linear search by code; an unknown code fails the test at once rather than selecting the
        // wrong item.
        java.util.List<com.welrivia.shopex.sharaf.model.MenuItemCountry> items = ((BaseActivity) home).getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getCode().equals(code)) return i;
        }
        throw new AssertionError("no menu item " + code);
    }

    /** Waits until the WebView has loaded that URL. */
    void waitLoaded(String url) {
        // Matches records of the form URL followed by an arrow, taking every record that starts
        // with the wanted URL.
        waitFor(() -> {
            loads.addAll(ShadowDeviceWebView.takeLoads());
            return loads.stream().anyMatch(l -> l.startsWith(url + " -> "));
        });
        // Cleared so the next wait does not match a load seen here.
        loads.clear();
        settle(100);
    }

    /**
     * Deletes children first, because File.delete fails on a non-empty directory; listFiles
     * returns null for a plain file or a missing path, which ends the recursion.
     */
    static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteTree(c);
        f.delete();
    }

    /**
     * Advances the main looper's clock in 50 ms steps and sleeps 10 ms of real time between them
     * so other threads can post results; settle(100) is two steps, and any value from 1 to 50 is
     * one.
     */
    static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Checks up to 200 times with settle(50) between checks, at most 10 seconds of looper time and
     * about 2 seconds of real sleep, then fails.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) return;
            settle(50);
        }
        throw new AssertionError("condition not reached");
    }
}
