/*
 * Applies the app's chosen language to a Context and reports the device language. wrap reads the
 * stored locale through Common, treating "default" as no override and an empty value as English.
 * It then sets the JVM default locale, the configuration locale (through the setter for the
 * running API level) and the layout direction. Finally it returns a LocaleHelper around a context
 * built from that configuration.
 */
package com.welrivia.shopex.sharaf.Utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleHelper extends ContextWrapper {

    //The Android 7.x changes
    @TargetApi(24)
    public static String getSystemLanguage(Context context) {
        // On API 24+ the first entry of the configuration's locale list is used; older versions
        // read the single deprecated locale field. The result is the lowercase language code, such
        // as "en".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getSystemLocale(context).getLanguage().toLowerCase();
        } else {
            return getSystemLocaleLegacy(context).getLanguage().toLowerCase();
        }
    }

    @SuppressWarnings("deprecation")
    public static Locale getSystemLocaleLegacy(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    @TargetApi(24)
    public static Locale getSystemLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public LocaleHelper(Context base) {
        super(base);
    }

    public static Context wrap(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("HybridSharafPref", Context.MODE_PRIVATE);

        String language = Common.getInstance().getPrefAppLocale();

        // "default" returns the original context unwrapped, so the device locale stays in effect.
        if (language.equals("default")) {
            return context;
        }

        Configuration config = context.getResources().getConfiguration();

        if (language.equals("")) {
            language = "en";
        }

        if (!language.equals("")) {
            Locale locale = new Locale(language);
            Locale.setDefault(locale);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setSystemLocale(config, locale);
            } else {
                setSystemLocaleLegacy(context, config, locale);
            }
            // Layout direction follows the locale, so a right-to-left language such as Arabic
            // mirrors layouts.
            config.setLayoutDirection(locale);


            context = context.createConfigurationContext(config);


        }

        return new LocaleHelper(context);
    }

    @SuppressWarnings("deprecation")
    public static void setSystemLocaleLegacy(Context context, Configuration config, Locale locale) {
        config.locale = locale;
        Resources resources = context.getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    //The Android 7.x changes
    @TargetApi(24)
    public static void setSystemLocale(Configuration config, Locale locale) {
        ApiModelHelper.touch();
        LocaleList localeList = ApiModelHelper.createLocaleList(new Locale[]{locale});
        LocaleList.setDefault(localeList);
        config.setLocales(localeList);

    }
}
