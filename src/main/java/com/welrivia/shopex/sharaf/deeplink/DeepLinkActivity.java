/*
 * Handles an incoming deep-link intent by running its data through Common.getUrlFromDeepLink and
 * then routing the result. If no base country URL is stored, it asks selectCountry to choose a
 * country from the link's host and the device locale's country. On success the link opens
 * directly; otherwise the country and language picker starts with the link in its "url" extra.
 * When a base URL already exists the link opens directly, and finish runs at the end of onCreate
 * on every branch.
 */
package com.welrivia.shopex.sharaf.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.country_select.CountryAndLanguageHomeActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class DeepLinkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        String data = intent.getDataString();
        Common.getInstance().showLog("actono: " + action);

        // A null or empty base URL means no country is stored yet, which sends control into the
        // selectCountry branch below.
        String baseurl = Common.getInstance().getBaseCountryUrl();


        // The raw intent data is replaced by the converted link, and a null result skips all
        // routing so only finish runs.
        data = Common.getInstance().getUrlFromDeepLink(data);

        if (data != null) {

            Common.getInstance().showLog("actono: " + action);

            if (data != null) {
                Common.getInstance().showLog("data: " + data);
            }

            Common.getInstance().showLog("data: " + data);

            // The device locale's country code, for example "AE" for a default locale of ar_AE, is
            // what selectCountry receives alongside the host.
            String country = Locale.getDefault().getCountry();

            String code = Locale.getDefault().getLanguage() + "_" + country;

            Common.getInstance().showLog("== code : " + code);

            String host = "";

            // If the link cannot be parsed as a java.net.URL, for example because of an unknown
            // scheme, host stays "" and selectCountry gets an empty host.
            try {
                URL url = new URL(data);
                host = url.getHost();
                Common.getInstance().showLog("== Host : " + host);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (baseurl == null || baseurl.equals("")) {

                if (Common.getInstance().selectCountry(host, country)) {
                    Common.getInstance().openActByUrl(data);
                } else {
                    // NEW_TASK combined with CLEAR_TASK makes the picker the root of a fresh task,
                    // and the extra hands it the link.
                    Intent mainIntent = new Intent(this, CountryAndLanguageHomeActivity.class);
                    mainIntent.putExtra("url", data);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);
                }
            } else {
                Common.getInstance().openActByUrl(data);
            }

        }

        finish();
    }
}
