/*
 * Decodes a group chat's picture through the manager and stores the result in the manager's
 * picture cache, keyed by the URI of that same chat info.
 */
package com.calmetra.wmc.chats;

import android.graphics.Bitmap;

import com.dortatra.wcl.GroupChatInfo;

import unnamed.BaseRunnable;

/**
 * Runnable to decode and cache the picture of a group chat.
 */
class ChatInfoBitmapTask extends BaseRunnable {

    final GroupChatManager manager;
    final GroupChatInfo groupChatInfo;

    ChatInfoBitmapTask(final GroupChatManager manager, final GroupChatInfo groupChatInfo) {
        this.manager = manager;
        this.groupChatInfo = groupChatInfo;
    }

    @Override
    public void run() {
        final Bitmap bitmap = manager.decodePicture(groupChatInfo);
        // There is no null check here, so whatever decodePicture returns, including null, goes to
        // cachePicture.
        manager.cachePicture(groupChatInfo.getUri(), bitmap);
    }

}
