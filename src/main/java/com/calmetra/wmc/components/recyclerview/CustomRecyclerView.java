package com.calmetra.wmc.components.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.util.AttributeSet;

import com.galsavik.join.R;

/**
 * {@link CustomRecyclerView} extends the functions and guidelines
 * from {@link RecyclerView}, while adding extra features.
 * <p/>
 * It allows to use the default {@link LinearLayoutManager}
 * for this type of view available, without the need to instantiate
 * it manually.
 */
public class CustomRecyclerView extends RecyclerView {

    // A position is prefetched when it reaches a certain value backwards (first visible position) or
    // forward (last visible position)
    private static final int PREFETCH_COUNT = 5;

    /**
     * Null in the layout editor, since initAttributes skips setup there.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Defines the list types supported by this view: {@link ListType#LINEAR_VERTICAL} and {@link ListType#LINEAR_HORIZONTAL},
     * available in {@link LinearLayoutManager}.
     */
    public enum ListType {
        LINEAR_VERTICAL, LINEAR_HORIZONTAL
    }

    public CustomRecyclerView(Context context) {
        super(context);

        initAttributes(context, null, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // In the layout editor no layout manager or animator settings are applied.
        if (!isInEditMode()) {
            ListType listType = ListType.LINEAR_VERTICAL;
            boolean enableAnimations = true, fixedSizeView = true;

            // Load attributes
            if (attrs != null) {
                TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CustomRecyclerView, defStyle, 0);
                // Indexes 0 to 2 are positions in the styleable array: list type, animations,
                // fixed size. The type is a ListType ordinal; values other than 0 or 1 throw.
                int typeAttr = styledAttributes.getInt(0, ListType.LINEAR_VERTICAL.ordinal());
                listType = ListType.values()[typeAttr];
                enableAnimations = styledAttributes.getBoolean(1, true);
                fixedSizeView = styledAttributes.getBoolean(2, true);
                styledAttributes.recycle();
            }

            switch (listType) {
                case LINEAR_VERTICAL:
                    layoutManager = new CustomLinearLayoutManager(context);
                    break;
                case LINEAR_HORIZONTAL:
                    layoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    break;
            }
            setLayoutManager(layoutManager);

            addOnScrollListener(new CustomRecyclerViewHelper());

            // Whether the view keeps a fixed size, as set in the attributes.
            setHasFixedSize(fixedSizeView);

            // Disables the change animations of the item animator.
            RecyclerView.ItemAnimator itemAnimator = getItemAnimator();
            // Only change animations are turned off here; add, move and remove animations stay
            // unless the attribute disables them.
            if (itemAnimator != null && itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }

            // Disable all item animations when they are not enabled in the attributes.
            if (!enableAnimations) {
                setItemAnimator(null);
            }
        }
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        // Returns the manager created here, even if setLayoutManager is later called with another
        // one.
        return layoutManager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forward the size change to the layout manager
        if (layoutManager != null && layoutManager instanceof CustomLinearLayoutManager) {
            ((CustomLinearLayoutManager) layoutManager).onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Provides the position of the first visible item on the view with an extra offset, to ensure that the view
     * prefetches items before they are needed.
     *
     * @return The prefetch offset position. Will return -1 if there are no visible positions.
     */
    public int getFirstPrefetchPosition() {
        int firstVisible = getFirstVisiblePosition();

        if (firstVisible != -1) {
            // Clamped at 0: first visible 3 gives 0, 12 gives 7.
            firstVisible = firstVisible - PREFETCH_COUNT < 0 ? 0 : firstVisible - PREFETCH_COUNT;
        }

        return firstVisible;
    }

    /**
     * Provides the position of the last visible item on the view with an extra offset, to ensure that the view
     * prefetches items before they are needed.
     *
     * @return The prefetch offset position. Will return -1 if there are no visible positions or no adapter.
     */
    public int getLastPrefetchPosition() {
        int lastVisible = getLastVisiblePosition();
        int lastPrefetch = -1;

        if (lastVisible != -1 && getAdapter() != null) {
            int total = getAdapter().getItemCount();
            // Clamped to total - 1: last visible 8 with total 10 gives 9; 2 with 20 gives 7.
            lastPrefetch = lastVisible + PREFETCH_COUNT >= total ? total - 1 : lastVisible + PREFETCH_COUNT;
        }

        return lastPrefetch;
    }

    public int getFirstVisiblePosition() {
        int firstPosition = NO_POSITION;
        try {
            // Any exception here, including a null layout manager in the layout editor, yields
            // NO_POSITION (-1), which the prefetch methods test for.
            firstPosition = layoutManager.findFirstVisibleItemPosition();
        } catch (Exception e) {
            // Ignored, no position is returned
        }

        return firstPosition;
    }

    public int getLastVisiblePosition() {
        int lastPosition = NO_POSITION;
        try {
            lastPosition = layoutManager.findLastVisibleItemPosition();
        } catch (Exception e) {
            // Ignored, no position is returned
        }

        return lastPosition;
    }

    public int getFirstCompletelyVisiblePosition() {
        int firstPosition = NO_POSITION;
        try {
            firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        } catch (Exception e) {
            // Ignored, no position is returned
        }

        return firstPosition;
    }

    public int getLastCompletelyVisiblePosition() {
        int lastPosition = NO_POSITION;
        try {
            lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        } catch (Exception e) {
            // Ignored, no position is returned
        }

        return lastPosition;
    }

}
