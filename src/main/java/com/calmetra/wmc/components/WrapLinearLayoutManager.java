/*
 * Computes a RecyclerView's own size from its items when at least one dimension is not exact. Each
 * item is bound through the recycler, measured, added along the orientation and returned for
 * reuse, and the sum stops once the available size is filled. Padding is then added, the result is
 * clamped to the spec and the height to maxSize, and the list's over-scroll mode is switched
 * according to whether the content filled the bound. A reflected field, cached statically for all
 * instances, marks decoration insets dirty around each measure.
 */
package com.calmetra.wmc.components;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import androidx.core.view.ViewCompat;
import unnamed.UiLog;

/**
 * RecyclerView.LayoutManager able to measure the cumulative size of its child views.<br/>
 * It's also able to enable/disable over scroll.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    private static final String LOG_TAG = "WrapLinearLayoutManager";

    /**
     * Static, so one failed lookup turns reflection off for every instance.
     */
    private static boolean reflectionAllowed = true;
    private static Field layoutFlagField;

    public static int unspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Width and height of the last measured item, reused for items that are not measured; zeroed
     * when the orientation changes.
     */
    private final int[] childSize = new int[2];
    private final Rect decorRect = new Rect();
    private final RecyclerView recyclerView;
    private int maxSize;
    /**
     * Scroll-axis estimate seeded by ensureDefaultSize before any item has been measured.
     */
    private int defaultSize = 100;
    private boolean skipMeasure;
    /**
     * Copied from the list's over-scroll mode; only 1 (View.OVER_SCROLL_IF_CONTENT_SCROLLS) lets
     * onMeasure toggle the mode.
     */
    private int wrapMode = 0;

    public WrapLinearLayoutManager(@NonNull RecyclerView recyclerView, int maxSize) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        this.wrapMode = ViewCompat.getOverScrollMode(recyclerView);
        this.maxSize = maxSize;
    }

    private static void disableReflection() {
        reflectionAllowed = false;
    }

    private static void enableLayoutFlag(RecyclerView.LayoutParams params) {
        if (!reflectionAllowed) {
            return;
        }

        // Setting mInsetsDirty makes RecyclerView recompute the item's decoration insets instead
        // of returning cached ones.
        try {
            if (layoutFlagField == null) {
                layoutFlagField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                layoutFlagField.setAccessible(true);
            }
            layoutFlagField.set(params, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            disableReflection();
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                  int widthSpec, int heightSpec) {

        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int width = View.MeasureSpec.getSize(widthSpec);
        final int height = View.MeasureSpec.getSize(heightSpec);

        // AT_MOST and EXACTLY both bound the size, so the loop may stop early; only EXACTLY fixes
        // the final value.
        final boolean wrapWidth = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean wrapHeight = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean measuredWidth = widthMode == View.MeasureSpec.EXACTLY;
        final boolean measuredHeight = heightMode == View.MeasureSpec.EXACTLY;
        final int unspecifiedSpec = unspecifiedSpec();

        if (measuredWidth && measuredHeight) { // both set, nothing else to measure
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        final boolean vertical = getOrientation() == VERTICAL;
        ensureDefaultSize(width, height, vertical);

        int totalWidth = 0;
        int totalHeight = 0;
        // Scrapped and cached views are dropped before items are bound for measuring.
        recycler.clear();
        final int stateCount = state.getItemCount();
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (vertical) {
                if (!skipMeasure) {
                    // Positions between the state's count and the adapter's count are not
                    // measured, so the previous item's size is counted for them.
                    if (i < stateCount) {
                        measureChild(recycler, i, width, unspecifiedSpec, childSize);
                    } else {
                        skipChild(i);
                    }
                }
                totalHeight += childSize[1];
                if (i == 0) {
                    totalWidth = childSize[0];
                }
                // For example, a bound of 500 with items 200 high stops the loop after the third
                // item, at 600.
                if (wrapHeight && totalHeight >= height) {
                    break;
                }
            } else {
                if (!skipMeasure) {
                    if (i < stateCount) {
                        measureChild(recycler, i, unspecifiedSpec, height, childSize);
                    } else {
                        skipChild(i);
                    }
                }
                totalWidth += childSize[0];
                if (i == 0) {
                    totalHeight = childSize[1];
                }
                if (wrapWidth && totalWidth >= width) {
                    break;
                }
            }
        }

        if (measuredWidth) {
            totalWidth = width;
        } else {
            totalWidth += getPaddingLeft() + getPaddingRight();
            if (wrapWidth) {
                totalWidth = Math.min(totalWidth, width);
            }
        }
        if (measuredHeight) {
            totalHeight = height;
        } else {
            // Continuing the example with 20 of padding: 600 + 20 = 620, clamped to 500 by the
            // spec and then to maxSize.
            totalHeight += getPaddingTop() + getPaddingBottom();
            if (wrapHeight) {
                totalHeight = Math.min(totalHeight, height);
            }
        }

        // maxSize caps the height whatever the orientation.
        totalHeight = Math.min(totalHeight, maxSize);

        setMeasuredDimension(totalWidth, totalHeight);

        if (recyclerView != null && wrapMode == 1) {
            // Over-scroll is allowed only when the content on the scroll axis reached the bound; a
            // shorter list, or one capped by maxSize below the bound, gets OVER_SCROLL_NEVER.
            final boolean allowOverScroll =
                (!vertical || (wrapHeight && totalHeight >= height)) &&
                (vertical || (wrapWidth && totalWidth >= width));
            ViewCompat.setOverScrollMode(recyclerView, allowOverScroll ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // An exception from the base layout is logged and swallowed, leaving whatever children
            // the base class had placed.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            UiLog.errorMessage(LOG_TAG, "onLayoutChildren | Failed to create layout for children");
        }
    }

    /**
     * When the argument differs from getOrientation(), the cached child size is cleared so ensureDefaultSize
     * seeds it again for the new axis.
     */
    @Override
    public void setOrientation(int orientation) {
        if (childSize != null && getOrientation() != orientation) {
            childSize[0] = 0;
            childSize[1] = 0;
        }
        super.setOrientation(orientation);
    }

    /**
     * Runs only while both cached values are 0: the seed is width by defaultSize for vertical
     * lists and defaultSize by height for horizontal ones.
     */
    private void ensureDefaultSize(int width, int height, boolean vertical) {
        if (childSize[0] == 0 && childSize[1] == 0) {
            if (vertical) {
                childSize[0] = width;
                childSize[1] = defaultSize;
            } else {
                childSize[0] = defaultSize;
                childSize[1] = height;
            }
        }
    }

    private void measureChild(RecyclerView.Recycler recycler, int i,
                              int parentWidth, int parentHeight,
                              int[] size) {
        final View child;
        try {
            // If the position cannot be bound, size is left as it was, so the previous item's size
            // is counted again.
            child = recycler.getViewForPosition(i);
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int paddingHorizontal = getPaddingLeft() + getPaddingRight();
        final int paddingVertical = getPaddingTop() + getPaddingBottom();
        final int marginHorizontal = params.leftMargin + params.rightMargin;
        final int marginVertical = params.topMargin + params.bottomMargin;
        // Insets are marked dirty before the decorations are computed so this measure uses fresh
        // values, and again afterwards so the next pass recomputes them too.
        enableLayoutFlag(params);
        calculateItemDecorationsForChild(child, decorRect);
        final int decorationHorizontal = getLeftDecorationWidth(child) + getRightDecorationWidth(child);
        final int decorationVertical = getTopDecorationHeight(child) + getBottomDecorationHeight(child);
        // Padding, margins and decoration insets are subtracted from the available size, and the
        // scroll axis gets unspecifiedSpec() as its parent size.
        child.measure(
            RecyclerView.LayoutManager.getChildMeasureSpec(
                parentWidth,
                paddingHorizontal + marginHorizontal + decorationHorizontal,
                params.width,
                canScrollHorizontally()
            ),
            RecyclerView.LayoutManager.getChildMeasureSpec(
                parentHeight,
                paddingVertical + marginVertical + decorationVertical,
                params.height,
                canScrollVertically()
            )
        );
        // The recorded size includes decoration insets and margins, matching the space the item
        // occupies in the list.
        size[0] = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
        size[1] = getDecoratedMeasuredHeight(child) + params.bottomMargin + params.topMargin;

        enableLayoutFlag(params);
        recycler.recycleView(child);
    }

    private void skipChild(int position) {
    }
}
