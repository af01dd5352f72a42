/*
 * A country and language picker where both choices are staged first and applied only on Save. A
 * row click stores the picked item in countryItem or languageItem, marks it in its adapter, and
 * shows the save button once both are set; picking a country also preselects its default language.
 * updateConfig then applies the country, then the language, through Common, opens the "url" intent
 * extra or home, and finishes. The position-based updateCountryConfig and updateLanguageConfig
 * instead apply a single choice at once and finish.
 */
package com.welrivia.shopex.sharaf.country_select;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welrivia.shopex.sharaf.R;
import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.activities.BaseActivity;
import com.welrivia.shopex.sharaf.analytics.AnalyticsHelper;
import com.welrivia.shopex.sharaf.country_select.adapter.Country_select_adapter_v2;
import com.welrivia.shopex.sharaf.country_select.adapter.Language_select_adapter_v2;
import com.welrivia.shopex.sharaf.model.ConfigItem;
import com.welrivia.shopex.sharaf.model.LanguageConfig;

import java.util.List;

public class CountryAndLanguageHomeActivity extends BaseActivity {
    Country_select_adapter_v2 mAdapter;
    Language_select_adapter_v2 mLAdapter;

    /**
     * Staged country. It is seeded from Common.getCountryItem() when that is non-null, so a single
     * language pick is then enough to show the save button.
     */
    ConfigItem countryItem;
    /**
     * Staged language. It starts null and is set by a language click or by the chosen country's
     * default language.
     */
    LanguageConfig languageItem;
    /**
     * Save button; it is hidden in onCreate and shown by showSaveBtn.
     */
    Button cl_hb_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUp(true);
        final String currentActivityName = this.getClass().getSimpleName();
        AnalyticsHelper.INSTANCE.logNativeScreenEvent(currentActivityName, "country picker");
        cl_hb_save = findViewById(R.id.cl_hb_save);

        setChatBtnVisibility(false);


        ListView listView = findViewById(R.id.rv_countries);
        ListView rv_lang = findViewById(R.id.rv_language);
        mAdapter = new Country_select_adapter_v2(this, R.layout.item_counties, null);
        mLAdapter = new Language_select_adapter_v2(this, R.layout.item_languages, null);
        listView.setAdapter(mAdapter);
        rv_lang.setAdapter(mLAdapter);


        ConfigItem selectCountryItem = Common.getInstance().getCountryItem();

        if (selectCountryItem != null) {
            countryItem = selectCountryItem;
        }
        // Stays hidden until showSaveBtn finds both selections, so Save cannot be pressed with
        // only half a choice.
        cl_hb_save.setVisibility(View.GONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                updateCountry(position);
            }
        });

        rv_lang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                updateLanguage(position);

            }
        });


        cl_hb_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateConfig();
            }
        });

    }

    /**
     * Stages the country at position, lets updateDefaultLanguage stage its default language, marks
     * the row selected and may show Save. If get throws, countryItem keeps its earlier value and
     * the exception is printed.
     */
    public void updateCountry(int position) {
        try {
            countryItem = mAdapter.getItemList().get(position);
            updateDefaultLanguage(countryItem);
            mAdapter.setSelectedCountryCode(countryItem.getCode());
            mAdapter.notifyDataSetChanged();
            showSaveBtn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows Save only when both a country and a language are staged; otherwise it returns and
     * leaves the button's visibility as it is.
     */
    public void showSaveBtn() {
        if (countryItem == null)
            return;
        if (languageItem == null)
            return;

        cl_hb_save.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the country's default language in the adapter, then stages the first list entry
     * whose code matches it. For example, a default code "ar" picks the first row with code "ar"
     * and stops the loop. With no default language, or no matching row, languageItem keeps its
     * previous value.
     */
    public void updateDefaultLanguage(ConfigItem item) {
        LanguageConfig defaultLanguageObj = item.getDefaultLang();
        if (defaultLanguageObj != null) {
            mLAdapter.setDefault_lang_code_country(defaultLanguageObj.getCode());
            mLAdapter.notifyDataSetChanged();
            List<LanguageConfig> languageConfigList = mLAdapter.getItemList();
            int size = languageConfigList.size();
            for (int i = 0; i < size; i++) {
                LanguageConfig languageConfigObj = languageConfigList.get(i);
                String languageCode = languageConfigObj.getCode();
                String defaultLangCode = defaultLanguageObj.getCode();
                if (languageCode.equals(defaultLangCode)) {
                    languageItem = languageConfigList.get(i);
                    break;
                }
            }
        }

    }

    /**
     * Stages the language at position, marks it selected in the adapter and shows Save if a
     * country is also staged. An out-of-range position is printed and nothing changes.
     */
    public void updateLanguage(int position) {
        try {
            languageItem = mLAdapter.getItemList().get(position);
            mLAdapter.setSelectedLanguageCode(languageItem.getCode());
            mLAdapter.notifyDataSetChanged();
            showSaveBtn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard as showSaveBtn(). Order matters: updateLanguageConfig takes its URLs from
     * getCountryConfig(), not from countryItem. The link the user came with (extra "url") is
     * opened once here, else home, because the two helpers do not reload it.
     */
    public void updateConfig() {
        if (countryItem == null)
            return;

        if (languageItem == null)
            return;

        updateCountryConfig(countryItem);
        updateLanguageConfig(languageItem);
        String url = getIntent().getStringExtra("url");
        if (url == null || url.equals("")) {
            Common.getInstance().loadHome();
        } else {
            Common.getInstance().openActByUrl(url);
        }
        finish();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_country_language_home_updated;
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
        // The up arrow closes the screen and discards the staged choices without applying them.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Immediate variant: applies the row at position, reloads home and closes. finish() runs even
     * after a failure.
     */
    public void updateLanguageConfig(int position) {
        try {

            ConfigItem country = Common.getInstance().getCountryConfig();
            LanguageConfig language = mLAdapter.getItemList().get(position);
            Common.getInstance().setPrefAppLocale(language.getCode());


            //update base api
            Common.getInstance().setBaseCountryUrl(country.getLangBaseUrl());
            Common.getInstance().setCountryLaunchUrl(country.getCLaunchUrl());

            Common.getInstance().loadHome();

        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }


    /**
     * Saves the locale and refreshes the URLs from Common's country config, but neither reloads
     * home nor finishes, because updateConfig handles both. The "language" user property gets the
     * lower-cased language name, and only when the code is non-empty.
     */
    public void updateLanguageConfig(LanguageConfig language) {
        try {
            ConfigItem country = Common.getInstance().getCountryConfig();
            Common.getInstance().setPrefAppLocale(language.getCode());
            //update base api
            Common.getInstance().setBaseCountryUrl(country.getLangBaseUrl());
            Common.getInstance().setCountryLaunchUrl(country.getCLaunchUrl());

            if (!language.getCode().equals("")) {
                AnalyticsHelper.INSTANCE.setUserProperty("language", language.getName().toLowerCase());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the country's English name, code and URLs, refreshes OneSignal, the chat lists and
     * the Ixlera state, re-initialises FreshChat and FCM, and sets the analytics country. Unlike
     * the position variant it does not set the cart-count flag, reload home or finish, because
     * updateConfig handles navigation.
     */
    public void updateCountryConfig(ConfigItem country) {
        try {

            //update base api
            String countryName = country.getCountryName("en");
            Common.getInstance().setPrefCountry(countryName);
            Common.getInstance().setPrefCountryCode(country.getCode());
            Common.getInstance().setBaseCountryUrl(country.getLangBaseUrl());
            Common.getInstance().setCountryLaunchUrl(country.getCLaunchUrl());
            Common.getInstance().updateCountryOneSignal();

            Common.getInstance().updateChatExclusionList();
            Common.getInstance().updateChatTagsList();
            if (country.isIxleraEnable()) {
                Common.getInstance().updateIxleraApiKey(country.getIxleraAPIKey());
                Common.getInstance().enableIxleraSDK(true);
            } else {
                Common.getInstance().enableIxleraSDK(false);
            }

            Common.getInstance().initFreshChat();
            Common.getInstance().initFCM();

            // An empty analytics code leaves the "country" user property unchanged.
            String userCountryCode = Common.getInstance().getCurrentCountryAnalytics(country.getCode());
            if (!userCountryCode.equals("")) {
                AnalyticsHelper.INSTANCE.setUserProperty("country", userCountryCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Immediate variant: applies the country at position, reloads home and closes even if a step
     * threw.
     */
    public void updateCountryConfig(int position) {
        try {
            ConfigItem country = mAdapter.getItemList().get(position);
            String countryName = country.getCountryName("en");
            Common.getInstance().setPrefCountry(countryName);
            Common.getInstance().setPrefCountryCode(country.getCode());


            //update base api
            Common.getInstance().setBaseCountryUrl(country.getLangBaseUrl());
            Common.getInstance().setCountryLaunchUrl(country.getCLaunchUrl());
            Common.getInstance().updateCountryOneSignal();
            Common.getInstance().updateChatExclusionList();
            Common.getInstance().updateChatTagsList();

            if (country.isIxleraEnable()) {
                Common.getInstance().updateIxleraApiKey(country.getIxleraAPIKey());
                Common.getInstance().enableIxleraSDK(true);
            } else {
                Common.getInstance().enableIxleraSDK(false);
            }
            Common.getInstance().initFreshChat();
            Common.getInstance().initFCM();
            // This variant sets the cart-count flag before loading home, which the staged
            // updateConfig path does not do.
            Common.getInstance().setFetchCartCount(true);
            Common.getInstance().loadHome();
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

}
