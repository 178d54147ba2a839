/*
 * Handles the group chat started by SocialInviteUtils.startInviteSms: when the chat info arrives,
 * it opens the SMS broadcast chat for that uri, passing the stored invite text as the subject.
 */
package com.calmetra.wmc.social;

import android.app.Activity;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.api.GroupChatAPI;
import com.calmetra.wmc.utils.IntentCreator;

final class GroupChatCreatedCallback implements GroupChatAPI.GroupChatUpdatedCallback {

    private final Activity activity;
    private final String subject;

    GroupChatCreatedCallback(Activity activity, String subject) {
        this.activity = activity;
        this.subject = subject;
    }

    @Override
    public void onGroupChatUpdated(GroupChatInfo info) {
        activity.startActivity(IntentCreator.ChatIntents.smsBroadcastChat(activity, info.getUri(), subject, false));
    }

}
