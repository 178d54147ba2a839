/*
 * A text view that can draw a rounded label, with its own text, font, colours and paddings read
 * from XML attributes, inside its right edge and centred vertically. initLabel builds the label's
 * layout, background paint and rectangle once, at construction. onSizeChanged moves the rectangle
 * to the right edge and derives the corner radius. onDraw paints the background and then the text
 * over the normal view content. setLabelVisible reserves right padding for the label and
 * repositions it.
 */
package com.calmetra.wmc.chatbots.store.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.calmetra.wmc.components.font.FontTextView;
import com.calmetra.wmc.components.font.FontUtils;

import unnamed.StoreFontTextViewStyleable;

public class StoreFontTextView extends FontTextView {

    private StaticLayout labelLayout;
    private Paint labelPaint;

    private RectF labelRect;
    private int labelCornerRadius;
    private int labelTopPadding;
    private int labelBottomPadding;

    private boolean labelVisible;

    public StoreFontTextView(@NonNull Context context) {
        super(context);
        initLabel(context, null, 0);
    }

    public StoreFontTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLabel(context, attrs, 0);
    }

    public StoreFontTextView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLabel(context, attrs, defStyleAttr);
    }

    private void initLabel(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        // With no attributes, or in the editor preview, nothing is built and labelLayout stays
        // null, so setLabelVisible(true) later refuses to show a label.
        if (isInEditMode() || attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StoreFontTextViewStyleable.StoreFontTextView, defStyleAttr, 0);
        String labelText = typedArray.getString(5);
        int labelTextFont = typedArray.getInt(8, 2);
        int labelTextSize = typedArray.getDimensionPixelSize(7, 0);
        int labelTextColor = typedArray.getColor(6, Color.TRANSPARENT);
        int labelBgColor = typedArray.getColor(0, Color.TRANSPARENT);
        int labelLeftPadding = typedArray.getDimensionPixelSize(2, 0);
        int labelRightPadding = typedArray.getDimensionPixelSize(3, 0);
        labelTopPadding = typedArray.getDimensionPixelSize(4, 0);
        labelBottomPadding = typedArray.getDimensionPixelSize(1, 0);
        typedArray.recycle();

        TextPaint labelTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelTextPaint.setTextSize(labelTextSize);
        labelTextPaint.setColor(labelTextColor);
        FontUtils.applyPaintFont(labelTextPaint, context, labelTextFont);

        if (labelText == null) {
            labelText = "";
        }

        // The layout is exactly text width plus both side paddings, and centre alignment splits
        // the spare space evenly: text 40px with paddings 8 and 12 gives width 60 and 10px on each
        // side.
        int labelWidth = (int) labelTextPaint.measureText(labelText) + labelLeftPadding + labelRightPadding;
        labelLayout = new StaticLayout(labelText, labelTextPaint, labelWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(labelBgColor);

        // The rectangle starts at the origin with the right size; onSizeChanged gives it its real
        // position.
        labelRect = new RectF(0, 0, labelLayout.getWidth(), labelLayout.getHeight() + labelTopPadding + labelBottomPadding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!labelVisible) {
            return;
        }

        // Drawn after super.onDraw, so the label sits on top of the view's own text.
        canvas.drawRoundRect(labelRect, labelCornerRadius, labelCornerRadius, labelPaint);
        canvas.save();
        // Shifts the origin so the layout draws inside the rectangle, below the top padding.
        canvas.translate(labelRect.left, labelRect.top + labelTopPadding);
        labelLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        // A hidden label's rectangle is not updated here; setLabelVisible repositions it when the
        // label is shown.
        if (!labelVisible) {
            return;
        }

        int labelHeight = labelLayout.getHeight() + labelTopPadding + labelBottomPadding;
        int top = (h - labelHeight) / 2;
        int bottom = top + labelHeight;
        // Half the height gives fully round ends: layout height 20 plus paddings 4 and 4 makes 28,
        // so in a 48px view top is 10, bottom 38 and radius 14.
        labelCornerRadius = labelHeight / 2;
        labelRect.set(w - labelLayout.getWidth(), top, w, bottom);
    }

    public void setLabelVisible(boolean visible) {
        // Nothing happens when the state is unchanged, or when showing a label that was never
        // built.
        if (labelVisible == visible || (visible && labelLayout == null)) {
            return;
        }

        labelVisible = visible;

        if (visible) {
            int labelMargin = getResources().getDimensionPixelSize(R.dimen.chatbot_store_label_margin);
            // Right padding of label width plus half the margin keeps the view's text from running
            // under the label.
            setPadding(0, 0, labelLayout.getWidth() + labelMargin / 2, 0);
            // Called directly with the current size, because changing padding alone need not
            // resize the view and trigger the framework call.
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        } else {
            setPadding(0, 0, 0, 0);
        }
    }

}
