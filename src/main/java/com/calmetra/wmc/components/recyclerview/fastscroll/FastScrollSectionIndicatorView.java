package com.calmetra.wmc.components.recyclerview.fastscroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Bubble that shows the section (for example the initial letter) of the list position that the
 * fast scroller is dragged to.
 */
public class FastScrollSectionIndicatorView extends AppCompatTextView {
    public FastScrollSectionIndicatorView(Context context) {
        super(context);
    }

    public FastScrollSectionIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScrollSectionIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the section at the given height; a null section hides the bubble.
     */
    void showSection(Object section, float y) {
        if (section == null) {
            setVisibility(GONE);
            return;
        }
        setText(String.valueOf(section));
        setVisibility(VISIBLE);
        setTranslationY(Math.max(0f, y - getHeight() / 2f));
    }
}
