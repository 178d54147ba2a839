/*
 * Shows text cut to a computed character count with a trailing "... ", while keeping the
 * untruncated text in fullText. External text changes are copied into fullText and flag
 * pendingRelayout; the next onDraw, or one after an orientation change, builds displayText and
 * sets it with updatingText raised so fullText is not overwritten by the truncated version.
 */
package com.calmetra.wmc.components.font;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

/**
 * <h1>FontEllipsizingTextView class.</h1>
 * This class represents a Ellipsizing TextView using different font properties.
 *
 */
public class FontEllipsizingTextView extends FontTextView {
    /**
     * Raised while this class sets text itself, so onTextChanged leaves fullText alone.
     */
    private boolean updatingText;
    private boolean ellipsized;
    private boolean pendingRelayout;

    private SpannableStringBuilder fullText;
    private SpannableStringBuilder displayText;
    private int orientation;
    private int maxLines;
    private float lineSpacingMultiplier;
    private float lineSpacingExtra;

    public FontEllipsizingTextView(Context context) {
        super(context);
        initState(context);
    }

    public FontEllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState(context);
    }

    public FontEllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initState(context);
    }

    /**
     * Runs after the superclass constructor, which may already have called the overridden
     * setMaxLines or onTextChanged; the null checks keep a fullText created there.
     */
    private void initState(Context context) {
        orientation = context.getResources().getConfiguration().orientation;
        if (fullText == null) {
            fullText = new SpannableStringBuilder();
        }
        if (displayText == null) {
            displayText = new SpannableStringBuilder();
        }
        // A max lines value already applied through setMaxLines during the superclass constructor
        // is kept. The line spacing is read back from the view, which holds the declared values.
        if (maxLines == 0) {
            maxLines = 1;
        }
        lineSpacingMultiplier = getLineSpacingMultiplier();
        lineSpacingExtra = getLineSpacingExtra();
    }

    private void updateEllipsis() {
        prepareDisplayText();

        try {
            updatingText = true;
            // Set ellipsis
            if (ellipsized && displayText.length() > 0) {
                // Drop a trailing image span that runs past the end of the text
                ImageSpan[] spans = displayText.getSpans(0, displayText.length(), ImageSpan.class);
                if (spans.length > 0) {
                    ImageSpan lastImageSpan = spans[spans.length - 1];
                    if (displayText.getSpanEnd(lastImageSpan) > displayText.length()) {
                        CharSequence temp = displayText.subSequence(0, displayText.getSpanStart(lastImageSpan));
                        displayText.clear();
                        displayText.append(temp);
                    }
                }
                displayText.append("... ");
            }
            if (!TextUtils.equals(displayText, getText()))
                setText(displayText);

        } finally {
            updatingText = false;
        }
    }

    private void prepareDisplayText() {
        // With maxLines of -1 nothing is recomputed, and displayText and ellipsized keep their
        // previous values.
        if (maxLines == -1) {
            return;
        }

        final int ellipsisStart = getEllipsisStart();
        // A result of -1, 0, or at least the full length means no truncation, and the full text is
        // shown.
        if (ellipsisStart > 0 && ellipsisStart < fullText.length()) {
            // For example, a 40-character fullText with an ellipsis start of 25 keeps characters 0
            // to 24, and updateEllipsis then appends "... " for 29 characters.
            displayText.clear();
            displayText.append(fullText.subSequence(0, ellipsisStart));
            ellipsized = true;
        } else {
            displayText.clear();
            displayText.append(fullText);
            ellipsized = false;
        }
    }

    private int getDrawablePadding(int drawableId) {
        int padding = 0;
        // Uses the drawable's bound width plus the shared compound padding; a left drawable
        // bounded 0 to 24 with padding 8 gives 32, and a missing drawable gives 0.
        if (getCompoundDrawables().length > 0 && getCompoundDrawables()[drawableId] != null) {
            padding = getCompoundDrawables()[drawableId].getBounds().right -
                    getCompoundDrawables()[drawableId].getBounds().left;
            padding += getCompoundDrawablePadding();
        }
        return padding;
    }

    // Compound drawables are ordered left, top, right, bottom
    private int getDrawableSize() {
        return getDrawablePadding(0) + getDrawablePadding(2);
    }

    private Layout buildLayout(CharSequence text) {
        return new StaticLayout(text, getPaint(), getViewWidth(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                lineSpacingExtra, false);
    }

    private int getEllipsisStart() {
        int viewWidth = getViewWidth();

        Layout layout = getLayout() != null ? getLayout() : buildLayout(fullText);
        // Estimates the full width as line count times the first line's width; three lines of 180
        // pixels give 540, which exceeds a 200-pixel view.
        float fullTextViewWidth = layout.getLineCount() * layout.getLineWidth(0);

        if (fullTextViewWidth <= viewWidth) {
            return -1;
        }

        float threeDotsWidth = getPaint().measureText("... ");
        float availiableWidth = viewWidth - threeDotsWidth;

        if (getLayout() != null) {
            // With an existing layout, the cut is the character offset nearest the reduced width
            // on line maxLines minus one.
            return getLayout().getOffsetForHorizontal(maxLines - 1, availiableWidth);
        }

        Layout tempLayout = buildLayout(displayText);

        int ellipsisStart = 0;

        // Counts characters that start before the remaining width, subtracting the previous
        // character's position when one starts a new line at zero. With a budget of 100 and
        // ten-pixel characters, index 10 sits at 100, so the count of 10 drops to 9.
        for (int i = 0; i < displayText.length(); i++) {
            float charViewWidth = tempLayout.getPrimaryHorizontal(i);
            if (availiableWidth - charViewWidth <= 0) {
                ellipsisStart--;
                break;
            }
            if (charViewWidth == 0 && i > 0) {
                availiableWidth -= tempLayout.getPrimaryHorizontal(i - 1);
            }
            ellipsisStart++;
        }

        return ellipsisStart;
    }

    private int getViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight() - getDrawableSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int currentOrientation = getContext().getResources().getConfiguration().orientation;
        if (pendingRelayout || (orientation != currentOrientation)) {
            // Cleared before recomputing; setText inside updateEllipsis does not raise it again
            // because updatingText is set.
            pendingRelayout = false;
            orientation = currentOrientation;
            updateEllipsis();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An old width of zero marks the first sizing, which is skipped; later width changes put
        // fullText back so the next draw recomputes the cut.
        if (oldw != 0 && w != oldw) {
            setText(fullText);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);

        if (updatingText) {
            return;
        }

        updatingText = true;
        pendingRelayout = true;

        // The null branch covers calls from the superclass constructor before initState has run.
        if (fullText == null) {
            fullText = new SpannableStringBuilder(text);
        } else {
            fullText.clear();
            fullText.append(text);
        }
        updatingText = false;
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // Drawable changes alter the available width, so fullText is set again to trigger a new
        // truncation pass.
        setText(fullText);
    }

    @Override
    public void setCompoundDrawablePadding(int padding) {
        super.setCompoundDrawablePadding(padding);
        setText(fullText);
    }

    /**
     * Ignored, so only the "... " added by updateEllipsis marks truncation.
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt ignored) {

    }

    @Override
    public void setLineSpacing(float add, float mult) {
        lineSpacingExtra = add;
        lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(int maxlines) {
        // Stored for the ellipsis position, where line maxLines minus one is queried; -1 turns
        // recomputation off.
        maxLines = maxlines;
        pendingRelayout = true;
        super.setMaxLines(maxlines);
    }
}
