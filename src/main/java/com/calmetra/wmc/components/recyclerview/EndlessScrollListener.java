/*
 * Turns vertical scroll events into a two-state toggle: onReachedEnd fires when scrolling down
 * hits the last item or travels more than 20 pixels while expanded, and onReachedStart fires on
 * returning to the first item or travelling back up more than 20 pixels while collapsed.
 */
package com.calmetra.wmc.components.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private int scrollDistance = 0;
    private boolean isExpanded = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int firstPosition = layoutManager.findFirstVisibleItemPosition();

        // At the end, e.g. first visible 7 with three children and ten items, onReachedEnd fires
        // on every downward event, even when already collapsed.
        if (dy > 0 && firstPosition + layoutManager.getChildCount() == layoutManager.getItemCount()) {
            onReachedEnd();
            isExpanded = false;
            scrollDistance = 0;
        } else if (firstPosition == 0) {
            if (!isExpanded) {
                onReachedStart();
                isExpanded = true;
            }
        } else if (firstPosition != RecyclerView.NO_POSITION) {
            if (scrollDistance > 20 && isExpanded) {
                onReachedEnd();
                isExpanded = false;
                scrollDistance = 0;
            } else if (scrollDistance < -20 && !isExpanded) {
                onReachedStart();
                isExpanded = true;
                scrollDistance = 0;
            }
        }

        // Only movement toward the other state accumulates; e.g. steps of 8 while expanded reach
        // 24, so the distance check fires on the fourth event.
        if (isExpanded && dy > 0 || !isExpanded && dy < 0) {
            scrollDistance += dy;
        }
    }

    public abstract void onReachedStart();

    public abstract void onReachedEnd();
}
