/*
 * Radio button that hides the framework's button image and draws the styled drawable itself inside
 * a fixed 20dp square, centered horizontally and placed vertically by the view's gravity.
 */
package com.calmetra.wmc.survey;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.FileUtils;

public class RadioButtonCenter extends RadioButton {
    private Drawable buttonDrawable;

    public RadioButtonCenter(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Index 0 of the CompoundButton styleable is read as the button drawable; when one is set,
        // the standard button is swapped for a transparent color, so only the copy drawn in onDraw
        // is visible.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompoundButton);
        buttonDrawable = a.getDrawable(0);
        if (buttonDrawable != null) {
            setButtonDrawable(R.color.transparent);
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size from super is discarded and replaced with a fixed 20dp square, whatever the
        // parent's measure specs allow.
        setMeasuredDimension((int) FileUtils.dpToPx(20.0F), (int) FileUtils.dpToPx(20.0F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (buttonDrawable != null) {
            buttonDrawable.setState(getDrawableState());

            final int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            final int height = buttonDrawable.getIntrinsicHeight();

            int y = 0;

            // Top or no vertical gravity keeps y at 0. For a 60px view and a 40px drawable, BOTTOM
            // gives y 20 and CENTER_VERTICAL gives 10; Gravity.CENTER also lands on
            // CENTER_VERTICAL after masking.
            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    y = getHeight() - height;
                    break;
                case Gravity.CENTER_VERTICAL:
                    y = (getHeight() - height) / 2;
                    break;
            }

            final int buttonWidth = buttonDrawable.getIntrinsicWidth();
            final int buttonLeft = (getWidth() - buttonWidth) / 2;
            buttonDrawable.setBounds(buttonLeft, y, buttonLeft + buttonWidth, y + height);
            buttonDrawable.draw(canvas);
        }
    }
}
