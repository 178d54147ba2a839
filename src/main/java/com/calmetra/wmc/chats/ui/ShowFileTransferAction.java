/*
 * Runnable tied to the chat list fragment that hands file transfer info to the adapter's updater.
 * Unlike SendMessageAction, it has no empty check and no empty-view or toolbar refresh.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ShowFileTransferAction extends FragmentSafeRunnable {

    final ChatListFragment owner;

    final FileTransferInfo info;

    ShowFileTransferAction(final ChatListFragment fragment, final BaseFragment baseFragment,
            final FileTransferInfo fileInfo) {
        super(baseFragment);
        owner = fragment;
        info = fileInfo;
    }

    @Override
    public void runOnFragment() {
        owner.adapter.updateFromFileTransfer(info);
    }

}
