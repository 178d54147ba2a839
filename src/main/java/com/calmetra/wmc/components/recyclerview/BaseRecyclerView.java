package com.calmetra.wmc.components.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ChatItem;

/**
 * Base for lists whose adapter may contain items that ChatItem.isSpecialType classifies as
 * special; subclasses supply the prefetch and item-count hooks.
 */
public abstract class BaseRecyclerView extends RecyclerView {

    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Checks if the last regular (non special) item of the adapter is already
     * reached by the visible positions of the recycler view.
     *
     * @return False if regular items follow the last visible regular item, true otherwise.
     */
    public boolean isContentFullyVisible() {
        final RecyclerView.Adapter adapter = getAdapter();
        // Check if adapter is empty, if so return true
        final int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            return true;
        }

        // The cast requires a LinearLayoutManager to be set on this view.
        int visiblePosition = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();

        // If no position is visible, return true
        if (visiblePosition == RecyclerView.NO_POSITION) {
            return true;
        }

        // Get the last valid item position
        int lastItemPosition;
        // Walks back past trailing special items and ends at -1 when every item is special.
        for (lastItemPosition = adapter.getItemCount() - 1; lastItemPosition >= 0; lastItemPosition--) {
            if (!(ChatItem.isSpecialType(adapter.getItemViewType(lastItemPosition)))) {
                break;
            }
        }

        // Get the last valid visible item position
        for (; visiblePosition >= 0; visiblePosition--) {
            if (!(ChatItem.isSpecialType(adapter.getItemViewType(visiblePosition)))) {
                break;
            }
        }

        // Valid items exist after the last valid visible one
        return !(visiblePosition >= 0 && lastItemPosition >= 0 && visiblePosition < lastItemPosition);
    }

    public abstract void setInitialPrefetchItemCount(int count);

    public abstract int getItemCount();


}
