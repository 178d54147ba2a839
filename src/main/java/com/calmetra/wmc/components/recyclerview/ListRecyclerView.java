package com.calmetra.wmc.components.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.calmetra.wmc.components.recyclerview.fastscroll.FastScrollListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.StoreFontTextViewStyleable;

/**
 * RecyclerView that always uses a LinearLayoutManager chosen from XML attributes. Its position
 * getters return NO_POSITION instead of throwing.
 */
public class ListRecyclerView extends BaseRecyclerView {

    /**
     * Types of available layouts
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface LayoutType {

        /**
         * TYPE_DEFAULT has no case of its own in createLayoutManager and falls to its default
         * branch.
         */
        int TYPE_DEFAULT = 0;
        int TYPE_HORIZONTAL_LINEAR = 3;
        int TYPE_CUSTOM_HORIZONTAL_LINEAR = 1;
        int TYPE_LINEAR = 2;
    }

    /**
     * Fast scroll view listener
     */
    private FastScrollListener fastScrollListener;

    /**
     * Layout manager
     */
    private LinearLayoutManager layoutManager;

    /**
     * Constructor
     *
     * @param context The application's context
     */
    public ListRecyclerView(final Context context) {
        super(context);
        // With no attributes the layout type stays TYPE_LINEAR.
        applyAttributes(context, null, 0);
    }

    /**
     * Method used to show/hide the fast scroll view
     */
    final void updateFastScroll() {
        // Runs after every layout pass of the list's layout managers. Visibility changes only at
        // the top of the list or when nothing is visible; otherwise it is left as it was.
        if (fastScrollListener == null) {
            return;
        }

        final int firstVisiblePosition = getFirstVisiblePosition();
        if (firstVisiblePosition != 0) {
            if (firstVisiblePosition == RecyclerView.NO_POSITION) {
                fastScrollListener.onVisibilityChanged(View.GONE);
            }

            return;
        }

        // Example: first 0, last 7 gives 8 visible; 20 items shows fast scroll, 8 items hides it.
        final int visibleItems = getLastVisiblePosition() - firstVisiblePosition + 1;
        RecyclerView.Adapter adapter = getAdapter();
        if (getAdapter() != null) {
            int visibility = adapter.getItemCount() > visibleItems ? View.VISIBLE : View.GONE;
            fastScrollListener.onVisibilityChanged(visibility);
        }
    }

    /**
     * Get the last completely visible position
     *
     * @return Last completely visible position
     */
    public int getLastCompletelyVisiblePosition() {
        // Any exception, including a null layout manager before one is set, yields NO_POSITION.
        try {
            return layoutManager.findLastCompletelyVisibleItemPosition();
        } catch (Exception exception) {
            return RecyclerView.NO_POSITION;
        }
    }

    /**
     * Starting position for prefetching
     *
     * @return position
     */
    public int getPrefetchStartPosition() {
        final int firstVisiblePosition = getFirstVisiblePosition();
        if (firstVisiblePosition == RecyclerView.NO_POSITION) {
            return firstVisiblePosition;
        }

        // The window starts five items above the first visible one, clamped to 0; e.g. first 12
        // gives 7, first 3 gives 0.
        int firstPosition = firstVisiblePosition - 5;
        if (firstPosition < 0) {
            firstPosition = 0;
        }

        return firstPosition;
    }

    /**
     * Get the first visible item's position
     *
     * @return Position
     */
    public int getFirstVisiblePosition() {
        try {
            return layoutManager.findFirstVisibleItemPosition();
        } catch (Exception exception) {
            return RecyclerView.NO_POSITION;
        }
    }

    /**
     * Get the first completely visible position
     *
     * @return Position
     */
    public int getFirstCompletelyVisiblePosition() {
        try {
            return layoutManager.findFirstCompletelyVisibleItemPosition();
        } catch (Exception exception) {
            return RecyclerView.NO_POSITION;
        }
    }

    /**
     * Ending position for prefetching
     *
     * @return position
     */
    public int getPrefetchEndPosition() {
        final int lastVisiblePosition = getLastVisiblePosition();
        if (lastVisiblePosition == RecyclerView.NO_POSITION || getAdapter() == null) {
            return RecyclerView.NO_POSITION;
        }

        // Five items past the last visible one, clamped to the last adapter index; e.g. last 8
        // with 10 items gives 9.
        int latestPosition = lastVisiblePosition + 5;
        int size = getAdapter().getItemCount();
        if (latestPosition >= size) {
            latestPosition = size - 1;
        }

        return latestPosition;
    }

    /**
     * Get the last visible item's position
     *
     * @return Position
     */
    public int getLastVisiblePosition() {
        try {
            return layoutManager.findLastVisibleItemPosition();
        } catch (Exception exception) {
            return RecyclerView.NO_POSITION;
        }
    }

    public int findFirstVisibleItemPosition() {
        return getFirstVisiblePosition();
    }

    public int findLastVisibleItemPosition() {
        return getLastVisiblePosition();
    }

    public int findFirstVisiblePosition() {
        return getFirstVisiblePosition();
    }

    public int findLastVisiblePosition() {
        return getLastVisiblePosition();
    }

    /**
     * Adapter position of the item that holds the view, or NO_POSITION.
     */
    public int getItemPosition(View view) {
        return getChildAdapterPosition(view);
    }

    public void scrollToItem(int position) {
        scrollToPosition(position);
    }

    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        addOnScrollListener(listener);
    }

    public void removeScrollListener(RecyclerView.OnScrollListener listener) {
        removeOnScrollListener(listener);
    }

    public int getPositionOf(View view) {
        return getChildAdapterPosition(view);
    }

    @Override
    public int getItemCount() {
        // Falls back to 0 rather than NO_POSITION when the call throws.
        try {
            return layoutManager.getItemCount();
        } catch (Exception exception) {
            return 0;
        }
    }

    /**
     * React to size changes
     *
     * @param w    width
     * @param h    height
     * @param oldw old width
     * @param oldh old height
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Update the height of a custom layout manager
        if (layoutManager instanceof CustomLinearLayoutManager) {
            ((CustomLinearLayoutManager) layoutManager).onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Sets a fast scroll listener
     *
     * @param fastScrollListener Fast scroll listener
     */
    public void setFastScrollListener(FastScrollListener fastScrollListener) {
        this.fastScrollListener = fastScrollListener;
    }

    /**
     * Sets the initial prefetch item count
     *
     * @param count Count
     */
    @Override
    public void setInitialPrefetchItemCount(int count) {
        // Does nothing until a layout manager is set.
        if (layoutManager != null) {
            layoutManager.setInitialPrefetchItemCount(count);
        }
    }

    /**
     * Sets the LayoutManager for this RecyclerView.
     *
     * @param layout Layout manager
     */
    public void setLayoutManager(final LinearLayoutManager layout) {
        // The field is also kept because getLayoutManager and every position getter read it. A
        // manager passed to RecyclerView.setLayoutManager(LayoutManager) bypasses this overload
        // and the field.
        this.layoutManager = layout;
        super.setLayoutManager(layout);
    }

    /**
     * Apply custom attributes
     *
     * @param context      Application's context
     * @param attrs        Attributes
     * @param defStyleAttr Style attributes
     */
    private void applyAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        // In the layout editor no layout manager or divider is set, so getLayoutManager stays
        // null.
        if (isInEditMode()) {
            return;
        }

        // Prepare variables
        @LayoutType int layoutType = LayoutType.TYPE_LINEAR;
        boolean addDivider = true;
        boolean itemAnimatorEnabled = true;
        boolean hasFixedSize = true;

        // Apply custom attributes
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, StoreFontTextViewStyleable.ListRecyclerView, defStyleAttr, 0);
            // Indices follow the StoreFontTextViewStyleable.ListRecyclerView order. A missing
            // layout type reads as TYPE_DEFAULT, not the TYPE_LINEAR used when attrs is null.
            layoutType = typedArray.getInt(3, LayoutType.TYPE_DEFAULT);
            addDivider = typedArray.getBoolean(2, true);
            itemAnimatorEnabled = typedArray.getBoolean(1, true);
            hasFixedSize = typedArray.getBoolean(0, true);
            // The array must not be read after recycle.
            typedArray.recycle();
        }

        // Set layout manager
        setLayoutManager(createLayoutManager(context, layoutType));

        // Add divider
        if (addDivider) {
            // Added when the divider attribute is true or absent.
            addItemDecoration(new ListDividerDecoration());
        }

        // Set list alterations
        setHasFixedSize(hasFixedSize);
        // Disable change animations
        final RecyclerView.ItemAnimator itemAnimator = getItemAnimator();
        // Change animations are turned off even while the animator stays enabled.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // When animations are disabled the animator is removed entirely, after the
        // change-animation setting.
        if (!itemAnimatorEnabled) {
            setItemAnimator(null);
        }
    }

    /**
     * Return the layout manager
     *
     * @return Layout manager
     */
    @Override
    public LinearLayoutManager getLayoutManager() {
        // Null until applyAttributes or setLayoutManager has run.
        return layoutManager;
    }

    /**
     * Construtor
     *
     * @param context The application's context.
     * @param attrs   Attributes
     */
    public ListRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    /**
     * Constructor
     *
     * @param context      The application's context
     * @param attrs        Attributes
     * @param defStyleAttr Defined style attributes
     */
    public ListRecyclerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Creates a new layout manager
     *
     * @param context Application's context
     * @param type    Type of layout
     * @return Layout manager
     */
    protected LinearLayoutManager createLayoutManager(final Context context, @LayoutType final int type) {
        LinearLayoutManager layoutManager;
        // Unknown values and TYPE_DEFAULT get CustomListLayoutManager. Every manager receives this
        // view so it can call updateFastScroll after layout.
        switch (type) {
            case LayoutType.TYPE_LINEAR:
                layoutManager = new DefaultListLayoutManager(this, context);
                break;

            case LayoutType.TYPE_CUSTOM_HORIZONTAL_LINEAR:
                layoutManager = new ListOrientedLayoutManager(this, context, LinearLayoutManager.HORIZONTAL, false);
                break;

            case LayoutType.TYPE_HORIZONTAL_LINEAR:
                layoutManager = new ListLinearLayoutManager(this, context, LinearLayoutManager.HORIZONTAL, false);
                break;

            default:
                layoutManager = new CustomListLayoutManager(this, context);
                break;
        }

        return layoutManager;
    }
}
