/*
 * Holds one store's name, description and phone number as maps keyed by language code, plus the
 * latitude and longitude that the JSON mapper fills in. getTitle, getmSnippet and getmNumber
 * choose the entry for the app's current locale, read from Common, and fall back to the "en"
 * entry. When neither entry exists, or the map is null, they return an empty string. getPosition
 * turns the coordinates into a LatLng.
 */
package com.welrivia.shopex.sharaf.StoreLocator.model;

import com.google.android.gms.maps.model.LatLng;
import com.welrivia.shopex.sharaf.Utils.Common;

import java.util.Map;

public class StoreMapItem {
    /**
     * Keys are the language codes returned by getCurrentLocaleLang, with "en" as the fallback key.
     */
    private Map<String, String> Name;
    private Map<String, String> Description;
    private Map<String, String> PhoneNumber;
    /**
     * Latitude and Longitude are combined by getPosition into a LatLng, so they are degrees.
     */
    private double Latitude;
    private double Longitude;

    private String mTitle;
    private String mSnippet;
    private String mNumber;
    private LatLng mPosition;

    public Map<String, String> getName() {
        return Name;
    }

    public void setName(Map<String, String> name) {
        Name = name;
    }

    public Map<String, String> getDescription() {
        return Description;
    }

    public void setDescription(Map<String, String> description) {
        Description = description;
    }

    public Map<String, String> getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(Map<String, String> phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public LatLng getmPosition() {
        return mPosition;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * getmSnippet ignores mSnippet and reads the Description map: with locale "ar" and a map of
     * only {"en":"Mall"}, the "ar" lookup is null and "Mall" is returned.
     */
    public String getmSnippet() {

        String lang = Common.getInstance().getCurrentLocaleLang();
        String desc = "";
        try {
            // When Description is null, the exception is caught before desc is reassigned, so desc
            // stays "" and "" is returned.
            desc = Description.get(lang);
            // An empty string in the locale entry counts as missing, so the "en" entry is used
            // instead.
            if (desc == null || desc.equals("")) {
                desc = Description.get("en");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (desc != null) {
            return desc;
        } else {
            return "";
        }


    }

    public void setmSnippet(String mSnippet) {
        this.mSnippet = mSnippet;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    /**
     * getmNumber ignores mNumber; it looks up PhoneNumber the same way, by locale, then "en", then
     * "".
     */
    public String getmNumber() {
        String lang = Common.getInstance().getCurrentLocaleLang();
        String number = "";
        try {
            number = PhoneNumber.get(lang);
            if (number == null || number.equals("")) {
                number = PhoneNumber.get("en");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (number != null) {
            return number;
        } else {
            return "";
        }
    }

    public void setmNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    /**
     * Builds a new LatLng from the parsed coordinates on each call.
     */
    public LatLng getPosition() {
        return new LatLng(Latitude, Longitude);
    }

    /**
     * Resolves the name by locale with an "en" fallback, and marks Arabic names for display.
     */
    public String getTitle() {
        String lang = Common.getInstance().getCurrentLocaleLang();
        String title = "";
        try {
            title = Name.get(lang);
            // Only a non-empty Arabic name gets the left-to-right mark and a space in front of it;
            // a name taken from the "en" fallback gets no prefix.
            if (lang.equals("ar") && title != null && !title.equals("")) {
                title = "\u200E "+title;
            }
            if (title == null || title.equals("")) {
                title = Name.get("en");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (title != null) {
            return title;
        } else {
            return "";
        }
    }

    /**
     * Writes mTitle, which getmTitle returns, but getTitle reads only the Name map.
     */
    public void setTitle(String title) {
        mTitle = title;
    }


}
