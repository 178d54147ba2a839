/*
 * Runnable that removes one listener from a GroupChatManager's listener collection under the
 * manager's lock, the counterpart of AddListenerTask.
 */
package com.calmetra.wmc.chats;

import unnamed.BaseRunnable;
import unnamed.UriCallback7;

class RemoveListenerTask extends BaseRunnable {
    final GroupChatManager manager;
    final UriCallback7 listener;

    RemoveListenerTask(GroupChatManager manager, UriCallback7 listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            manager.listeners.remove(listener);
        }
    }
}
