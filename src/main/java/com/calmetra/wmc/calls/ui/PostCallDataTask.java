/*
 * Applies loaded post-call file transfer data to the owner's callback and redraws the matching row
 * of the calls adapter.
 */
package com.calmetra.wmc.calls.ui;

import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCallFT;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

class PostCallDataTask extends FragmentSafeRunnable {

    final ChatLoadedCallbackImpl owner;
    final List entries;

    PostCallDataTask(ChatLoadedCallbackImpl owner, BaseFragment baseFragment, List entries) {
        super(baseFragment);
        this.owner = owner;
        this.entries = entries;
    }

    @Override
    public void runOnFragment() {
        // Only the first entry is read, so the list must not be empty, and its data is cast to a
        // post-call file transfer.
        EnrichedCallingPostCallFT fileTransfer = (EnrichedCallingPostCallFT)
                ((HistoryEntryData) entries.get(0)).getData();
        // The owner's requestId doubles as the adapter position of the row that gets redrawn.
        owner.callback.setPostCall(fileTransfer);

        // The row at this adapter position is redrawn only after the post-call state is set.
        owner.outer.callsAdapter.notifyItemChanged(owner.requestId);
    }
}
