/*
 * Applies a typeface to a TextView, named either by the custom_font_name XML attribute or by a
 * given asset path, loading it through FontCache.
 */
package com.welrivia.shopex.sharaf.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welrivia.shopex.sharaf.R;

public class CustomFontHelper {

    public static void setCustomFont(TextView textView, Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypeFaceTextView);
        String customFont = a.getString(R.styleable.TypeFaceTextView_custom_font_name);
        setCustomFont(textView, customFont, context);
        // The TypedArray is recycled only after its font name has been read and applied.
        a.recycle();
    }

    public static void setCustomFont(TextView textView, String customFont, Context context) {
        // A null name, or a font FontCache fails to load, leaves the TextView's current typeface
        // unchanged.
        if (customFont == null) {
            return;
        }

        Typeface tf = FontCache.get(customFont, context);
        if (tf != null) {
            textView.setTypeface(tf);
        }
    }

}
