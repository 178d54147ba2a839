/*
 * Runnable task that registers a group message listener by adding it to the manager's shared
 * listener collection.
 */
package com.calmetra.wmc.chats;

import unnamed.BaseRunnable;
import unnamed.GroupMessageListener;

class AddListenerTask extends BaseRunnable {
    final GroupChatManager manager;
    final GroupMessageListener listener;

    AddListenerTask(GroupChatManager manager, GroupMessageListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Holding manager.lock serializes this with removal and with SetCurrentChatTask iterating
        // the listeners.
        synchronized (manager.lock) {
            manager.listeners.add(listener);
        }
    }
}
