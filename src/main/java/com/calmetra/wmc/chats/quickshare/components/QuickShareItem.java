package com.calmetra.wmc.chats.quickshare.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.CompatibilityUtils;

import com.galsavik.join.R;
import unnamed.UiLog;

//@formatter:off
@SuppressWarnings("AnnotationUseStyle")
public class QuickShareItem extends RoundedSidesCardView
//@formatter:on
{
    /**
     * Read once when the class loads, from the application context, and shared by every item.
     */
    private static final int animDuration = COMLibApp.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    /**
     * Package-private because ScaleUpdateListener reads this and bounds directly on every
     * animation frame.
     */
    Drawable drawable;
    /**
     * Unscaled drawable rect from updateDrawableBounds. The animation insets copies of it and
     * never changes it.
     */
    Rect bounds;
    private float normalScale = 1f;
    private float targetScale = 1f;
    private float hoverScale;
    private boolean scaledUp = false;
    /**
     * -1 means no size yet. It is set from an XML dimension, from the XML drawable, or by the
     * first setDrawable.
     */
    private int drawableSize = -1;
    private ValueAnimator scaleAnimator;

    public QuickShareItem(Context context)
    {
        this(context, null, 0);
    }

    public QuickShareItem(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public QuickShareItem(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Adjusts the size and positioning of the drawable.
     */
    private void updateDrawableBounds()
    {
        if (drawable == null)
        {
            return;
        }

        // Compute proportional width/height values for the drawable

        // This snippet is used to calculate the width and height or the drawable
        // while their aspect ratios are preserved. If we just calculated the width using the
        // preset drawable size (which may already be available from XML attribute or custom size passed on
        // {@link #setDrawable}) we could end up with a badly proportioned image.
        float intrinsicWidth = drawable.getIntrinsicWidth();
        float intrinsicHeight = drawable.getIntrinsicHeight();
        float relativeWidth;
        float relativeHeight;

        // The longer intrinsic side becomes drawableSize and the other keeps the ratio. Example:
        // intrinsic 50x100 with drawableSize 40 gives 20x40.
        if (intrinsicHeight > intrinsicWidth)
        {
            relativeWidth = drawableSize / (intrinsicHeight / intrinsicWidth);
            relativeHeight = drawableSize;
        }
        else
        {
            relativeWidth = drawableSize;
            relativeHeight = drawableSize / (intrinsicWidth / intrinsicHeight);
        }

        // Compute values for the bounds (will be used in drawing the actual drawable)

        // First calculate the center values of this view then figure out the actual bounds relative to that
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null)
        {
            return;
        }
        float centerX = (params.width >= 0 ? params.width : getWidth()) / 2f;
        float halfWidth = relativeWidth / 2f;
        float centerY = (params.height >= 0 ? params.height : getHeight()) / 2f;
        // halfHeight is truncated to whole pixels here; halfWidth keeps its fraction until the
        // offsets are cast.
        float halfHeight = (int) (relativeHeight / 2f);

        int leftOffset = (int) (centerX - halfWidth);
        int topOffset = (int) (centerY - halfHeight);
        int rightOffset = (int) (centerX + halfWidth);
        int bottomOffset = (int) (centerY + halfHeight);

        bounds = new Rect(leftOffset, topOffset, rightOffset, bottomOffset);
        drawable.setBounds(bounds);
    }

    public boolean isScaledUp()
    {
        return this.scaledUp;
    }

    /**
     * Draw super and the drawable
     *
     * @param canvas
     *         Canvas to draw things onto
     */
    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        if (drawable != null)
        {
            drawable.draw(canvas);
        }
    }

    public Drawable getDrawableCopy()
    {
        // Returns a new instance from the constant state, so the caller's bounds do not move this
        // one. Returns null if there is no drawable or it has no constant state.
        return this.drawable == null ? null : this.drawable.getConstantState() != null ? this.drawable.getConstantState().newDrawable() : null;
    }

    public float getNormalStateScaleFactor()
    {
        return this.normalScale;
    }

    @SuppressWarnings("unused")
    public void setDrawable(Drawable drawable)
    {
        this.drawable = drawable;

        // An existing size, from XML or an earlier drawable, is kept. Only an unset size takes the
        // larger intrinsic side, e.g. 48x32 gives 48.
        if (drawableSize == -1)
        {
            // If there isn't a size set yet we get one now from the drawable
            // the max between the width and height will give us enough info to
            // make the drawable look WYSIWYG
            drawableSize = Math.max(this.drawable.getIntrinsicWidth(), this.drawable.getIntrinsicHeight());
        }
        // Bounds are recomputed before invalidate so the next draw uses the new drawable's
        // proportions.
        updateDrawableBounds();
        invalidate();
    }

    @SuppressWarnings("unused")
    public void setHoverStateScaleFactor(float scale)
    {
        this.hoverScale = scale;
    }

    /**
     * Since this widget makes use of a drawable internally it is logical to expose a method for setting the drawable
     * using a resource ID integer instead of needing to load it beforehand.
     *
     * @param resourceId
     *         Resource ID of the drawable that'll be used internally
     */
    @SuppressWarnings("unused")
    public void setImageResource(int resourceId)
    {
        setDrawable(CompatibilityUtils.getDrawableCompat(resourceId));
    }

    /**
     * To properly position the drawable again in the widget when a different size is set to it it is necessary to
     * override this method and also resize/reposition the drawable in the widget.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        super.setLayoutParams(params);
        // Runs after super so getLayoutParams already returns the new params.
        updateDrawableBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        updateDrawableBounds();
    }

    /**
     * 0 = normal state 1 = hover state
     *
     * @param state
     *         State to change to
     */
    @SuppressWarnings("unused")
    public void setState(int state)
    {
        UiLog.debug("QuickShareItem", "setState | state=" + state);
        // Values other than 0 and 1 are ignored. The scaledUp flag makes a repeat of the current
        // state a no-op, so the animation is not restarted.
        switch (state)
        {
            // Are we going to hover state?
            case 1:
            {
                if (!scaledUp)
                {
                    // Then we need to scale up
                    UiLog.debug("QuickShareItem", "start scaling up");
                    targetScale = this.hoverScale;
                    animateScale();
                    scaledUp = true;
                }
            }
            break;
            // Are we going to normal state?
            case 0:
            {
                if (scaledUp)
                {
                    // Then we need to scale down
                    UiLog.debug("QuickShareItem", "start scaling down");
                    targetScale = this.normalScale;
                    animateScale();
                    scaledUp = false;
                }
            }
            break;
        }
    }

    /**
     * Updates the view scale factor using a {@link android.animation.ValueAnimator}.
     */
    private void animateScale()
    {
        // Starting from the current scaleX lets a reversal mid-animation continue from where the
        // view is, without a jump.
        if (scaleAnimator != null)
        {
            scaleAnimator.cancel();
        }
        scaleAnimator = ValueAnimator.ofFloat(getScaleX(), targetScale);
        scaleAnimator.setDuration(animDuration);
        scaleAnimator.setInterpolator(new AccelerateInterpolator());
        scaleAnimator.addUpdateListener(new ScaleUpdateListener(this));
        scaleAnimator.start();
    }

    /**
     * This method needs to read the attributes from the declared styleable declaration since it is a custom view.
     *
     * @param context
     *         Context of this custom view
     * @param attrs
     *         Attribute set which has the declared attributes in the style-able
     */
    private void readAttributes(Context context, AttributeSet attrs)
    {
        // Indices follow the R.styleable.QuickShareItem order: 0 hover scale, 1 drawable size, 2
        // drawable.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.QuickShareItem);

        // Read the ID of the drawable...
        int drawableId = a.getResourceId(2, 0);
        // ... and the DRAWABLE SIZE
        int dimension = (int) a.getDimension(1, 0);
        // ... and the scale factor used when on hover state
        hoverScale = a.getFloat(0, 1.4f);

        // Recycle it
        a.recycle();

        // Convert the drawable ID to the actual drawable if valid
        if (drawableId != 0)
        {
            drawable = CompatibilityUtils.getDrawableCompat(drawableId);
        }

        // If a dimension was obtained from the attributes then we use it for scaling the
        // drawable...
        if (dimension != 0)
        {
            drawableSize = dimension;
        }
        // ... otherwise we try to take that from the drawable itself. If that is not possible
        // (a drawable might not have been specified) we leave the default -1
        else if (drawable != null)
        {
            // Unlike setDrawable, which takes the larger side, this path uses only the intrinsic
            // width.
            drawableSize = drawable.getIntrinsicWidth();
        }

        // Check if we need to change this widget's shadow
        // If the background color is a translucent one we should not show the shadow
        if (!CompatibilityUtils.isOpaqueColor(getCardBackgroundColor()))
        {
            // Zero elevation removes the card shadow.
            setCardElevation(0f);
        }
    }

    public boolean containsPoint(float x, float y)
    {
        int[] location = new int[2];
        getLocationOnScreen(location);
        final RectF displayRect = new RectF();
        displayRect.left = location[0];
        displayRect.top = location[1];
        displayRect.right = location[0] + getWidth();
        displayRect.bottom = location[1] + getHeight();
        final Matrix scaleMatrix = new Matrix();
        // The hit area is the on-screen rect scaled about its centre by targetScale + 0.3.
        // Example: a 100 px wide item at targetScale 1 accepts points within 130 px.
        scaleMatrix.setScale(targetScale + 0.3f, targetScale + 0.3f, displayRect.centerX(), displayRect.centerY());
        scaleMatrix.mapRect(displayRect);
        return displayRect.contains(x, y);
    }
}
