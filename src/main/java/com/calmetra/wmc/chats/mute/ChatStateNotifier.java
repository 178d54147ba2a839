package com.calmetra.wmc.chats.mute;

import unnamed.ChatMuteListener;

import com.dortatra.wcl.URI;

import unnamed.BaseRunnable;
import unnamed.UiLog;

/**
 * <b>ChatStateNotifier</b>
 * <p>
 * This class is used to notify the register list whenever a snooze state changes.
 */
class ChatStateNotifier extends BaseRunnable {

    final ChatMuteManager manager;
    final URI uri;
    final boolean muted;

    ChatStateNotifier(ChatMuteManager chatMuteManager, URI uri, boolean muted) {
        super();
        manager = chatMuteManager;
        this.uri = uri;
        this.muted = muted;
    }

    @Override
    public void run() {
        UiLog.debug("ChatMuteManager", "notifyChatStateChanged. uri=" + uri + " isMuted=" + muted);
        // listeners is a CopyOnWriteArrayList, so subscribing or unsubscribing during this loop is
        // allowed. This runs on a task executor, not on the caller's thread.
        for (ChatMuteListener listener : manager.listeners) {
            listener.onResult(uri, muted);
        }
    }
}
