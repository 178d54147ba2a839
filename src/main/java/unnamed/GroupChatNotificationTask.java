/*
 * Task that renames a group chat's notification channel to the group's subject, using the group
 * URI and the application context.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.calmetra.wmc.notifications.NotificationChannelUtils;

/**
 * Updates the notification channel name of a group chat
 */
class GroupChatNotificationTask extends BaseRunnable {

    final NotificationChannelController owner;
    final GroupChatInfo groupInfo;

    GroupChatNotificationTask(NotificationChannelController owner, GroupChatInfo group) {
        this.owner = owner;
        this.groupInfo = group;
    }

    @Override
    public void run() {
        // The URI and subject are read when the task runs, not when it is constructed.
        NotificationChannelUtils.updateChannelName(COMLibApp.getContext(), groupInfo.getUri(), groupInfo.getSubject());
    }
}
