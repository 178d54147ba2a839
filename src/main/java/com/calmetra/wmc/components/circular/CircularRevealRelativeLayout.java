package com.calmetra.wmc.components.circular;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.StoreFontTextViewStyleable;

/**
 * <p>
 * This class represents a rectangle that when revealed, it renders a circle with the color that it
 * will end up having and masks it throughout the animation
 * </p>
 */
public class CircularRevealRelativeLayout extends RelativeLayout {

    // Paint used for drawing the colored circle
    Paint circlePaint;

    // Path used for clipping the contents of this layout
    private Path clipPath;

    // Colors to animate between when expanding the layout
    private int fromColor;
    private int toColor;

    // Current animated radius, used as the start of the next reveal; -1 when unset
    int startRadius;

    // Center coordinates of the reveal
    private int centerX;
    private int centerY;

    // Radius of the drawn circle; -1 disables drawing and clipping
    private int revealRadius;

    // Object that animates both the color and the radius
    AnimatorSet revealAnimator;

    // Current animated color of the layout; -1 when unset
    int currentColor;

    // Layer type restored when the animation ends
    int originalLayerType;

    /**
     * Passes no attributes, so initAttributes falls back to the default colors.
     */
    public CircularRevealRelativeLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    // Circle renderer
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the colored circle is painted over them.
        super.dispatchDraw(canvas);

        if (revealRadius != -1) {
            canvas.save();
            canvas.drawCircle(centerX, centerY, revealRadius, circlePaint);
            canvas.restore();
        }
    }

    // Custom clipping
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (revealRadius != -1) {
            // The saved count lets restoreToCount drop this child's clip before the next child or
            // the circle is drawn.
            int save = canvas.save();
            // Masks the current canvas into a circle
            clipPath.reset();
            clipPath.addCircle(centerX, centerY, revealRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            final boolean result = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(save);
            return result;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    public CircularRevealRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Runs only outside the layout editor; without attributes the default colors are used.
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, StoreFontTextViewStyleable.CircularReveal, defStyle, 0);
            // Styleable index 0 is the start color and index 1 is the end color, each with a
            // default color resource.
            int fromColorResId = a.getResourceId(0, R.color.circular_reveal_from_color);
            int toColorResId = a.getResourceId(1, R.color.circular_reveal_to_color);
            a.recycle();

            fromColor = CompatibilityUtils.getColorCompat(fromColorResId);
            toColor = CompatibilityUtils.getColorCompat(toColorResId);

            // -1 means no reveal has stored a radius, so the next startReveal starts from its own
            // argument.
            startRadius = -1;

            clipPath = new Path();

            revealRadius = -1;

            circlePaint = new Paint();
            circlePaint.setStyle(Paint.Style.FILL);

            // Captured once here, because the start listener may switch to a software layer and
            // the end listener puts this one back.
            originalLayerType = getLayerType();
        }
    }

    public CircularRevealRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    // Setter of the "radius" property that startReveal animates; redraws the circle and clip
    public void setRadius(int radius) {
        revealRadius = radius;
        invalidate();
    }

    /**
     * Entry point for the animation. Cancels a running reveal and animates the radius and the
     * color of the layout together.
     *
     * @param startX      X coordinate of the center of the reveal circle
     * @param startY      Y coordinate of the center of the reveal circle
     * @param startRadius Radius of the reveal circle
     * @param finalRadius The radius value animates towards
     * @param endReveal   Notified when the animation starts and when it ends without being replaced
     */
    public void startReveal(int startX, int startY,
                               int startRadius, int finalRadius,
                               final AnimatorListenerAdapter endReveal) {
        // Cancelling ends the old set while its stored radius is short of its target, so its
        // caller's end callback is skipped.
        if (revealAnimator != null && revealAnimator.isRunning()) {
            revealAnimator.cancel();
        }

        centerX = startX;
        centerY = startY;

        // The direction comes from the arguments, not from the radius shown now.
        boolean reveal = (startRadius < finalRadius);

        // Starts from the stored radius unless it is -1. For example, an interrupted 0 to 400
        // reveal stored at 250 makes a collapse start at 250.
        ObjectAnimator radiusAnimator = ObjectAnimator.ofInt(this, "radius",
                new int[]{
                        this.startRadius != -1 ? this.startRadius : startRadius,
                        finalRadius
                }
        );
        radiusAnimator.addUpdateListener(new RelativeRadiusListener(this));

        ValueAnimator colorAnimator;
        if (reveal) {
            colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        } else {
            // A collapse starts from the color shown when it was interrupted, or from toColor when
            // none is stored.
            int startColor = currentColor != -1 ?
                    currentColor : toColor;
            colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, fromColor);
        }
        colorAnimator.addUpdateListener(new RelativeColorListener(this));

        revealAnimator = new AnimatorSet();
        revealAnimator.playTogether(radiusAnimator, colorAnimator);

        // Growing accelerates and shrinking decelerates.
        revealAnimator.setInterpolator(reveal
                ? new AccelerateInterpolator()
                : new DecelerateInterpolator());
        // The set's duration is applied to both child animators, so they stay in step.
        revealAnimator.setDuration(300L);

        // finalRadius lets the end listener tell whether this run reached its end or was replaced.
        revealAnimator.addListener(new RelativeRevealEndListener(this, endReveal, finalRadius));
        revealAnimator.start();
    }

}
