/*
 * Hosts a chat message's content and draws nine-patch layers around its children. Behind them goes
 * an optional mask; above them go a color overlay, then a DST_IN pass of the mask that cuts what
 * is drawn so far to its shape, then a balloon on top. Styled attributes read in the constructors
 * decide which layers exist, and onSizeChanged sizes every drawable to the full view. Touches go
 * to a GestureDetector, and while action mode is active the layout intercepts them so that its
 * children receive none.
 */
package com.calmetra.wmc.chats.ui.messages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import unnamed.StoreFontTextViewStyleable;

/**
 * Base layout hosting the contents of a chat message.
 */
public class ChatMessageContainerView extends RelativeLayout {

    /**
     * Read from attribute 3 and true by default; it draws the mask behind the children.
     */
    private boolean drawBackground;
    private NinePatchDrawable maskDrawable;

    private int maskResId;
    private NinePatchDrawable overlayDrawable;
    private PorterDuffColorFilter colorFilter;

    private int maskColor;
    private boolean drawMaskOverlay;

    /**
     * Read from attribute 0 and false by default; it enables the DST_IN clipping pass and a
     * hardware layer.
     */
    private boolean useLayerXfermode;
    // Xfermode is always the same. Instantiate it once and save it.
    private PorterDuffXfermode xfermode;

    private int balloonResId;
    private NinePatchDrawable balloonDrawable;
    private GestureDetector gestureDetector;

    boolean actionModeActive;
    ClickListener clickListener;

    public ChatMessageContainerView(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public ChatMessageContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public ChatMessageContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The xfermode is cleared because the same paint still carries DST_IN from the previous
        // frame's clipping pass.
        if (drawBackground && maskDrawable != null) {
            maskDrawable.getPaint().setColorFilter(colorFilter);
            maskDrawable.getPaint().setXfermode(null);
            maskDrawable.draw(canvas);
        }

        // Children are drawn between the background mask and the overlay, so the overlay tints
        // them.
        super.dispatchDraw(canvas);

        if (drawMaskOverlay && overlayDrawable != null) {
            overlayDrawable.draw(canvas);
        }
        // Drawing the mask again with DST_IN keeps drawn pixels only where the mask is opaque,
        // which cuts the background, children and overlay to the mask's shape.
        if (useLayerXfermode && maskDrawable != null) {
            maskDrawable.getPaint().setXfermode(xfermode);
            maskDrawable.draw(canvas);
        }
        // The balloon is drawn after the clipping pass, so it is not cut by the mask.
        if (balloonDrawable != null) {
            balloonDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // While action mode is active every event is intercepted, so the children get none and
        // this view's onTouchEvent handles them.
        return actionModeActive ? true : false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // All layers span the whole view; drawables loaded before the first layout get their
        // bounds here.
        if (maskDrawable != null) {
            maskDrawable.setBounds(0, 0, w, h);
        }
        if (overlayDrawable != null) {
            overlayDrawable.setBounds(0, 0, w, h);
        }
        if (balloonDrawable != null) {
            balloonDrawable.setBounds(0, 0, w, h);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, so the detector sees
        // every event of it.
        return true;
    }

    /**
     * Sets the click listener
     */
    public void setClickListener(@Nullable ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Informs the layout whether or not we're in actionMode
     */
    public void setIsActionModeActive(boolean isActionModeActive) {
        this.actionModeActive = isActionModeActive;
    }

    /**
     * Sets the colors overlay for the mask.
     */
    @UiThread
    public void setMaskColorOverlay(@ColorInt int color) {
        // A repeated color does nothing; because maskColor starts at 0, a first call with 0
        // returns here.
        if (maskColor == color) {
            return;
        }

        maskColor = color;

        // A color of 0 turns the overlay off.
        if (color == 0) {
            drawMaskOverlay = false;
        } else {
            drawMaskOverlay = true;
            // The filter uses the opaque color and the alpha is applied separately; for 0x80FF0000
            // the filter color is 0xFFFF0000 and the alpha is 128.
            PorterDuffColorFilter filter = new PorterDuffColorFilter(toOpaqueColor(color), PorterDuff.Mode.SRC_ATOP);
            if (overlayDrawable != null) {
                overlayDrawable.setColorFilter(filter);
                overlayDrawable.setAlpha(Color.alpha(color));
            }
        }

        invalidate();
    }

    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        // With no AttributeSet every field keeps its default, including the drawables. Only the
        // gesture detector is created.
        if (attrs == null) {
            gestureDetector = new GestureDetector(context, new ContainerGestureListener(this));
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs,
                                                      StoreFontTextViewStyleable.MaskLayout,
                                                      defStyleAttr, 0);
        // Indices are positions in MaskLayout; the mask and balloon default to no resource.
        maskResId = a.getResourceId(2, 0);
        balloonResId = a.getResourceId(1, 0);
        drawBackground = a.getBoolean(3, true);
        useLayerXfermode = a.getBoolean(0, false);
        a.recycle();
        if (useLayerXfermode) {
            // DST_IN needs an offscreen layer so that the clipping blends with this view's own
            // pixels only.
            setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null);
        }

        // Created only when attributes are given; it is read only when useLayerXfermode is true.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        loadMaskDrawables();
        loadBalloonDrawable();
        gestureDetector = new GestureDetector(context, new ContainerGestureListener(this));
    }

    private void loadMaskDrawables() {
        if (maskResId != 0) {
            maskDrawable = ChatBalloonCache.INSTANCE.loadBalloonDrawable(maskResId);
            overlayDrawable = ChatBalloonCache.INSTANCE.loadBalloonDrawable(maskResId);
            // If the view already has a size the bounds are set now; otherwise onSizeChanged sets
            // them.
            if (getWidth() != 0 && getHeight() != 0) {
                maskDrawable.setBounds(0, 0, getWidth(), getHeight());
                overlayDrawable.setBounds(0, 0, getWidth(), getHeight());
            }
        } else {
            maskDrawable = null;
            overlayDrawable = null;
        }
    }

    private void loadBalloonDrawable() {
        if (balloonResId != 0) {
            balloonDrawable = ChatBalloonCache.INSTANCE.loadBalloonDrawable(balloonResId);
            if (getWidth() != 0 && getHeight() != 0) {
                balloonDrawable.setBounds(0, 0, getWidth(), getHeight());
            }
        } else {
            balloonDrawable = null;
        }
    }

    private int toOpaqueColor(@ColorInt int color) {
        // Transparent is returned unchanged; any other color keeps its red, green and blue values
        // and gets full alpha.
        if (color == Color.TRANSPARENT) {
            return color;
        }

        return Color.rgb(Color.red(color),
                         Color.green(color),
                         Color.blue(color));
    }

    public interface ClickListener {
        /**
         * Called when the user clicks one time
         */
        @UiThread void onClick();

        /**
         * Called when the user long clicks
         */
        @UiThread void onLongClick();

        /**
         * Called on a double tap, on a tap while in action mode and after a long click
         */
        @UiThread void onDoubleClick();
    }
}
