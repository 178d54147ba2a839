package com.calmetra.wmc.chats;

import android.text.TextUtils;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.calmetra.wmc.utils.DebugStrings;

import unnamed.UiLog;

/**
 * Event that handles the response of a given cached Chat Info.
 * <p/>
 * This instance is calledBack by the WCL, with the response of a given Chat Info Request.
 */
class GroupChatInfoResponseHandler implements GroupChatAPI.GroupChatInfoCallback {

    final GroupChatInfoCache cache;
    final URI uri;

    GroupChatInfoResponseHandler(final GroupChatInfoCache cache, final URI uri) {
        this.cache = cache;
        this.uri = uri;
    }

    @Override
    public void onGroupChatInfo(final GroupChatInfo groupChatInfo) {
        UiLog.debug("GroupChatInfoCache", "getGroupChatInfo | onGroupChatInfo | groupChatInfo="
                + DebugStrings.groupChatInfoToString(groupChatInfo));

        // A null response, id -1, or a missing URI or username counts as invalid. In that case the
        // raw response goes to the listeners of the requested URI and the cache is left unchanged.
        if (groupChatInfo == null || groupChatInfo.getId() == -1
                || groupChatInfo.getUri() == null || TextUtils.isEmpty(groupChatInfo.getUri().getUsername())) {
            // Invalid WCL response received; call back all listeners and stop here
            cache.notifyCallbacks(uri, groupChatInfo);
        } else {
            // Update cache with new Chat Info
            cache.cacheGroupChatInfo(groupChatInfo);
        }

    }

}
