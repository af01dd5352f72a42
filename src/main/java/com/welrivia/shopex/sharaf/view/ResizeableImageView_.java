package com.welrivia.shopex.sharaf.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView (the toolbar logo) that keeps its drawable's aspect ratio when measured. With an
 * exact width (or no exact height) the width is taken from the spec and the height follows;
 * with only an exact height the width follows. Limits from AT_MOST specs are respected. Without a
 * drawable of known size it measures like a plain ImageView.
 */
public class ResizeableImageView_ extends AppCompatImageView {

    public ResizeableImageView_(Context context) {
        super(context);
    }

    public ResizeableImageView_(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeableImageView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float ratio = (float) d.getIntrinsicHeight() / d.getIntrinsicWidth();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;
        if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
            height = heightSize;
            width = Math.round(height / ratio);
            if (widthMode == MeasureSpec.AT_MOST && width > widthSize) {
                width = widthSize;
            }
        } else {
            width = widthMode == MeasureSpec.UNSPECIFIED ? d.getIntrinsicWidth() : widthSize;
            height = Math.round(width * ratio);
            if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {
                height = heightSize;
                if (widthMode != MeasureSpec.EXACTLY) {
                    width = Math.round(height / ratio);
                }
            }
        }
        setMeasuredDimension(width, height);
    }
}
