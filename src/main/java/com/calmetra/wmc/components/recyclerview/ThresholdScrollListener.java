/*
 * Calls a subclass hook when a vertical scroll in a RecyclerView brings the visible items within a
 * set number of positions of either end of the list. On each scroll event it checks the direction,
 * then the flag bit for that direction, then compares the visible position with the distance.
 */
package com.calmetra.wmc.components.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.utils.BitUtils;

public abstract class ThresholdScrollListener extends RecyclerView.OnScrollListener {

    private int prefetchDistance = 0;
    private int flags = 0;

    /**
     * Constructor
     *
     * @param prefetchDistance Prefetch distance
     * @param clusterFlags      Flags of the scroll directions to observe
     */
    public ThresholdScrollListener(int prefetchDistance, int clusterFlags) {
        this.prefetchDistance = prefetchDistance;
        flags = clusterFlags;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The layout manager must be a LinearLayoutManager or a subclass of it, or this cast
        // throws ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // A scroll event with dy of zero, such as a purely horizontal one, triggers neither hook.
        if (dy > 0) {
            // Bit value 4 enables the downward check; with 100 items and distance 5, a last
            // visible position of 95 or more fires onNearEnd again on every further downward
            // event.
            if (BitUtils.hasCommonBits(flags, 4L) && layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - prefetchDistance) {
                onNearEnd();
            }
        } else if (dy < 0) {
            // Bit value 2 enables the upward check; with distance 5, first visible positions 0 to
            // 4 fire onNearStart.
            if (BitUtils.hasCommonBits(flags, 2L) && layoutManager.findFirstVisibleItemPosition() < prefetchDistance) {
                onNearStart();
            }
        }
    }

    public abstract void onNearStart();

    public abstract void onNearEnd();
}
