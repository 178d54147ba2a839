/*
 * Runs on the mute manager's single-thread executor after a blacklist change. It drops the mute
 * for a URI that is now blocked and still muted.
 */
package com.calmetra.wmc.chats.mute;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.blacklist.BlackListManager;

import unnamed.UiLog;

class BlacklistChangeTask implements Runnable {

    final ChatMuteManager manager;
    final URI uri;

    BlacklistChangeTask(ChatMuteManager chatMuteManager, URI uri) {
        manager = chatMuteManager;
        this.uri = uri;
    }

    @Override
    public void run() {
        boolean isBlocked = BlackListManager.getInstance().isBlocked(uri);
        UiLog.debug("ChatMuteManager",
                "onBlacklistChangedEvent uri=" + uri + " | isBlocked=" + isBlocked);

        // A blocked uri does not keep its mute entry
        if (isBlocked && manager.isMuteEnabled(uri)) {
            // hasMuteEntry removes the entry and its alarm and notifies listeners; its boolean
            // result is ignored here.
            manager.hasMuteEntry(uri);
        }
    }
}
