package com.calmetra.wmc.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Layout whose content is cut to the shape of a mask drawable (a message balloon), with the mask
 * as its background and an optional border drawn on top.
 */
public class MaskRelativeLayout extends RelativeLayout {
    private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private int maskId;
    private int maskBorderId;
    private Drawable maskDrawable;
    private Drawable clipDrawable;
    private Drawable borderDrawable;
    private PorterDuffColorFilter colorFilter;

    public MaskRelativeLayout(Context context) {
        super(context);
        init();
    }

    public MaskRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        // The DST_IN pass must only touch this view's own pixels.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    private Drawable loadDrawable(@DrawableRes int resId) {
        if (resId == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable == null) {
            return null;
        }
        drawable = drawable.mutate();
        if (getWidth() != 0 && getHeight() != 0) {
            drawable.setBounds(0, 0, getWidth(), getHeight());
        }
        return drawable;
    }

    /**
     * Sets the drawable that gives the layout its shape and background.
     */
    public void setMaskId(@DrawableRes int maskId) {
        if (this.maskId == maskId) {
            return;
        }
        this.maskId = maskId;
        maskDrawable = loadDrawable(maskId);
        clipDrawable = loadDrawable(maskId);
        // Only bitmap-backed drawables take a transfer mode; others leave the content uncut.
        if (clipDrawable instanceof NinePatchDrawable) {
            ((NinePatchDrawable) clipDrawable).getPaint().setXfermode(xfermode);
        } else if (clipDrawable instanceof BitmapDrawable) {
            ((BitmapDrawable) clipDrawable).getPaint().setXfermode(xfermode);
        } else {
            clipDrawable = null;
        }
        applyColorFilter();
        invalidate();
    }

    /**
     * Sets the drawable drawn over the content as the balloon's border; 0 for none.
     */
    public void setMaskBorderId(@DrawableRes int maskBorderId) {
        if (this.maskBorderId == maskBorderId) {
            return;
        }
        this.maskBorderId = maskBorderId;
        borderDrawable = loadDrawable(maskBorderId);
        invalidate();
    }

    /**
     * Tints the mask background with the given colour; 0 keeps the mask's own colour.
     */
    public void setMaskColorFilter(@ColorInt int color) {
        colorFilter = color == 0 ? null : new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        applyColorFilter();
        invalidate();
    }

    private void applyColorFilter() {
        if (maskDrawable != null) {
            maskDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Drawable drawable : new Drawable[]{maskDrawable, clipDrawable, borderDrawable}) {
            if (drawable != null) {
                drawable.setBounds(0, 0, w, h);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (maskDrawable != null) {
            maskDrawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
        if (clipDrawable != null) {
            // Keeps only the pixels that fall inside the mask's shape.
            clipDrawable.draw(canvas);
        }
        if (borderDrawable != null) {
            borderDrawable.draw(canvas);
        }
    }
}
