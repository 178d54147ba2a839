/*
 * Delayed step of the layout-driven scroll to bottom. It replaces the helper's pending focus task
 * with a new one posted to the recycler view, then scrolls to the stored position.
 */
package com.calmetra.wmc.chats.ui;

import unnamed.UiLog;

class ScrollToPositionRunnable implements Runnable {

    final ScrollToBottomLayoutListener owner;
    final int position;

    ScrollToPositionRunnable(final ScrollToBottomLayoutListener listener, final int pos) {
        owner = listener;
        position = pos;
    }

    @Override
    public void run() {
        if (owner.owner.recyclerView == null) {
            return;
        }

        UiLog.debug("ChatScrollHelper", "deepScrollToBottom | onGlobalLayout | newPosition="
                + position);

        owner.owner.recyclerView.clearFocus();
        // Removing the previous runnable keeps at most one focus task queued on the view.
        owner.owner.recyclerView.removeCallbacks(owner.owner.scrollRunnable);
        owner.owner.scrollRunnable = new FocusAndRestoreTask(this);
        owner.owner.recyclerView.post(owner.owner.scrollRunnable);
        owner.owner.recyclerView.scrollToPosition(position);
    }

}
