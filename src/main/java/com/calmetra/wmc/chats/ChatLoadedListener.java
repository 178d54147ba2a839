/*
 * Stores the first loaded history entry, or an empty entry when none arrive, in a shared holder,
 * then counts down a latch so a waiting thread can read the holder.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.components.ValueHolder;
import com.calmetra.wmc.utils.CollectionUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import unnamed.UiLog;

final class ChatLoadedListener implements HistoryAPI.ChatLoadedCallback {
    final ValueHolder component;
    final CountDownLatch latch;

    ChatLoadedListener(ValueHolder component, CountDownLatch latch) {
        this.component = component;
        this.latch = latch;
    }

    @Override
    public void onChatLoaded(final List<HistoryEntry> entries) {
        if (CollectionUtils.isEmptyList(entries)) {
            this.component.setValue(HistoryEntryUtils.createEmptyEntry());
            // The empty path must also count down, or any thread awaiting the latch stays blocked.
            this.latch.countDown();
            return;
        }
        // Set before counting down, so the waiter sees the value once released.
        this.component.setValue(entries.get(0));
        UiLog.trace("HistoryEntryUtils", "loadChatbotMessageWithContent. Unlocking the execution");
        this.latch.countDown();
    }
}
