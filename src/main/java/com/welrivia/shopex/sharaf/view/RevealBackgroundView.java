package com.welrivia.shopex.sharaf.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Fills itself with a circle that grows from a start point until it covers the view, then tells
 * its listener. States: STATE_NOT_STARTED (nothing drawn), STATE_FILL_STARTED (circle growing),
 * STATE_FINISHED (whole view filled).
 */
public class RevealBackgroundView extends View {

    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    private static final int FILL_TIME = 400;

    public interface OnStateChangeListener {
        void onStateChange(int state);
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state = STATE_NOT_STARTED;
    private int startX;
    private int startY;
    private int currentRadius;
    private ObjectAnimator revealAnimator;
    private OnStateChangeListener onStateChangeListener;

    public RevealBackgroundView(Context context) {
        super(context);
        init();
    }

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RevealBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    /**
     * The location is in screen coordinates (as getLocationOnScreen gives it); it is turned into
     * this view's coordinates before the circle grows from it.
     */
    public void startFromLocation(int[] tapLocationOnScreen) {
        int[] own = new int[2];
        getLocationOnScreen(own);
        startX = tapLocationOnScreen[0] - own[0];
        startY = tapLocationOnScreen[1] - own[1];
        changeState(STATE_FILL_STARTED);

        int maxX = Math.max(startX, getWidth() - startX);
        int maxY = Math.max(startY, getHeight() - startY);
        int endRadius = (int) Math.ceil(Math.hypot(maxX, maxY));

        if (revealAnimator != null) {
            revealAnimator.cancel();
        }
        revealAnimator = ObjectAnimator.ofInt(this, "currentRadius", 0, endRadius).setDuration(FILL_TIME);
        revealAnimator.setInterpolator(new AccelerateInterpolator());
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (state == STATE_FILL_STARTED) {
                    changeState(STATE_FINISHED);
                }
            }
        });
        revealAnimator.start();
    }

    /**
     * Sets the state without animating, e.g. STATE_NOT_STARTED to reset or STATE_FINISHED to show
     * the full fill at once. The listener is told.
     */
    public void setState(int state) {
        if (revealAnimator != null && state != STATE_FILL_STARTED) {
            revealAnimator.cancel();
            revealAnimator = null;
        }
        changeState(state);
    }

    private void changeState(int state) {
        this.state = state;
        invalidate();
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChange(state);
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /**
     * Called by the animator for each frame.
     */
    public void setCurrentRadius(int radius) {
        this.currentRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == STATE_FINISHED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        } else if (state == STATE_FILL_STARTED) {
            canvas.drawCircle(startX, startY, currentRadius, fillPaint);
        }
    }
}
