package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryEntry;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

import unnamed.UiLog;

/**
 * Scrolls the message list to the first given entry after messages are loaded. Falls back to the
 * default scroll behaviour if there is no entry or it is not found in the adapter.
 */
class ScrollOnLoadedRunnable extends FragmentSafeRunnable {

    final ChatBaseFragment fragment;
    final List entries;
    final boolean scrollWithAnimation;
    final int offset;

    ScrollOnLoadedRunnable(ChatBaseFragment fragment, BaseFragment target, List entries,
            boolean scrollWithAnimation, int offset) {
        super(target);
        this.fragment = fragment;
        this.entries = entries;
        this.scrollWithAnimation = scrollWithAnimation;
        this.offset = offset;
    }

    @Override
    public void runOnFragment() {
        // With no entry to scroll to, use the default scroll.
        if (entries.isEmpty()) {
            fragment.scrollOnMessagesLoaded(scrollWithAnimation);
            return;
        }
        // Only the first entry is used. The list is raw, so a non-HistoryEntry element throws
        // ClassCastException here.
        HistoryEntry entry = (HistoryEntry) entries.get(0);
        int position = fragment.messageAdapter.findPositionByEntry(entry);
        UiLog.debug(fragment.logTag, "scrollOnMessagesLoaded | onChatLoaded | entry=" + entry +
                " | adapterPosition=" + position);
        // A negative position means the entry is not in the adapter, so fall back to the default
        // scroll.
        if (position < 0) {
            fragment.scrollOnMessagesLoaded(scrollWithAnimation);
            return;
        }
        fragment.listScrollController.scrollTo(position, offset);
        // onHistoryReady is called here only after the targeted scroll has been issued.
        fragment.onHistoryReady();
    }
}
