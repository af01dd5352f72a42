package com.welrivia.shopex.sharaf.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.welrivia.shopex.sharaf.Utils.CustomFontHelper;

/**
 * A TextView that uses the asset font named by its custom_font_name attribute (styleable
 * TypeFaceTextView). Without the attribute, or if the asset fails to load, the normal typeface
 * stays.
 */
public class TypefaceTextView extends AppCompatTextView {

    public TypefaceTextView(Context context) {
        super(context);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            CustomFontHelper.setCustomFont(this, context, attrs);
        }
    }

    /**
     * Switches to the asset font at the given path, e.g. the one R.string.NunitoSans_Bold names.
     */
    public void setTypefaceCustom(String fontAssetName) {
        CustomFontHelper.setCustomFont(this, fontAssetName, getContext());
    }
}
