/*
 * Holds one menu entry as read from JSON: a LangMenuItem per language, string maps, code, icon URL
 * and type, plus an icon bitmap fetched at run time. getCountryLink and getNameByLocale choose the
 * Arabic or English LangMenuItem from the current locale language held by the Common singleton,
 * and fall back to an empty string when a lookup throws. downloadUrl starts an asynchronous
 * Picasso load whose callbacks later fill iconImage and imageDownloaded, so callers check
 * isImageDownloaded before using getIconImage.
 */
package com.welrivia.shopex.sharaf.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.welrivia.shopex.sharaf.Utils.Common;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Map;

public class MenuItemS_ {

    /**
     * Filled from the "ar" JSON object; EnglishMenuItem below comes from "en".
     */
    LangMenuItem ArabicMenuItem;

    LangMenuItem EnglishMenuItem;

    Map<String, String> link;

    Map<String, String> name;

    String code;
    
    String iconUrl;

    String type;


    //Downloaded icon image
    Bitmap iconImage;

    /**
     * Stays false until a load delivers a non-null bitmap, and is set back to false when a load
     * fails; neither this nor iconImage is read or written by the JSON mapper.
     */
    boolean imageDownloaded = false;

    public LangMenuItem getArabicMenuItem() {
        return ArabicMenuItem;
    }

    public void setArabicMenuItem(LangMenuItem arabicMenuItem) {
        this.ArabicMenuItem = arabicMenuItem;
    }

    public LangMenuItem getEnglishMenuItem() {
        return EnglishMenuItem;
    }

    public void setEnglishMenuItem(LangMenuItem englishMenuItem) {
        this.EnglishMenuItem = englishMenuItem;
    }

    public Map<String, String> getLink() {
        return link;
    }

    public void setLink(Map<String, String> link) {
        this.link = link;
    }

    public Map<String, String> getName() {
        return name;
    }

    public void setName(Map<String, String> name) {
        this.name = name;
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
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Arabic is chosen when the locale language, trimmed, equals "ar" ignoring case; otherwise
     * English is used. The key is the preferred country code in lower case, so "AE" looks up "ae".
     * A key missing from the map returns null, while an exception, such as a missing language
     * item, is printed and "" is returned.
     */
    public String getCountryLink(){
        String link = "";
        try{
            //Get the current local language
            String localLang = Common.getInstance().getCurrentLocaleLang();
            String countryCode = Common.getInstance().getPrefCountryCode();
            if (localLang.trim().equalsIgnoreCase("ar")){
                //Arabic link
                link = this.getArabicMenuItem().getLink().get(countryCode.toLowerCase());
            } else {
                //English link
                link = this.getEnglishMenuItem().getLink().get(countryCode.toLowerCase());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return link;
    }

    /**
     * Uses the same language rule as getCountryLink, and an exception likewise leaves the result
     * as "".
     */
    public String getNameByLocale(){
        String menuName = "";
        try{

            String localLang = Common.getInstance().getCurrentLocaleLang();
            if (localLang.trim().equalsIgnoreCase("ar")) {
                //Get Arabic localized name
                menuName = this.getArabicMenuItem().getName();
            } else {
                //Get English localized name
                menuName = this.getEnglishMenuItem().getName();
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        return menuName;
    }

    public void downloadUrl(){
        // Picasso calls these methods once the load ends, after downloadUrl has already returned.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                Log.d("DEBUG", "onBitmapLoaded");

                // The bitmap is stored before the flag is raised, so code that sees the flag as
                // true finds the image in place.
                iconImage = bitmap;
                if (iconImage != null) {
                    setImageDownloaded(true);
                } else {
                    setImageDownloaded(false);
                }
                BitmapDrawable d = new BitmapDrawable(Common.getInstance().getApplicationContext().getResources(), bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // A failure leaves any earlier iconImage in place but marks it as not downloaded.
                setImageDownloaded(false);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.d("DEBUG", "onPrepareLoad");
            }
        };

        // The request is queued and runs in the background; nothing here waits for it.
        Picasso.get().load(this.getIconUrl()).into(target);

    }
}
