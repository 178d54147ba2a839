package com.calmetra.wmc.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that darkens its picture with a gradient, so that text and icons drawn over it stay
 * readable. The gradient can fade in, and can be turned off for images that need none.
 */
public class OverlayImageView extends AppCompatImageView {
    private static final int OVERLAY_TOP_COLOR = 0x66000000;
    private static final int OVERLAY_BOTTOM_COLOR = 0x00000000;
    private static final long FADE_DURATION_MS = 300;

    private final Paint overlayPaint = new Paint();
    private boolean overlayEnabled = true;
    private float overlayAlpha = 1f;
    private ValueAnimator overlayAnimator;

    public OverlayImageView(Context context) {
        super(context);
    }

    public OverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableOverlay() {
        overlayEnabled = true;
        overlayAlpha = 1f;
        invalidate();
    }

    public void disableOverlay() {
        cancelAnimation();
        overlayEnabled = false;
        invalidate();
    }

    /**
     * Fades the overlay in over the current image.
     */
    public void startOverlayAnimation() {
        cancelAnimation();
        overlayEnabled = true;
        overlayAnimator = ValueAnimator.ofFloat(0f, 1f);
        overlayAnimator.setDuration(FADE_DURATION_MS);
        overlayAnimator.addUpdateListener(animation -> {
            overlayAlpha = (float) animation.getAnimatedValue();
            invalidate();
        });
        overlayAnimator.start();
    }

    /**
     * Stops a fade and removes the overlay.
     */
    public void stopOverlayAnimation() {
        cancelAnimation();
        overlayAlpha = 0f;
        invalidate();
    }

    /**
     * Removes the overlay drawn over the previous image.
     */
    public void clearOverlays() {
        stopOverlayAnimation();
    }

    /**
     * Lays out and redraws the image and its overlay, e.g. after the scale type changed.
     */
    public void refreshImage() {
        requestLayout();
        invalidate();
    }

    private void cancelAnimation() {
        if (overlayAnimator != null) {
            overlayAnimator.cancel();
            overlayAnimator = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        overlayPaint.setShader(new LinearGradient(0, 0, 0, h, OVERLAY_TOP_COLOR, OVERLAY_BOTTOM_COLOR, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlayEnabled && overlayAlpha > 0f && getDrawable() != null) {
            overlayPaint.setAlpha(Math.round(255 * overlayAlpha));
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        }
    }
}
