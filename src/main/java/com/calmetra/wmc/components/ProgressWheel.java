package com.calmetra.wmc.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator: an arc that fills up to the progress, a spinning arc while the
 * progress is unknown, and an optional count written in the middle.
 */
public class ProgressWheel extends View {
    private static final int SPIN_DEGREES_PER_FRAME = 8;
    private static final int SPIN_ARC = 90;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private int progress;
    private int max = 100;
    private String text;
    private boolean indeterminate;
    private int spinAngle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        int accent = resolveColor(context, android.R.attr.colorAccent, 0xFF2E7D32);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(3 * density);
        rimPaint.setColor(0x33000000);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(3 * density);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(accent);
        textPaint.setColor(accent);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    private static int resolveColor(Context context, int attr, int fallback) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }

    /**
     * Shows the progress as a percentage, without a count.
     */
    public void setProgress(int progress) {
        setProgress(progress, 100);
    }

    public void setProgress(int progress, int max) {
        this.indeterminate = false;
        this.max = max > 0 ? max : 100;
        this.progress = Math.max(0, Math.min(progress, this.max));
        this.text = null;
        invalidate();
    }

    /**
     * Shows the progress and writes the count in the middle of the wheel.
     */
    public void setProgress(int progress, int max, int count) {
        setProgress(progress, max);
        this.text = String.valueOf(count);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * While indeterminate the wheel spins instead of showing a progress.
     */
    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        invalidate();
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = barPaint.getStrokeWidth() / 2f;
        float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2f;
        bounds.set(left + inset, top + inset, left + side - inset, top + side - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (indeterminate) {
            canvas.drawArc(bounds, spinAngle - 90, SPIN_ARC, false, barPaint);
            spinAngle = (spinAngle + SPIN_DEGREES_PER_FRAME) % 360;
            if (getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else {
            canvas.drawArc(bounds, -90, 360f * progress / max, false, barPaint);
        }
        if (text != null) {
            float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, bounds.centerX(), y, textPaint);
        }
    }
}
