/*
 * Smoothly scrolls the fragment's scroll view to the maximum Y offset it reports at run time.
 */
package com.calmetra.wmc.chats.ui;

class ScrollToTopRunnable implements Runnable {

    final NewGroupChatFragment fragment;

    ScrollToTopRunnable(final NewGroupChatFragment groupFragment) {
        fragment = groupFragment;
    }

    @Override
    public void run() {
        fragment.scrollView.smoothScrollTo(0, fragment.getMaxScrollY());
    }

}
