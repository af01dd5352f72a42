/*
 * Holds one menu option: its link, code, native action code, icon URL, localized title, and a
 * downloaded icon bitmap with a flag. The getters for type, link, code and nativeCode return "" in
 * place of null, so callers can use string methods without null checks; getIconUrl and getTitle
 * can still return null. getCountryLink and getNameByLocale join these fields with settings read
 * from the Common singleton. Both catch any exception and fall back to "".
 */
package com.welrivia.shopex.sharaf.home.drawerv2.model;

import android.graphics.Bitmap;

import com.welrivia.shopex.sharaf.Utils.Common;
import com.welrivia.shopex.sharaf.model.MenuTitleLang;

public class MenuItemOptionsV2 extends DrawerItemV2 {
    String type;
    String link;
    MenuTitleLang title;
    String code;
    String nativeCode;
    String iconUrl;
    /**
     * These two fields are set only through their setters; the JSON mapper neither reads nor
     * writes them.
     */
    Bitmap iconImage;
    boolean imageDownloaded = false;

    public MenuItemOptionsV2() {

    }

    public void downloadUrl() {

    }

    public void setMenuType(String _type) {
        type = _type;
    }

    /**
     * type is not filled by the JSON mapper, so it stays "" unless setMenuType is called.
     */
    public String getMenuType() {
        if (type != null)
            return type;
        else
            return "";
    }

    public String getLink() {
        if (link != null)
            return link;
        else
            return "";

    }

    public void setLink(String _link) {
        link = _link;
    }

    public MenuTitleLang getTitle() {
        return title;
    }

    public void setTitle(MenuTitleLang _title) {
        this.title = _title;
    }

    public Bitmap getIconImage() {
        return iconImage;
    }

    public void setIconImage(Bitmap iconImage) {
        this.iconImage = iconImage;
    }

    public boolean isImageDownloaded() {
        return imageDownloaded;
    }

    public void setImageDownloaded(boolean imageDownloaded) {
        this.imageDownloaded = imageDownloaded;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCode() {
        if (code != null)
            return code;
        else
            return "";
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNativeCode() {
        if (nativeCode != null)
            return nativeCode;
        else
            return "";
    }

    public void setNativeCode(String nativeCode) {
        this.nativeCode = nativeCode;
    }

    /**
     * Example: a base URL "B/" and a link "p" give "B/p". A link made only of spaces, or a null or
     * empty base URL, gives "".
     */
    public String getCountryLink() {
        String countryUrl = "";

        try {
            String baseUrl = Common.getInstance().getBaseCountryUrl();
            String localeLang = Common.getInstance().getCurrentLocaleLang();
            String countryCode = Common.getInstance().getPrefCountryCode();

            // The blank check uses the trimmed link, but the untrimmed link is what gets appended.
            if (baseUrl != null && !baseUrl.equals("") && !getLink().trim().equals("")) {

                countryUrl = baseUrl + this.getLink();

            }

        } catch (Exception e) {
            // If Common throws, countryUrl stays "".
            e.printStackTrace();
        }

        return countryUrl;

    }


    public String getNameByLocale() {
        String retStr = "";

        try {
            // Only "ar", matched after trimming and ignoring case, picks the Arabic name; every
            // other locale gets the English one.
            if (Common.getInstance().getCurrentLocaleLang().trim().equalsIgnoreCase("ar")) {
                retStr = this.getTitle().getNameAR();
            } else {
                retStr = this.getTitle().getNameEN();
            }

        } catch (Exception e) {
            // A null title throws here, so the method returns "" and does not crash.
            e.printStackTrace();
        }

        return retStr;

    }


}
