/*
 * Panel listener for the chat input form that reacts only when the panel hides: it collapses the
 * app bar with animation, clears the selection and scrolls the chat to the bottom.
 */
package com.calmetra.wmc.chats.ui;

import unnamed.PanelListener;

class ExpandAppBarCallback implements PanelListener {

    final ChatFragmentStartListener owner;

    ExpandAppBarCallback(final ChatFragmentStartListener listener) {
        owner = listener;
    }

    @Override
    public void onPanelHidden() {
        owner.fragment.appBarLayout.setExpanded(false, true);
        owner.fragment.clearSelection();
        owner.fragment.scrollToBottom();
    }

    @Override
    public void onPanelShown() {

    }

    @Override
    public boolean isPanelOpen() {
        return false;
    }

}
