/*
 * Scroll view for the recipient chips that never passes focus to its children and caps its own
 * height at the chat_composer_max_recipients_size dimension.
 */
package com.calmetra.wmc.components.composer;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.galsavik.join.R;

/**
 * Extension of the {@link ScrollView} used to contain the participants chips.
 * This view has a max height to be constrained.
 */
public class ComposerScrollView extends ScrollView {

    public ComposerScrollView(Context context) {
        super(context);
    }

    public ComposerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComposerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Reporting the request as handled without calling super means no chip receives focus
        // through this call, while the call still reports success.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded and replaced with AT_MOST of the dimension. The
        // view is never measured taller than that value, and content beyond it scrolls.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)
            getResources().getDimension(R.dimen.chat_composer_max_recipients_size),
            MeasureSpec.AT_MOST));

    }
}
