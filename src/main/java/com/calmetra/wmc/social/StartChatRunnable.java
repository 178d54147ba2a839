/*
 * Runs on the UI thread after a blocked-contact check returns true, and opens the 1:1 chat using
 * the callback's activity, uri and message.
 */
package com.calmetra.wmc.social;

import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.utils.IntentCreator;

class StartChatRunnable implements Runnable {

    final BlackListCheckCallback callback;

    StartChatRunnable(BlackListCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.startActivity(IntentCreator.ChatIntents.openChat(callback.activity, callback.uri,
                0, null, TechUtils.getCurrentTech(), callback.message, -1, false));
    }

}
