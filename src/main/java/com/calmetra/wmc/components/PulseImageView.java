/*
 * An image view that draws stroked rings spreading out from the image edge to the view edge while
 * fading in and out, plus a short scale bounce of the image itself. initAttributes reads the ring
 * color, ring space and ring count, creates the rings and pads the image so the rings have room.
 * onSizeChanged then fixes the center and radius range that startPulseAnimation reads when it
 * builds its animators. startPulse sets active and builds one outer AnimatorSet with the bounce
 * and one staggered set per ring, each ring reported to PulseRadiusListener and PulseColorListener
 * along with this view. onDraw paints the rings only while that outer set runs.
 */
package com.calmetra.wmc.components;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.CompatibilityUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.StoreFontTextViewStyleable;

public class PulseImageView extends AppCompatImageView {

    /**
     * Gap in ms between ring starts: ring i waits i * 250 ms.
     */
    private static final int DELAY_BETWEEN_EFFECTS = 250;
    /**
     * Each ring's radius and color run 2000 ms, so with three rings the last one ends at 500 +
     * 2000 = 2500 ms.
     */
    private final static int ANIMATION_DURATION = 2000;
    /**
     * One entry per ring, created once in initAttributes; the count never changes afterwards.
     */
    private List<PulseRing> pulseRings;
    /**
     * Child animators of the latest pulse, rebuilt on every start and kept so onDetachedFromWindow
     * can strip their listeners.
     */
    private List<Animator> animators;
    /**
     * Outer set of the current pulse; startPulse and onDraw both test isRunning on it.
     */
    AnimatorSet animatorSet;
    boolean active;
    /**
     * color is the peak ring color, radialSize the space kept free on each side for rings,
     * startColor the color each ring starts and ends with.
     */
    private int color, radialSize, startColor;
    /**
     * Both stay 0 until the first onSizeChanged, so a pulse built before layout animates a radius
     * of 0 to 0.
     */
    private int minRadius, maxRadius;
    private int centerX, centerY;

    public PulseImageView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public PulseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    /**
     * Ring count falls back to 3 when there are no attributes or the count attribute is absent;
     * attribute 0 gives the color, 1 the count and 2 the ring space.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {

        // In the layout editor nothing is read or created, so pulseRings stays null there.
        if (isInEditMode()) {
            return;
        }

        int amount = 3;

        if (attrs != null) {
            //noinspection ResourceType
            TypedArray ta = context.obtainStyledAttributes(attrs, StoreFontTextViewStyleable.PulseImageView, defStyle, 0);
            color = ta.getColor(0,
                                CompatibilityUtils.getColorCompat(R.color.transparent_white_87_percent));
            radialSize = ta.getDimensionPixelSize(2,
                                                  getContext().getResources().getDimensionPixelSize(R.dimen.radial_size));
            amount = ta.getInteger(1, 3);
            // Returns the TypedArray to its pool; it must come after the last read.
            ta.recycle();
        } else {
            color = CompatibilityUtils.getColorCompat(R.color.transparent_white_87_percent);
            radialSize = getContext().getResources().getDimensionPixelSize(R.dimen.radial_size);
        }
        active = false;
        pulseRings = new ArrayList<>();
        startColor = CompatibilityUtils.getColorCompat(R.color.transparent);

        // A count of 0 or less creates no rings, leaving only the bounce.
        for (int i = 0; i < amount; i++) {
            pulseRings.add(new PulseRing(getContext()));
        }

        // Equal padding shrinks the image by radialSize on every side, which is the band minRadius
        // and maxRadius span in onSizeChanged.
        setPadding(radialSize, radialSize, radialSize, radialSize);
    }

    public PulseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public void startPulse() {
        // The pulse repeats (PulseEndListener) until stopPulse clears the flag.
        active = true;
        // A running set is not rebuilt, so a second call during a pulse only sets the flag again.
        if (animatorSet == null || !animatorSet.isRunning()) {
            startPulseAnimation();
        }
    }

    private void startPulseAnimation() {

        animators = new ArrayList<>();

        float endSize = 1.1f;
        // Scales the view toward 1.1; with a 150 ms duration and one REVERSE repeat it grows and
        // shrinks back over 300 ms.
        final ObjectAnimator startAnim = ObjectAnimator.ofPropertyValuesHolder(this,
                                                                         PropertyValuesHolder.ofFloat(SCALE_X, 1.f),
                                                                         PropertyValuesHolder.ofFloat(SCALE_Y, 1.f),
                                                                         PropertyValuesHolder.ofFloat(SCALE_X, endSize),
                                                                         PropertyValuesHolder.ofFloat(SCALE_Y, endSize));
        startAnim.setDuration(150);
        startAnim.setRepeatCount(1);
        startAnim.setInterpolator(new DecelerateInterpolator());
        startAnim.setRepeatMode(ObjectAnimator.REVERSE);
        animators.add(startAnim);

        for (int i = 0; i < pulseRings.size(); i++) {
            PulseRing ring = pulseRings.get(i);

            // Radius runs from the image edge to the view edge using the range captured at this
            // moment.
            ValueAnimator animatorRadius = ValueAnimator.ofInt(minRadius, maxRadius);
            animatorRadius.addUpdateListener(new PulseRadiusListener(this, ring));
            // Color goes transparent, then color, then transparent, so each ring fades in and out
            // as it grows.
            ValueAnimator animatorColor = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, color, startColor);
            animatorColor.addUpdateListener(new PulseColorListener(this, ring));

            // This local set shadows the field; it pairs one ring's radius and color.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorRadius, animatorColor);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            // Ring starts are staggered: 0, 250 and 500 ms for three rings.
            animatorSet.setStartDelay(i * DELAY_BETWEEN_EFFECTS);
            animatorSet.setDuration(ANIMATION_DURATION);
            animators.add(animatorSet);
        }

        // The outer set plays the bounce and every ring set together and ends when the longest
        // child ends.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new PulseEndListener(this));
        animatorSet.start();
    }

    public void stopPulse() {
        // Does not cancel the running set; rings keep drawing until it finishes.
        active = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Strips the listeners from the bounce and each ring set and empties the list; the outer
        // set is not in this list.
        if (animators != null) {
            for (Animator animator : animators) {
                animator.removeAllListeners();
            }
            animators.clear();

        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rings appear only while the outer set runs; rings still in their start delay are drawn
        // with their current radius and paint.
        if (animatorSet != null && animatorSet.isRunning()) {
            canvas.save();
            for (PulseRing ring : pulseRings) {
                canvas.drawCircle(centerX, centerY, ring.getRadius(), ring.getPaint());
            }
            canvas.restore();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Both radii come from the width alone: w = 200 and radialSize = 20 give minRadius 80, the
        // image edge, and maxRadius 100, the view edge.
        minRadius = (w - (radialSize * 2)) / 2;
        maxRadius = centerX;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Set again after every new image so the view bounds follow that image's aspect ratio.
        this.setAdjustViewBounds(true);
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        this.setAdjustViewBounds(true);
    }

    /**
     * Per-ring drawing state: an anti-aliased stroke paint whose width comes from a dimension
     * resource, with radius and color set from outside.
     */
    static class PulseRing {
        private Paint paint;

        private int radius;

        public PulseRing(Context context) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.radial_stroke_width));
        }

        public void setPaintColor(int color) {
            paint.setColor(color);
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public Paint getPaint() {
            return paint;
        }

        public int getRadius() {
            return radius;
        }
    }
}
