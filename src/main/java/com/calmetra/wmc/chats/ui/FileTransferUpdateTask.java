/*
 * Applies a file transfer update to its chat item from the fragment's handler. findPositionByEntry
 * takes the passed position together with the transfer id to resolve the item's current index. The
 * item at that index gets the transfer info appended, and the fragment redraws it through
 * updateItem.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.ChatItem;

class FileTransferUpdateTask extends FragmentSafeRunnable {
    private final ChatBaseFragment owner;
    private final int position;
    private final FileTransferInfo info;

    FileTransferUpdateTask(ChatBaseFragment context, BaseFragment fragment, int position, FileTransferInfo info) {
        super(fragment);
        this.owner = context;
        this.position = position;
        this.info = info;
    }

    @Override
    public void runOnFragment() {
        // The adapter may already have been released
        final ChatAdapter adapter = owner.messageAdapter;
        if (adapter == null) {
            return;
        }

        int itemPosition = adapter.findPositionByEntry(position, info.getId());
        ChatItem entry = owner.messageAdapter.getItemAt(itemPosition);
        // When no item is found at the resolved index, the task ends without changing anything.
        if (entry == null) {
            return;
        }

        entry.appendFileTransfer(info);
        owner.updateItem(entry, itemPosition);
    }
}
