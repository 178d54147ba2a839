/*
 * Draws a scrolling waveform of vertical bars, each centred on the view's middle line, from
 * amplitude samples fed in through addAmplitude. onSizeChanged sets the height the samples are
 * scaled against and how many bars fit across the width. No bars are drawn until start is called,
 * and reset hides them again and drops every sample. SavedState carries the sample list across
 * state save and restore.
 */
package com.calmetra.wmc.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.StoreFontTextViewStyleable;

public class AmplitudeWaveFormView extends View
{

    private Paint paint;

    private int viewHeight;

    private int centerY;

    private int barWidth = 1, barSpacing;

    private List<Float> samples;

    private boolean active;

    private int maxSamples;

    private int animationSpeed = 50;

    public AmplitudeWaveFormView(Context context)
    {
        super(context);
        init(context, null);
    }

    public AmplitudeWaveFormView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public AmplitudeWaveFormView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        int color = 0;

        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    StoreFontTextViewStyleable.AmplitudeWaveFormView);
            // Attributes are read by index from the styleable array. Colour defaults to
            // transparent, bar width and spacing to 1 pixel, and animation speed to 50.
            color = a.getColor(3, Color.TRANSPARENT);
            barWidth = a.getDimensionPixelSize(1, 1);
            barSpacing = a.getDimensionPixelSize(0, 1);
            animationSpeed = a.getInt(2, 50);
            a.recycle();
        }

        samples = new ArrayList<>();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width equals the bar width, so each drawn line forms one full bar.
        paint.setStrokeWidth(barWidth);
        paint.setColor(color);
    }

    public void reset()
    {
        active = false;
        samples.clear();
        invalidate();
    }

    public void start()
    {
        active = true;
    }

    public int getAnimationSpeed()
    {
        return animationSpeed;
    }

    public void addAmplitude(float amplitude)
    {
        // Scales a 16-bit amplitude to the view height. With a height of 200, an input of 16383
        // gives about 100 pixels, stored as a half-length of about 50 drawn above and below
        // centerY. Values below barWidth are raised to it, so silence still shows a bar.
        amplitude = amplitude * viewHeight / Short.MAX_VALUE;

        if (amplitude < barWidth)
        {
            amplitude = barWidth;
        }

        // Drops the oldest samples until a new one fits, which scrolls the bars left. The isEmpty
        // check stops the loop when maxSamples is still zero before the first layout.
        while (!samples.isEmpty() && samples.size() >= maxSamples)
        {
            samples.remove(0);
        }

        samples.add(amplitude / 2.0F);

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // While inactive, opens a layer, clears it to transparent and draws no bars.
        if (!active)
        {
            canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 255, Canvas.ALL_SAVE_FLAG);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            return;
        }

        for (int i = 0; i < samples.size(); i++)
        {
            // Bars run left to right, one bar width plus spacing apart. With width 2 and spacing
            // 1, bar 3 sits at x = 9.
            int x = i * (barSpacing + barWidth);

            float amplitude = samples.get(i);

            canvas.drawLine(x, centerY - amplitude, x, centerY + amplitude, paint);
        }
    }

    /**
     * Parcelable that stores the sample list on top of the superclass state.
     */
    static class SavedState extends BaseSavedState
    {
        private List<Float> samples = new ArrayList<>();

        /**
         * Constructor called from {@link android.view.View#onSaveInstanceState()}
         */
        public SavedState(Parcelable superState)
        {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in)
        {
            super(in);
            // Reads the floats into the list already created by the field initialiser.
            in.readList(samples, Float.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeList(samples);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>()
        {
            public SavedState createFromParcel(Parcel in)
            {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        // The cast expects the SavedState produced by onSaveInstanceState.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());

        samples = ss.samples;

        invalidate();
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        // The live list is handed over rather than copied, so later samples also change this state
        // until it is written to a parcel.
        ss.samples = samples;

        return ss;
    }

    @Override
    public void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight)
    {
        viewHeight = newHeight;
        centerY = viewHeight / 2;
        // Number of bars that fit across the width. A 300-pixel view with width 2 and spacing 1
        // holds 100 samples.
        maxSamples = newWidth / (barWidth + barSpacing);
    }
}
