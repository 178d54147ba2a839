/*
 * Global-layout listener built with the first and last visible positions captured before a layout
 * change. On each layout it compares them with the current ones. While the first visible item is
 * unchanged and the captured last position lies beyond the current last visible one, it schedules
 * a scroll to the final item after 200 ms on the helper's shared handler.
 */
package com.calmetra.wmc.chats.ui;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.UiLog;

class ScrollToBottomLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ChatScrollHelper owner;
    final int firstPosition;
    final int lastPosition;

    ScrollToBottomLayoutListener(final ChatScrollHelper helper, final int first, final int last) {
        owner = helper;
        firstPosition = first;
        lastPosition = last;
    }

    @Override
    public void onGlobalLayout() {
        if (owner.recyclerView == null) {
            return;
        }

        final RecyclerView.Adapter adapter = owner.recyclerView.getAdapter();
        // An empty adapter returns early, which also keeps the target index below from becoming
        // -1.
        if (adapter.getItemCount() == 0) {
            return;
        }

        final LinearLayoutManager linearLayoutManager =
                owner.recyclerView.getLayoutManager();

        final int firstVisiblePositions = linearLayoutManager.findFirstVisibleItemPosition();
        final int lastVisiblePositions = linearLayoutManager.findLastVisibleItemPosition();

        UiLog.debug("ChatScrollHelper",
                "deepScrollToBottom.onGlobalLayout | onGlobalLayout | firstVisiblePositions="
                        + firstPosition + "/" + firstVisiblePositions
                        + " | lastVisiblePositions=" + lastPosition + "/"
                        + lastVisiblePositions);

        // The listener removes itself only once the top item shifts; otherwise it stays registered
        // and runs again on every later layout.
        if (firstPosition != firstVisiblePositions) {
            CompatibilityUtils.removeGlobalLayoutListener(
                    owner.recyclerView.getViewTreeObserver(), this);

            return;
        }

        // For example, captured 3..10 with current 3..8 gives 10 > 8, so a scroll is scheduled;
        // current 3..10 or 3..12 returns here.
        if (lastPosition <= lastVisiblePositions) {
            return;
        }

        // The target is the last adapter item, e.g. 25 items gives position 24.
        final int newPosition = adapter.getItemCount() - 1;

        owner.recyclerView.clearFocus();
        // Clearing the shared handler cancels any pending delayed scroll, so only the newest
        // request runs.
        owner.handler.removeCallbacksAndMessages(null);
        owner.handler.postDelayed(new ScrollToPositionRunnable(this, newPosition), 200);

    }

}
