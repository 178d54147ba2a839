package com.calmetra.wmc.chatbots.store.ui.components;

import com.galsavik.join.R;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.components.font.FontUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.core.util.Pair;

/**
 * Image view that draws a circular progress arc over its image, which can be indeterminate or
 * determinate, then a tick when it completes, plus an optional corner icon and a pill-shaped
 * label.
 */
public class StoreImageView extends AppCompatImageView {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProgressStyle {
    }

    /**
     * Read once when the class loads, through the application context, so that context must exist
     * before this view class is first used.
     */
    private static final int shortAnimTime = COMLibApp.getContext().getResources()
        .getInteger(android.R.integer.config_shortAnimTime);
    private static final int longAnimTime = COMLibApp.getContext().getResources()
        .getInteger(android.R.integer.config_longAnimTime);
    /**
     * Tick vertices are fractions of the view's width and height, so the tick scales with the
     * view.
     */
    private static final float TICK_VALUE = 0.71f;
    private static final float TICK_FIRST_VERTEX_X_VALUE = 0.30f;
    private static final float TICK_FIRST_VERTEX_Y_VALUE = 0.51f;
    private static final float TICK_SECOND_VERTEX_X_VALUE = 0.43f;
    private static final float TICK_SECOND_VERTEX_Y_VALUE = 0.63f;
    private static final float TICK_THIRD_VERTEX_Y_VALUE = 0.36f;

    private static final DecelerateInterpolator interpolator = new DecelerateInterpolator();

    private boolean indeterminate;
    private int progress;

    private Drawable icon;
    private int iconPosition;

    // Manage segment size when placing the icon on screen
    private int segmentWidth;
    private int segmentHeight;

    // Progress animation
    private long lastFrameTime;
    private int rotation;
    private float sweepAngle;
    private float startAngle;

    // Progress animation regarding indeterminate mode
    private float arcOffset;
    private boolean forward;
    private double cycleTime;
    private long elapsedTime;
    private ObjectAnimator indeterminateAnimator;

    // Progress visual bounds
    private int strokeWidth;
    private RectF progressBounds;
    private Paint progressPaint;
    private int progressColor;

    // Label properties
    private int labelRadius;
    private int labelOffset;
    private StaticLayout labelLayout;
    private Paint labelPaint;
    private RectF labelBounds;
    private boolean labelVisible;

    // Terminated progress properties
    private float radius;
    private Paint circlePaint;
    private float centerX;
    private float centerY;
    private Paint tickPaint;
    private Path tickPath;
    private float tickPathLength;
    private PathMeasure tickPathMeasure;
    private boolean terminated;

    public StoreImageView(@NonNull Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public StoreImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public StoreImageView(
        @NonNull Context context,
        @Nullable AttributeSet attrs,
        @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Estimate rotation and sweep angles of drawing progress arc as an animation to preview that
     * something is loading. The sweep angle grows before the shrink and afterwards this animation
     * is repeated indefinitely.
     */
    private void updateAnimation() {
        // After resetAnimation lastFrameTime is 0, and onRestoreInstanceState sets it to the
        // current time.
        long deltaTimeMillis = lastFrameTime == 0 ? 0 : SystemClock.uptimeMillis() - lastFrameTime;
        // Rotate drawing progress arc at 260 degrees per second
        float deltaDegree = deltaTimeMillis * 260f / 1000f;

        if (elapsedTime >= 200) {
            // Elapsed waiting time at the current angle exceed 200 milliseconds, update the animation
            cycleTime += deltaTimeMillis;
            // Each 460 ms cycle ends by flipping between growing and shrinking and restarting the
            // 200 ms hold.
            if (cycleTime > 460f) {
                cycleTime -= 460f;
                elapsedTime = 0;
                forward = !forward;
            }
            // Ease the arc length over a 460 milliseconds cycle with a cosine curve going from 0 to 1
            float amplitude = 0.5f * (float) Math.cos(Math.PI * (cycleTime / 460f + 1f)) + 0.5f;
            if (forward) {
                arcOffset = 254f * amplitude;
            } else {
                // While shrinking, y falls from 254 to 0. Rotation advances by however much the
                // arc shrank, so the arc's leading end stays put and its tail catches up.
                float y = 254f * (1f - amplitude);
                // rotation is an int, so the compound assignment drops the fractional part.
                rotation += arcOffset - y;
                arcOffset = y;
            }
        } else {
            this.elapsedTime += deltaTimeMillis;
        }
        rotation += deltaDegree;
        // Only one 360 is subtracted per frame.
        if (rotation > 360) {
            rotation -= 360f;
        }
        lastFrameTime = SystemClock.uptimeMillis();
        // Canvas angles start at 3 o'clock, so subtracting 90 makes rotation 0 point at 12
        // o'clock.
        startAngle = rotation - 90;
        // The 16 degree base keeps a short arc visible when arcOffset is 0; the longest arc is 254
        // + 16 = 270 degrees.
        sweepAngle = arcOffset + 16;
    }

    /**
     * Setup attributes
     *
     * @param context The context of current view
     * @param attrs The attributes of this view. Can be null.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style
     * resource that supplies defaults values for the view. Can be <code>0</code> to not look for
     * defaults.
     */
    private void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs,
        @AttrRes int defStyleAttr) {
        // With no attributes, every field keeps its default. progressColor stays 0, which makes
        // setupPaths skip creating the arc and tick.
        if (isInEditMode() || attrs == null) {
            return;
        }
        // The numeric indices are positions in R.styleable.StoreImageView and must follow that
        // array's order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StoreImageView,
            defStyleAttr, 0);

        icon = typedArray.getDrawable(0);
        // The default 3 is the bottom-right corner in onDraw's switch.
        iconPosition = typedArray.getInt(1, 3);

        int labelSize = typedArray.getDimensionPixelSize(9, 0);
        int labelColor = typedArray.getColor(8, 0);
        String label = typedArray.getString(7);
        int labelFontStyle = typedArray.getInt(10, 2);
        int labelBackground = typedArray.getColor(2, 0);
        int paddingStart = typedArray.getDimensionPixelSize(4, 0);
        int paddingEnd = typedArray.getDimensionPixelSize(5, 0);
        int paddingVertical = typedArray.getDimensionPixelSize(3, 0);
        this.labelOffset = typedArray.getDimensionPixelSize(6, 0);

        strokeWidth = typedArray.getDimensionPixelSize(13, 0);
        progressColor = typedArray.getColor(11, 0);
        indeterminate = typedArray.getBoolean(12, false);

        typedArray.recycle();

        progress = 0;
        // Padding equal to the stroke width keeps the image inside the ring the arc is drawn in.
        setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
        resetAnimation();

        TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(labelSize);
        textPaint.setColor(labelColor);
        FontUtils.applyPaintFont(textPaint, context, labelFontStyle);

        if (label == null) {
            label = "";
        }
        // Label width is the measured text plus start and end padding; the layout centres the text
        // within it.
        int labelWidth = (int) textPaint.measureText(label) + paddingStart + paddingEnd;
        labelLayout = new StaticLayout(label, textPaint, labelWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        // The height includes labelOffset because onDraw shifts the text down by that amount
        // inside the background.
        int labelHeight = labelLayout.getHeight() + labelOffset + paddingVertical;

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(labelBackground);
        // A corner radius of half the height gives the label background fully rounded ends.
        labelRadius = labelHeight / 2;
        labelBounds = new RectF(0, 0, labelLayout.getWidth(), labelHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (indeterminate) {
            startIndeterminateAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
        if (indeterminateAnimator != null) {
            indeterminateAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the arc, tick, icon and label are painted over it.
        super.onDraw(canvas);

        // Each indeterminate frame advances the animation itself; redraws come from the infinite
        // animator started in startIndeterminateAnimator. While any progress is shown, the icon and
        // label are not drawn.
        if (indeterminate && progressBounds != null) {
            // Show indeterminate progress animation
            updateAnimation();
            canvas.drawArc(progressBounds, startAngle, sweepAngle, false, progressPaint);
            return;
        } else if (progress > 0 && progressBounds != null) {
            // Show progress animation
            canvas.drawArc(progressBounds, -90, progress, false, progressPaint);

            // tickPath exists only after setupPaths has run with a nonzero size and progress
            // colour.
            if (terminated && tickPath != null) {
                canvas.drawCircle(centerX, centerY, radius, circlePaint);
                canvas.drawPath(tickPath, tickPaint);
            }

            return;
        }

        if (icon != null) {
            // Place the icon in one of the corners of a 3x3 grid
            switch (iconPosition) {
                case 0:
                    icon.setBounds(0, 0, segmentWidth, segmentHeight);
                    break;

                case 1:
                    icon.setBounds(segmentWidth * 2, 0, segmentWidth * 3, segmentHeight);
                    break;

                case 2:
                    icon.setBounds(0, segmentHeight * 2, segmentWidth, segmentHeight * 3);
                    break;

                case 3:
                    icon.setBounds(segmentWidth * 2, segmentHeight * 2, segmentWidth * 3, segmentHeight * 3);
                    break;
            }

            icon.draw(canvas);
        }

        if (labelVisible && labelLayout != null) {
            // Draw label
            canvas.drawRoundRect(labelBounds, labelRadius, labelRadius, labelPaint);
            canvas.save();
            canvas.translate(0, labelOffset);
            labelLayout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable input) {
        // The cast expects the state this view produced in onSaveInstanceState.
        ProgressSavedState savedState = (ProgressSavedState) input;
        super.onRestoreInstanceState(savedState.getSuperState());
        progress = savedState.savedProgress;
        rotation = savedState.savedRotation;
        // Restarting the frame clock keeps the first frame after a restore from counting the time
        // spent away.
        lastFrameTime = SystemClock.uptimeMillis();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only progress and rotation survive; indeterminate, terminated and the cycle fields are
        // not saved.
        ProgressSavedState ss = new ProgressSavedState(superState);
        ss.savedProgress = this.progress;
        ss.savedRotation = this.rotation;
        return ss;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldW, int oldH) {
        // Thirds of the size define the 3x3 grid used to place the icon.
        segmentWidth = width / 3;
        segmentHeight = height / 3;

        // Integer halving happens before the float conversion, so an odd size drops half a pixel.
        centerX = (width / 2);
        centerY = (height / 2);
        // The circle radius comes from the width alone.
        radius = (width / 2);

        // The arc bounds and tick geometry depend on the size, so they are rebuilt on every size
        // change.
        setupPaths(width, height);
        super.onSizeChanged(width, height, oldW, oldH);
    }

    /**
     * iconDescriptor.first is a drawable resource id, and 0 removes the icon. position is applied
     * only when an icon is set. second becomes the content description.
     */
    public void setImageIcon(Pair<Integer, String> iconDescriptor, int position) {
        // Set image for the given resource id
        if (iconDescriptor.first == 0) {
            icon = null;
        } else {
            icon = ContextCompat.getDrawable(getContext(), iconDescriptor.first);
            iconPosition = position;
        }
        setContentDescription(iconDescriptor.second);
        invalidate();
    }

    // ###################################################
    // ########## Image and progress animations ##########
    // ###################################################

    /**
     * While we don't know how long the download process will be, we estimate the rotation and sweep
     * angle of the drawing progress arc as a pseudo animation to visually indicate a progressing
     * process.
     *
     * @param progress An indicator to request frame-update. Its value doesn't effect the arc's
     * drawing status.
     */
    @SuppressWarnings("unused")
    void setImageIndeterminateProgress(int progress) {
        // The int value is ignored; it only drives redraws, and those stop having an effect once
        // indeterminate is false.
        if (indeterminate) {
            invalidate();
        }
    }

    /**
     * Set the sweep angle of the progress arc.
     *
     * @param progress Sweep angle of the drawing arc, in degrees
     */
    @SuppressWarnings("unused")
    void setImageProgress(int progress) {
        // Progress is the arc's sweep in degrees, from 0 to 360.
        this.progress = progress;
        if (progressBounds != null) {
            invalidate();
        }
    }

    /**
     * Fade out the tick and the progress arc; when the fade out ends the drawable icon will be
     * revealed
     *
     * @param progress Alpha of the tick, its circle and the progress arc, from 255 down to 0. At 0
     * the terminated state is cleared.
     */
    @SuppressWarnings("unused")
    void setImageTickFadeOutProgress(int progress) {
        // At 0 the alphas return to 255 so the next progress is drawn opaque. Clearing progress
        // and terminated lets onDraw fall through to the icon and label again.
        if (progress == 0) {
            this.progress = 0;
            terminated = false;
            circlePaint.setAlpha(255);
            tickPaint.setAlpha(255);
            progressPaint.setAlpha(255);
        } else {
            circlePaint.setAlpha(progress);
            tickPaint.setAlpha(progress);
            progressPaint.setAlpha(progress);
        }
        invalidate();
    }

    /**
     * Draw progress arc as an animated tick with a transitional period when the progress arc ends
     *
     * @param progress A representative of alpha and length of the tick. If the desired tick length
     * is at 60%, put 0.6f here.
     */
    @SuppressWarnings("unused")
    void setImageTickProgress(float progress) {
        // The circle reaches full alpha at a quarter of the way through: 0.25 × 1020 = 255.
        int alpha = (int) (255 * 4 * progress);
        circlePaint.setAlpha(alpha > 255 ? 255 : alpha);
        // The path is emptied on each call and then refilled with the tick up to the current
        // length.
        tickPath.reset();
        tickPath.lineTo(0.0F, 0.0F);
        // Draw the tick as we read the path
        tickPathMeasure.getSegment(0.0F, progress * tickPathLength, tickPath, true);
        invalidate();
    }

    public void setLabelVisible(boolean visible) {
        if (labelVisible == visible) {
            return;
        }
        labelVisible = visible;
        invalidate();
    }

    /**
     * Update visual progress of progress arc
     *
     * @param present Current progress
     * @param total Maximum value of the progress bar
     * @param animated {@code true} for showing progress by an animation; {@code false} otherwise.
     */
    public void setProgress(int present, int total, boolean animated) {
        // Calls are ignored while the tick is showing.
        if (terminated) {
            return;
        } else if (indeterminate) {
            indeterminate = false;
            resetAnimation();
        }
        // A value of 1 makes onDraw take the progress branch right away. setProgressTerminated
        // treats 1 or less as having no real progress.
        if (present != 0 && progress == 0) {
            // Add some buffer to the progress bar
            progress = 1;
        }
        clearAnimation();
        int destination;
        if (present <= 0) {
            destination = 0;
        } else if (present >= total) {
            destination = 360;
        } else {
            // For example, present 25 with total 100 gives 25 × 360 / 100 = 90 degrees.
            destination = Math.round(((long) present * 360 / total));
        }
        if (progress == destination) {
            return;
        } else if (animated) {
            // ObjectAnimator finds setImageProgress by reflection from this property name, so
            // renaming that method breaks the animation. The same applies to the other ImageXxx
            // property names used below.
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "ImageProgress", progress, destination);
            animator.setDuration(shortAnimTime);
            // Auto-cancel stops an earlier running animator on the same target and property, so
            // rapid updates do not fight each other.
            animator.setAutoCancel(true);
            animator.setInterpolator(interpolator);
            animator.start();
        } else {
            setImageProgress(destination);
        }
    }

    /**
     * Showing progress by an animation of a rotating arc with temporarily increasing length and/or
     * shrink
     *
     * @param indeterminate {@code true} for indeterminate progress animation with rotating arc;
     * {@code false} for determinate progress animation with growing arc.
     */
    public void setProgressIndeterminate(boolean indeterminate) {
        if (terminated) {
            return;
        }
        if (indeterminate == this.indeterminate) {
            return;
        } else {
            this.indeterminate = indeterminate;
        }
        resetAnimation();
        startIndeterminateAnimator();
    }

    private void startIndeterminateAnimator() {
        // This repeats forever; its values 0 to 1 only request redraws.
        indeterminateAnimator = ObjectAnimator.ofInt(this, "ImageIndeterminateProgress", 0, 1);
        indeterminateAnimator.setAutoCancel(true);
        indeterminateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        indeterminateAnimator.start();
    }

    /**
     * Complete the progress and display a tick. The tick will fade out and the drawable will be
     * visible. Without a determinate progress, the progress is just reset.
     */
    public void setProgressTerminated() {
        if (terminated) {
            return;
        } else if (indeterminate || progress <= 1 || tickPath == null) {
            indeterminate = false;
            setProgress(0, 100, false);
            return;
        } else if (progress != 360) {
            // The arc fills to a full circle while the tick fades in.
            setProgress(360, 360, true);
        }
        terminated = true;

        ObjectAnimator animatorTickFadeIn = ObjectAnimator.ofFloat(this, "ImageTickProgress", 0, 1);
        animatorTickFadeIn.setDuration(longAnimTime); // Animate the appearance of the tick
        animatorTickFadeIn.setInterpolator(new AccelerateInterpolator());
        animatorTickFadeIn.setAutoCancel(true);

        ObjectAnimator animatorTickFadeOut = ObjectAnimator.ofInt(this, "ImageTickFadeOutProgress", 255, 0);
        // The fade-out starts after twice longAnimTime, and the tick fade-in takes one
        // longAnimTime, so the tick stays fully shown for one longAnimTime before fading.
        animatorTickFadeOut.setStartDelay(longAnimTime * 2); // Stay two times longer showing the tick
        animatorTickFadeOut.setDuration(longAnimTime);
        animatorTickFadeOut.setAutoCancel(true);

        animatorTickFadeIn.start();
        animatorTickFadeOut.start();
    }

    /**
     * Reset all the parameters of progress animation
     */
    private void resetAnimation() {
        rotation = 0;
        lastFrameTime = 0;
        cycleTime = 0;
        arcOffset = 0;
        forward = true;
        elapsedTime = 0L;
    }

    /**
     * Initialize progress arc by specifying the bounds of the arc (RectF bounds) and the paint that
     * will be used for drawing it, given the canvas reference in onDraw method.
     *
     * @param width View width fetched from onSizeChanged method
     * @param height View height fetched from onSizeChanged method
     */
    private void setupPaths(int width, int height) {
        // A progress colour of 0 turns off all arc drawing: progressBounds stays null, and onDraw
        // then skips both progress branches.
        if (progressColor == 0 || width == 0 || height == 0) {
            return;
        }

        // The arc is inset by half the stroke plus one pixel so the stroke is not clipped at the
        // edges. Halving is integer, so a stroke of 5 gives 2 + 1 = 3.
        float biased = strokeWidth / 2 + 1;
        progressBounds = new RectF(biased, biased, width - biased, height - biased);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // For example, a 100×100 view gives a tick from (30, 51) to (43, 63) to (71, 36).
        Path expectedPath = new Path();
        expectedPath.moveTo(width * TICK_FIRST_VERTEX_X_VALUE, height * TICK_FIRST_VERTEX_Y_VALUE);
        expectedPath.lineTo(width * TICK_SECOND_VERTEX_X_VALUE, height * TICK_SECOND_VERTEX_Y_VALUE);
        expectedPath.lineTo(width * TICK_VALUE, height * TICK_THIRD_VERTEX_Y_VALUE);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(progressColor);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(strokeWidth);

        // tickPath starts empty and is filled piece by piece in setImageTickProgress.
        tickPath = new Path();
        tickPathMeasure = new PathMeasure();
        tickPathMeasure.setPath(expectedPath, false);
        tickPathLength = tickPathMeasure.getLength();
    }

    /**
     * Fields must be read from the parcel in the same order writeToParcel writes them.
     */
    static class ProgressSavedState extends BaseSavedState {

        public static final Parcelable.Creator<ProgressSavedState> CREATOR = new ProgressSavedStateCreator();
        private int savedProgress;
        private int savedRotation;

        private ProgressSavedState(Parcel parcel) {
            super(parcel);
            savedProgress = parcel.readInt();
            savedRotation = parcel.readInt();
        }

        ProgressSavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(savedProgress);
            parcel.writeInt(savedRotation);
        }

        static class ProgressSavedStateCreator implements Parcelable.Creator<ProgressSavedState> {
            @Override
            public ProgressSavedState createFromParcel(Parcel parcel) {
                return new ProgressSavedState(parcel);
            }

            @Override
            public ProgressSavedState[] newArray(int size) {
                return new ProgressSavedState[size];
            }
        }
    }
}
