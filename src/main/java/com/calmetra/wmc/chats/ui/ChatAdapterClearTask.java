/*
 * When run, asks the callback owner's controller to reset and reload, through a BaseRunnable that
 * holds that owner.
 */
package com.calmetra.wmc.chats.ui;

import unnamed.BaseRunnable;

class ChatAdapterClearTask extends BaseRunnable {
    final ChatHistoryLoadedCallback adapterOwner;

    ChatAdapterClearTask(ChatHistoryLoadedCallback adapterOwner) {
        this.adapterOwner = adapterOwner;
    }

    @Override
    public void run() {
        adapterOwner.controller.resetAndReload();
    }
}
