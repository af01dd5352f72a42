/*
 * Static factories for two platform objects that only exist on newer Android versions: a
 * NotificationChannel (API 26) and a LocaleList (API 24).
 */
package com.welrivia.shopex.sharaf.Utils;

import android.app.NotificationChannel;
import android.os.LocaleList;

import androidx.annotation.RequiresApi;

import java.util.Locale;

public final class ApiModelHelper {
    public static void touch(){}
    @RequiresApi(26)
    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
    @RequiresApi(24)
    public static LocaleList createLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }
}
