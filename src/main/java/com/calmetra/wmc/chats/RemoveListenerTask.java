/*
 * Runnable task that unregisters a group message listener from a GroupChatManager; it is the
 * counterpart to AddListenerTask.
 */
package com.calmetra.wmc.chats;

import unnamed.BaseRunnable;
import unnamed.GroupMessageListener;

class RemoveListenerTask extends BaseRunnable {
    final GroupChatManager manager;
    final GroupMessageListener listener;

    RemoveListenerTask(GroupChatManager manager, GroupMessageListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Locking manager.lock keeps removal from racing with adds or with the listener loop in
        // SetCurrentChatTask.
        synchronized (manager.lock) {
            manager.listeners.remove(listener);
        }
    }
}
