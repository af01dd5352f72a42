/*
 * Applies a typeface to the edit field through CustomFontHelper when it is inflated from XML. The
 * one-argument constructor skips this, so fields created in code show the default typeface.
 */
package com.welrivia.shopex.sharaf.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.welrivia.shopex.sharaf.Utils.CustomFontHelper;

/**
 * An EditText that uses the asset font named by its custom_font_name attribute (styleable
 * TypeFaceTextView), like TypefaceTextView.
 */
public class TypefaceEditText extends AppCompatEditText {

    /**
     * No attributes reach this constructor, so the field keeps the default font.
     */
    public TypefaceEditText(Context context) {
        super(context);
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public TypefaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        // The font lookup is skipped in the layout editor, where isInEditMode() returns true.
        if (!isInEditMode()) {
            CustomFontHelper.setCustomFont(this, context, attrs);
        }
    }
}
