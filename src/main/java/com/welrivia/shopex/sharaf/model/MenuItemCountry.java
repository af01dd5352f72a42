/*
 * Represents one country entry in a menu: a link path, a localized title, codes, an icon URL, and
 * an icon bitmap that is loaded on demand. getCountryLink prefixes the link with the base country
 * URL held by Common, and getNameByLocale picks the Arabic or English title from the current
 * locale language. downloadUrl starts a Picasso load of iconUrl, whose callback later stores the
 * bitmap and sets imageDownloaded. Until that callback runs, getIconImage returns null and
 * isImageDownloaded returns false. Callers must call downloadUrl first and check the flag before
 * using the image.
 */
package com.welrivia.shopex.sharaf.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.welrivia.shopex.sharaf.Utils.Common;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MenuItemCountry {

    String link;
    MenuTitleLang title;
    Bitmap iconImage;
    /**
     * This is set true only when a non-null bitmap arrives, and set false on a failed or null
     * load.
     */
    boolean imageDownloaded = false;
    String iconUrl;
    String code;
    String nativeCode;

    public MenuItemCountry() {
    }

    public String getLink() {
        if (link != null) return link;
        else return "";
    }

    public void setLink(String link) {
        this.link = link;
    }

    public MenuTitleLang getTitle() {
        return title;
    }

    public void setTitle(MenuTitleLang title) {
        this.title = title;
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

    public void setIconUrl(String imgUrl) {
        this.iconUrl = imgUrl;
    }

    public String getCode() {
        if (code != null) return code;
        else return "";
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNativeCode() {
        if (nativeCode != null) return nativeCode;
        else return "";
    }

    public void setNativeCode(String nativeCode) {
        this.nativeCode = nativeCode;
    }


    /**
     * The result is "" when the base URL is null or empty, when the link is blank, or when any
     * exception is thrown. Otherwise the two are joined by plain concatenation, so the link must
     * already fit the base URL's trailing form.
     */
    public String getCountryLink() {
        String fullLink = "";
        try {
            String baseCountry = Common.getInstance().getBaseCountryUrl();
            Common.getInstance().getCurrentLocaleLang();
            Common.getInstance().getPrefCountryCode();

            // getLink returns "" for a null link, so this trim check covers both a missing link
            // and a blank one.
            if (baseCountry != null && !baseCountry.equals("") && !this.getLink().trim().equals(""))
                fullLink = baseCountry + this.getLink();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fullLink;
    }

    /**
     * A locale language of "ar", ignoring case and surrounding spaces, selects the Arabic name,
     * and any other language selects the English one. A null title makes the getter call throw,
     * and the catch turns that into "".
     */
    public String getNameByLocale() {
        String name;
        try {
            if (Common.getInstance().getCurrentLocaleLang().trim().equalsIgnoreCase("ar"))
                name = this.getTitle().getNameAR();
            else name = this.getTitle().getNameEN();
        } catch (Exception e) {
            e.printStackTrace();
            name = "";
        }
        return name;

    }

    /**
     * Loading is asynchronous: this method returns at once, and the callbacks below change
     * iconImage and imageDownloaded later.
     */
    public void downloadUrl() {
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                Log.d("DEBUG", "onBitmapLoaded");
                // The bitmap is stored before the flag is set, so a reader that sees the flag as
                // true also sees the image.
                iconImage = bitmap;

                if (bitmap != null)
                    setImageDownloaded(true);
                else setImageDownloaded(false);

                new BitmapDrawable
                        (Common.getInstance().getApplicationContext().getResources(), bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable drawable) {
                Log.d("DEBUG", "onBitmapFailed");
                // A failure clears the flag but leaves any previously stored iconImage in place.
                setImageDownloaded(false);
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {
                Log.d("DEBUG", "onPrepareLoad");
            }
        };

        // The URL comes straight from getIconUrl, which, unlike the other string getters, can
        // return null.
        Picasso.get()
                .load(getIconUrl())
                .into(target);
    }

}
