/*
 * Decodes a group chat picture on a worker thread, caches any decoded bitmap in the manager under
 * the requesting URI, then passes that URI to the requesting listener. The callback holder
 * supplies manager, URI and listener, and submits this task only after a picture cache miss.
 */
package com.calmetra.wmc.chats;

import android.graphics.Bitmap;

import com.dortatra.wcl.GroupChatInfo;

import unnamed.BaseRunnable;
import unnamed.GroupChatPhotoListener;

/**
 * Task to decode a {@link GroupChatInfo} picture.
 */
class GroupChatInfoLoadTask extends BaseRunnable {

    final GroupChatInfoLoadedCallback callbackHolder;
    final GroupChatInfo groupChatInfo;

    GroupChatInfoLoadTask(final GroupChatInfoLoadedCallback callbackHolder, final GroupChatInfo info) {
        this.callbackHolder = callbackHolder;
        this.groupChatInfo = info;
    }

    @Override
    public void run() {
        // Decode group chat picture
        final Bitmap bitmap = callbackHolder.manager.decodePicture(groupChatInfo);
        // A null bitmap is not cached, but the listener is still notified.
        if (bitmap != null) {
            // Cache picture for future retrievals
            callbackHolder.manager.cachePicture(callbackHolder.uri, bitmap);
        }

        // Inform listener
        final GroupChatPhotoListener listener = callbackHolder.listener;
        if (listener != null) {
            listener.onUri(callbackHolder.uri);
        }
    }

}
