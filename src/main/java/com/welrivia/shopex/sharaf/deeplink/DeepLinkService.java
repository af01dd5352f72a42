/*
 * Uses the same routing as DeepLinkActivity, but works on the raw intent data string with no
 * conversion step. If no base country URL is stored, selectCountry is tried with the link's host
 * and the locale country. A match opens the link at once; no match starts the country and language
 * picker, passing the link as the "url" extra. When a base URL exists the link opens directly.
 * Null intent data skips routing, and the activity finishes at the end of onCreate.
 */
package com.welrivia.shopex.sharaf.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.country_select.CountryAndLanguageHomeActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class DeepLinkService extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        String data = intent.getDataString();

        Common.getInstance().showLog("actono: " + action);

        // Read before routing, because a null or empty value decides whether a country still has
        // to be chosen.
        String baseurl = Common.getInstance().getBaseCountryUrl();

        String url = data != null ? Uri.parse(data).getQueryParameter("param") : null;

        if (data != null) {

            Common.getInstance().showLog("actono: " + action);

            if (data != null) {
                Common.getInstance().showLog("data: " + data);
            }

            Common.getInstance().showLog("data: " + data);

            // For a default locale such as en_AE this yields "AE", which is then checked against
            // the link host.
            String country = Locale.getDefault().getCountry();

            String code = Locale.getDefault().getLanguage() + "_" + country;

            Common.getInstance().showLog("== code : " + code);

            String host = "";

            // A parse failure leaves host as "", so selectCountry still runs, just with an empty
            // host.
            try {
                URL linkUrl = new URL(data);
                host = linkUrl.getHost();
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
                    // The picker opens in a cleared new task and receives the untouched intent
                    // data as its "url" extra.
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
