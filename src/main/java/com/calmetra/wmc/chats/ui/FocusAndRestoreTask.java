/*
 * Clears focus from the recycler view, then smooth-scrolls it to the position held by the owning
 * ScrollToPositionRunnable.
 */
package com.calmetra.wmc.chats.ui;

class FocusAndRestoreTask implements Runnable {
    final ScrollToPositionRunnable owner;

    FocusAndRestoreTask(ScrollToPositionRunnable scrollToPositionRunnable) {
        this.owner = scrollToPositionRunnable;
    }

    @Override
    public void run() {
        owner.owner.owner.recyclerView.clearFocus();
        owner.owner.owner.recyclerView.smoothScrollToPosition(owner.position);
    }
}
