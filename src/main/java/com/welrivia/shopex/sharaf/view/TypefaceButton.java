/*
 * Sets up the button's typeface through CustomFontHelper, but only in the two constructors that
 * receive XML attributes. A button built in code with just a Context keeps the default typeface.
 */
package com.welrivia.shopex.sharaf.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.welrivia.shopex.sharaf.Utils.CustomFontHelper;

/**
 * A Button that uses the asset font named by its custom_font_name attribute (styleable
 * TypeFaceTextView), like TypefaceTextView.
 */
public class TypefaceButton extends AppCompatButton {

    /**
     * With no AttributeSet there is no font name to read, so nothing is applied.
     */
    public TypefaceButton(Context context) {
        super(context);
    }

    public TypefaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public TypefaceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        // The lookup is skipped when isInEditMode() is true, so layout previews draw with the
        // default font.
        if (!isInEditMode()) {
            CustomFontHelper.setCustomFont(this, context, attrs);
        }
    }
}
