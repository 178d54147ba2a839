/*
 * Records a chat URI as the GroupChatManager's current chat and tells every registered listener
 * about it.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.URI;

import unnamed.BaseRunnable;
import unnamed.UiLog;
import unnamed.GroupMessageListener;

class SetCurrentChatTask extends BaseRunnable {
    final GroupChatManager manager;
    final URI uri;

    SetCurrentChatTask(GroupChatManager manager, URI uri) {
        this.manager = manager;
        this.uri = uri;
    }

    @Override
    public void run() {
        // The update and the notifications both happen under manager.lock, so listeners cannot be
        // added or removed during the loop.
        synchronized (manager.lock) {
            manager.currentUri = uri;
            UiLog.debug("ChatManagerImpl", "setCurrentChat | uri=" + uri);

            // Listener callbacks run while the lock is held, so a listener that blocks also holds
            // up pending add and remove tasks.
            for (GroupMessageListener listener : manager.listeners) {
                listener.onUri(uri);
            }
        }
    }
}
