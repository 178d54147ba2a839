/*
 * Receives loaded chat history for the call details fragment. It ignores a null list or a fragment
 * that can no longer be used; otherwise it queues a PostCallDataTask, which also gets this object
 * and with it the stored callback and request id, to run when the fragment is ready.
 */
package com.calmetra.wmc.calls.ui;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

import unnamed.CallDetailEnrichCallEntry;

class ChatLoadedCallbackImpl implements HistoryAPI.ChatLoadedCallback {

    final CallDetailsFragment outer;

    final CallDetailEnrichCallEntry callback;
    final int requestId;
    ChatLoadedCallbackImpl(CallDetailsFragment outer, CallDetailEnrichCallEntry callback, int requestId) {
        this.outer = outer;
        this.callback = callback;
        this.requestId = requestId;
    }

    /**
     * This method gets called when a new chat has been loaded.
     *
     * @param entries   array of history entries
     */
    @Override
    public void onChatLoaded(final List<HistoryEntry> entries) {

        // This guard runs before queueing, so nothing is posted after the fragment becomes
        // unusable.
        if(entries == null || !outer.isFragmentUsable())
            return;

        outer.runWhenReady(new PostCallDataTask(this, outer, entries));
    }
}
