/*
 * Lets the user pick a country or a language from two lists, applies the choice at once to the
 * shared Common singleton, then closes the screen. onCreate builds both adapters with null data,
 * sends each list's clicks to updateCountryConfig or updateLanguageConfig, and logs the screen.
 * The "v2" config value changes only the toolbar title and the heading typefaces. Each update
 * method reads the clicked row from its adapter's item list, writes preferences and base URLs into
 * Common, empties the catalog items, logs analytics, calls loadHome and finishes. An exception
 * inside an update is printed and the activity still finishes, so any steps done before the
 * failure stay applied.
 */
package com.welrivia.shopex.sharaf.country_select;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.Utils.SplashLoader;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.analytics.AnalyticsHelper;
import com.welrivia.shopex.sharaf.country_select.adapter.Country_select_adapter_v2;
import com.welrivia.shopex.sharaf.country_select.adapter.Language_select_adapter_v2;
import com.welrivia.shopex.sharaf.model.ConfigItem;
import com.welrivia.shopex.sharaf.model.LanguageConfig;
import com.welrivia.shopex.sharaf.view.TypefaceTextView;

import org.json.JSONObject;

public class CountryAndLanguageActivity extends BaseActivity {
    /**
     * Country adapter; updateCountryConfig indexes its getItemList() with the clicked ListView
     * position.
     */
    Country_select_adapter_v2 mAdapter;
    /**
     * Language adapter; updateLanguageConfig indexes its getItemList() with the clicked ListView
     * position.
     */
    Language_select_adapter_v2 mLAdapter;
    TypefaceTextView tv_country,tv_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUp(true);

        // Read once; only the exact string "v2" turns on the styled header below, and any other
        // value keeps the layout defaults.
        String appVersion = Common.getInstance().getAppVersionFromConfig();

        tv_country =  findViewById(R.id.tv_country);
        tv_language =  findViewById(R.id.tv_language);
        setUpBackArrow(Common.getInstance().getBackArrowByDesign());
        if(appVersion.equals("v2")) {
            // A styling failure is printed and ignored, so the lists and click handlers below are
            // still set up.
            try {

                updateToolbarTxt(getResources().getString(R.string.header_select_country_language));
                tv_country.setTypefaceCustom(getResources().getString(R.string.NunitoSans_Bold));
                tv_language.setTypefaceCustom(getResources().getString(R.string.NunitoSans_Bold));
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        setChatBtnVisibility(false);
        logScreenEvent();
        ListView listView =  findViewById(R.id.rv_countries);
        ListView rv_lang =  findViewById(R.id.rv_language);
        // Both click handlers pass the ListView position straight to getItemList().get, so each
        // adapter's list order must match the displayed order.
        mAdapter = new Country_select_adapter_v2(this, R.layout.item_counties, null);
        mLAdapter = new Language_select_adapter_v2(this, R.layout.item_languages, null);
        listView.setAdapter(mAdapter);
        rv_lang.setAdapter(mLAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            updateCountryConfig(position);

            }
        });
        rv_lang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                updateLanguageConfig(position);

            }
        });
        // This is a second screen log, made through logNativeScreenEvent with this class's simple
        // name, and it is separate from the screen_view event that logScreenEvent sends.
        final String currentActivityName =  this.getClass().getSimpleName();
        AnalyticsHelper.INSTANCE.logNativeScreenEvent(currentActivityName, "country picker");
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_country_language_udpated;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything gives an empty options menu, while the home
        // arrow still reaches onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled by setHomeAsUp(true) only closes this screen and changes no
        // setting.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Applies the language at position. It saves the language code as the app locale, then
     * re-reads the base and launch URLs from the country config already stored in Common, not from
     * any list row.
     */
    public void updateLanguageConfig(int position)
    {
        try {

            ConfigItem country =  Common.getInstance().getCountryConfig();
            LanguageConfig language = mLAdapter.getItemList().get(position);
            Common.getInstance().setPrefAppLocale(language.getCode());


            //update base api
            Common.getInstance().setBaseCountryUrl(country.getLangBaseUrl());
            Common.getInstance().setCountryLaunchUrl(country.getCLaunchUrl());

            // The shared catalog list is emptied before loadHome runs.
            Common.getInstance().getCatalogItems().clear();
            Common.getInstance().loadHome();

            // An empty code is not set as the "language" user property, but it is still sent in
            // the analytics event below.
            if(!language.getCode().equals("")) {
                AnalyticsHelper.INSTANCE.setUserProperty("language", language.getCode());
            }

            //logevent
            Bundle bundle = new Bundle();
            bundle.putString( getResources().getString(R.string.Analytics_selected_language_key), language.getCode());
            AnalyticsHelper.INSTANCE.logEvent(getResources().getString(R.string.Analytics_Event_Language_Change), bundle);

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // finish() is outside the try, so the screen closes even when a step such as an
        // out-of-range get throws.
        finish();
    }
    /**
     * Sends a screen_view event with fixed screen_name and screen_class values.
     */
    public void logScreenEvent()
    {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "CountryAndLanguageHomeActivity");
        bundle.putString("screen_class", CountryAndLanguageHomeActivity.class.getName());
        AnalyticsHelper.INSTANCE.logEvent("screen_view", bundle);
    }
    /**
     * Applies the country at position. In order it stores the English name, the code and the URLs,
     * refreshes OneSignal, the chat lists and the Ixlera state, re-initialises FreshChat and FCM,
     * preloads promo assets, sets analytics and the cart-count flag, and then reloads home.
     */
    public void updateCountryConfig(int position)
    {
        try {

            ConfigItem country =  Common.getInstance().getCountryConfig();
            country = mAdapter.getItemList().get(position);
            // The name is always taken in "en", so the analytics value below is the lower-cased
            // English name whatever the UI language; for example, "Kuwait" is logged as "kuwait".
            String countryName = country.getCountryName("en");
            Common.getInstance().setPrefCountry(countryName);
            Common.getInstance().setPrefCountryCode(country.getCode());


            //update base api
            Common.getInstance().setBaseCountryUrl(country.getLangBaseUrl());
            Common.getInstance().setCountryLaunchUrl(country.getCLaunchUrl());
            Common.getInstance().updateCountryOneSignal();

            Common.getInstance().updateChatExclusionList();
            Common.getInstance().updateChatTagsList();

            Common.getInstance().getCatalogItems().clear();

            // Ixlera is switched off explicitly for countries without it, so moving away from a
            // country that had it disables the SDK.
            if(country.isIxleraEnable()){
                Common.getInstance().updateIxleraApiKey(country.getIxleraAPIKey());
                Common.getInstance().enableIxleraSDK(true);
            }else{
                Common.getInstance().enableIxleraSDK(false);
            }

            Common.getInstance().initFreshChat();
            Common.getInstance().initFCM();
            // Splash assets are preloaded only when the in-app promo config requests it.
            loadPreAssetsPromo();

            // An empty result from getCurrentCountryAnalytics leaves the "country" user property
            // as it was.
            String userCountryCode = Common.getInstance().getCurrentCountryAnalytics(country.getCode());
            if(!userCountryCode.equals("")) {
                AnalyticsHelper.INSTANCE.setUserProperty("country", userCountryCode);
            }
            // Sets Common's fetch-cart-count flag to true after the country change.
            Common.getInstance().setFetchCartCount(true);
            //logevent
            Bundle bundle = new Bundle();
            bundle.putString( getResources().getString(R.string.Analytics_selected_country_key), countryName.toLowerCase());
            AnalyticsHelper.INSTANCE.logEvent(getResources().getString(R.string.Analytics_Event_Country_Change), bundle);
            //refresh home app
            Common.getInstance().loadHome();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // This call runs after the catch, so a failed step still closes the screen.
        finish();
    }

    /**
     * Calls SplashLoader.preloadSplashAssets only when the promo config's "show_splashscreen" flag
     * is true. Any exception is printed and swallowed, so a promo problem does not stop the
     * country change that calls this method.
     */
    public void loadPreAssetsPromo()
    {
        try {
            JSONObject inAppObj  = Common.getInstance().getInAppPromoConfig();
            Common.getInstance().getStringJson(inAppObj,"promo_icon");
            Common.getInstance().getBooleanJson(inAppObj,"enable");
            Common.getInstance().getStringJson(inAppObj,"expiry");
            boolean showSplashInApp =  Common.getInstance().getBooleanJson(inAppObj,"show_splashscreen");
            if(showSplashInApp)
            {
                SplashLoader.preloadSplashAssets();
            }

          }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
