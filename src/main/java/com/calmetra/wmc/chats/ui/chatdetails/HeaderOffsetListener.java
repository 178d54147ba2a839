package com.calmetra.wmc.chats.ui.chatdetails;

import com.calmetra.wmc.components.behaviours.ScrollProgressListener;

/**
 * Handles the avatar scroll offset of the header avatar to determine its collapsed state.
 */
class HeaderOffsetListener extends ScrollProgressListener {

    private final ChatDetailsBaseFragment owner;

    HeaderOffsetListener(ChatDetailsBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(final float progress) {
        // Ignores progress once the fragment is no longer usable.
        if (!owner.isFragmentUsable()) {
            return;
        }

        // Collapsed once progress reaches the threshold, with the threshold itself counting as
        // collapsed.
        boolean collapsed = progress >= owner.getCollapseThreshold();
        // Toolbar elevation follows the current collapsed state
        owner.toolbar.setElevation(collapsed);
        // updateHeaderState runs only when the state flips, not on every scroll step.
        if (owner.collapsed == collapsed) {
            return;
        }
        owner.collapsed = collapsed;
        owner.updateHeaderState();
    }
}
