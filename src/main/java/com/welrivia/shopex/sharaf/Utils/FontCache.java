/*
 * Keeps one Typeface per asset path in a static Hashtable, creating each from the app's assets on
 * first request.
 */
package com.welrivia.shopex.sharaf.Utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {

    private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

    public static Typeface get(String name, Context context) {
        Typeface tf = fontCache.get(name);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Exception e) {
                // A failed load returns null without caching, so a later call retries the asset.
                return null;
            }
            fontCache.put(name, tf);
        }
        return tf;
    }
}
