/*
 * Extends ViewPager so that user swipes can be switched off. Paging starts disabled, and while it
 * is disabled both touch callbacks return false without reaching ViewPager, so pages change only
 * through code.
 */
package com.calmetra.wmc.survey;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Custom view pager class, to define if paging related methods are enabled or not.
 */
public class SurveyViewPager extends ViewPager {

    private boolean pagingEnabled;

    public SurveyViewPager(Context context) {
        super(context);
        pagingEnabled = false;
    }

    public SurveyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            pagingEnabled = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here lets child views still receive touches while swiping is off.
        return pagingEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled ? super.onTouchEvent(event) : false;
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    /**
     * Takes effect on the next touch event and triggers no page change.
     */
    public void setPagingEnable(boolean pagingEnable) {
        pagingEnabled = pagingEnable;
    }
}
