/*
 * Draws an outlined circle for each page of the attached ViewPager and one filled circle that
 * slides between them as the pager scrolls. setViewPager registers the indicator as the pager's
 * page listener. onPageScrolled and onPageSelected store the page and offset and redraw. onMeasure
 * and onDraw both derive their layout from the page count and a radius of 4 dp.
 */
package com.calmetra.wmc.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels; together with a centre-to-centre spacing of four radii, it sets both the
     * measured size and the dot positions.
     */
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;
    private float pageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(0x99FFFFFF);
    }

    public void setViewPager(ViewPager viewPager) {
        // Binding the same pager again returns early, so the listener is not added twice.
        if (this.viewPager == viewPager) {
            return;
        }
        // The previous pager is unhooked so its scrolling no longer moves this indicator.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            currentPage = viewPager.getCurrentItem();
        }
        invalidate();
    }

    /**
     * Whether the user may change pages by swiping the pager this indicator follows.
     */
    public void setAllowSwipe(boolean allowSwipe) {
        if (viewPager instanceof CustomViewPager) {
            ((CustomViewPager) viewPager).setAllowSwipe(allowSwipe);
        }
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Each dot takes two radii and each gap two more, plus one pixel. Three pages at a radius
        // of 8 px give 48 + 32 + 1 = 81 px, plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius * 2 + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float spacing = radius * 4;
        // Dots are centred across the whole width: with a width of 81 and a spacing of 32, total
        // is 64, so the first centre is at 8.5 and the last at 72.5.
        float total = (count - 1) * spacing;
        float startX = (getWidth() - total) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, y, radius, strokePaint);
        }
        // During a swipe the filled dot sits between two outlines; position 1 with offset 0.5 puts
        // it halfway between the second and third dot.
        canvas.drawCircle(startX + (currentPage + pageOffset) * spacing, y, radius, fillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page clears the offset so the filled dot lands exactly on that page.
        currentPage = position;
        pageOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The dot follows onPageScrolled; the scroll state changes nothing.
    }
}
