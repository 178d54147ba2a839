/*
 * Manages the message list's vertical scroll bar and reports scrolling to the owning fragment. The
 * bar is enabled when a drag starts. Once scrolling settles, it is disabled again if all content
 * is visible, after waiting the platform's fade delay plus fade duration. Every scroll callback
 * also checks whether the list has reached the bottom.
 */
package com.calmetra.wmc.chats.ui;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.components.rolloutbar.RolloutHelper;
import com.calmetra.wmc.utils.CompatibilityUtils;

class ChatListScrollListener extends RecyclerView.OnScrollListener {
    final ChatBaseFragment owner;

    ChatListScrollListener(ChatBaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // State 1 is RecyclerView.SCROLL_STATE_DRAGGING and state 0 below is SCROLL_STATE_IDLE;
        // removeCallbacksAndMessages(null) drops everything queued on the owner's handler,
        // including a pending hide, so the bar is not hidden during the new drag.
        if (newState == 1) {
            this.owner.handler.removeCallbacksAndMessages(null);
            this.owner.messageList.setVerticalScrollBarEnabled(true);
        } else if (newState == 0) {
            // Wait for the scroll bar to fade out before hiding it
            int scrollBarDeactivationDelay = 0;
            if (CompatibilityUtils.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                scrollBarDeactivationDelay = this.owner.messageList.getScrollBarDefaultDelayBeforeFade() +
                        this.owner.messageList.getScrollBarFadeDuration();
            }

            // Below Jelly Bean the delay stays 0, so the bar state is applied at once.
            if (scrollBarDeactivationDelay == 0) {
                this.owner.messageList.setVerticalScrollBarEnabled(!this.owner.messageList.isContentFullyVisible());
            } else {
                this.owner.handler.postDelayed(() -> {
                    // The list may be released before the delayed runnable runs.
                    if (this.owner.messageList == null) {
                        return;
                    }
                    this.owner.messageList.setVerticalScrollBarEnabled(!this.owner.messageList.isContentFullyVisible());
                }, scrollBarDeactivationDelay);
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Runs on every callback, including zero-delta ones, so reaching the bottom through a
        // layout change also sets rollout state 1 and animates the last entry.
        if (this.owner.isListAtBottom()) {
            RolloutHelper.setState(this.owner, 1);
            this.owner.animateLastEntryFullscreen();
        }
        // RecyclerView also calls onScrolled with zero deltas after layout changes, and those are
        // not counted as user interaction.
        if (dx == 0 && dy == 0) {
            return;
        }
        this.owner.onListInteraction();
    }
}
