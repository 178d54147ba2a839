package com.calmetra.wmc.chats;

import unnamed.BaseRunnable;

/**
 * Task to subscribe the Chat info cache to events.
 */
class CacheReloadTask extends BaseRunnable {

    final GroupChatInfoCache cache;

    CacheReloadTask(final GroupChatInfoCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        // Only subscribes the cache to events. Nothing is reloaded here.
        cache.subscribeEvents();
    }

}
