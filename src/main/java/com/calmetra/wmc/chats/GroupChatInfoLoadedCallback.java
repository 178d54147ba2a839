package com.calmetra.wmc.chats;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;

import unnamed.GroupChatInfoListener;
import unnamed.TaskExecutors;
import unnamed.UiLog;
import unnamed.GroupChatPhotoListener;

/**
 * GroupChatInfo callback holder.
 * <p/>
 * This class is used to associate the requesting listener with the requesting
 * GroupChatInfo URI address.
 */
class GroupChatInfoLoadedCallback implements GroupChatInfoListener {

    final GroupChatManager manager;
    final URI uri;
    final GroupChatPhotoListener listener;

    GroupChatInfoLoadedCallback(final GroupChatManager manager, final URI uri, final GroupChatPhotoListener listener) {
        this.manager = manager;
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    public void onGroupChatInfo(final GroupChatInfo groupChatInfo) {
        // Cache an empty picture if no group chat info was loaded
        if (groupChatInfo == null) {
            manager.cachePicture(uri, null);
        }

        if (manager.pictureCache.contains(uri)) {
            UiLog.debug("ChatManagerImpl", "onGroupChatInfoLoaded. Cache hit. gcUri: " + uri);
            if (listener != null) {
                listener.onUri(uri);
            }
        } else {
            // Decoding runs on the executor, and the task reports back to this holder's listener.
            TaskExecutors.executeSingle(new GroupChatInfoLoadTask(this, groupChatInfo));
        }
    }

}
