package com.calmetra.wmc.components.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.StoreFontTextViewStyleable;

/**
 * <p>
 * Represents a color option on the picker
 * </p>
 */
public class ColorView extends ImageView implements View.OnTouchListener {

    /**
     * Controls the ring drawn when the item is selected or pressed; styleable index 0 defaults to
     * true.
     */
    private boolean showSelectionStroke;

    // Paint objects used for drawing the color
    private Paint fillPaint;
    private Paint strokePaint;

    // Color of the circle
    private int color;

    // Radius of the circle, also the X coordinate of its center
    private int radius;

    // Y coordinate of the center of the image
    private int centerY;

    public ColorView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (isInEditMode()) {
            return;
        }

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StoreFontTextViewStyleable.ColorView, defStyle, 0);
            showSelectionStroke = a.getBoolean(0, true);
            a.recycle();
        } else {
            showSelectionStroke = true;
        }

        // The view starts transparent at full alpha until setColor is called.
        initPaints(CompatibilityUtils.getColorCompat(R.color.transparent), 255);
    }

    /**
     * Alpha must be set after the color, because Paint.setColor replaces the paint's alpha with
     * the color's own.
     */
    private void applyColor(int color, int alpha) {
        this.color = color;
        fillPaint.setColor(color);
        fillPaint.setAlpha(alpha);
        strokePaint.setColor(color);
        strokePaint.setAlpha(alpha);
    }

    /**
     * <p>
     * Called when the touch listener of this view is triggered. Updates the pressed state unless
     * this view is selected
     * </p>
     *
     * @param pressed the new pressed state
     */
    private void setPressedEnabled(boolean pressed) {
        // A selected item ignores touches, so its pressed state stays as it is.
        if (isSelected()) {
            return;
        }
        setPressed(pressed);
        invalidate();
    }

    /**
     * <p>
     * Returns the color over this item, or 0 when it shows an image
     * </p>
     */
    public int getColor() {
        // ColorClickListener checks for a drawable before reading this, so the 0 never becomes a
        // selection.
        return (getDrawable() != null) ? 0 : color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Image items are drawn by ImageView alone, with no circle behind or over them.
        if (getDrawable() != null) {
            return;
        }

        if (showSelectionStroke && (isSelected() || isPressed())) {
            // The ring is centered half a stroke inside, so its outer edge meets the circle edge.
            // With radius 40 and stroke 4, the ring spans 36 to 40 and the fill ends at 32.
            canvas.drawCircle(radius, centerY, radius - strokePaint.getStrokeWidth() / 2, strokePaint);
            canvas.drawCircle(radius, centerY, radius - strokePaint.getStrokeWidth() * 2, fillPaint);
            return;
        }

        canvas.drawCircle(radius, centerY, radius, fillPaint);
    }

    @Override
    protected void onSizeChanged(int wNew, int hNew, int wOld, int hOld) {
        // Half the width is both the radius and the center X, so the circle fits only when the
        // width is no larger than the height.
        radius = wNew / 2;
        centerY = hNew / 2;
        super.onSizeChanged(wNew, hNew, wOld, hOld);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressedEnabled(true);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPressedEnabled(false);
                break;
        }
        // Returning false lets the click listener still receive the touch.
        return false;
    }

    /**
     * <p>
     * Assigns a color to this view
     * </p>
     *
     * @param color the selected color
     * @param alpha the alpha of the selected color
     */
    public void setColor(int color, int alpha) {
        applyColor(color, alpha);
        invalidate();
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initPaints(int color, int alpha) {

        this.color = color;

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAlpha(alpha);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.circle_selector_view_border_width));
        strokePaint.setAlpha(alpha);

        setBackgroundColor(CompatibilityUtils.getColorCompat(R.color.transparent));
        setFocusable(false);
        setFocusableInTouchMode(false);
        // The view is its own touch listener and handles only the pressed state.
        setOnTouchListener(this);
    }
}
