package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.ChatItem;
import unnamed.TypingIndicatorItem;

/**
 * Applies typing text to a typing indicator item and refreshes the adapter item at the bottom of
 * the list.
 */
class TypingIndicatorUpdateRunnable extends FragmentSafeRunnable {

    final ChatBaseFragment fragment;
    final ChatItem item;
    final CharSequence text;
    final String suffix;

    TypingIndicatorUpdateRunnable(ChatBaseFragment fragment, BaseFragment target, ChatItem item,
            CharSequence text, String suffix) {
        super(target);
        this.fragment = fragment;
        this.item = item;
        this.text = text;
        this.suffix = suffix;
    }

    /**
     * item must be a TypingIndicatorItem, or the cast throws ClassCastException.
     */
    @Override
    public void runOnFragment() {
        ((TypingIndicatorItem) item).setTypingText(text, suffix);
        // Refreshes the last adapter position; with 10 items, position 9 is refreshed.
        fragment.messageAdapter.notifyItemChanged(fragment.messageAdapter.getItemCount() - 1);
    }
}
