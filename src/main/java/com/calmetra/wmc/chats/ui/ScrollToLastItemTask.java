/*
 * Runnable that, when run, scrolls to the last item through ChatScrollHelper.scrollToLastItem.
 */
package com.calmetra.wmc.chats.ui;

class ScrollToLastItemTask implements Runnable {
    private final ChatScrollHelper target;

    ScrollToLastItemTask(ChatScrollHelper chatScrollHelper) {
        target = chatScrollHelper;
    }

    @Override
    public void run() {
        target.scrollToLastItem();
    }
}
