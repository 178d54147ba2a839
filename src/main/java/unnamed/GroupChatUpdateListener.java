package unnamed;

import com.dortatra.wcl.GroupChatInfo;

/**
 * Listener class that provides the group chat updates to the controller callback if it is set.
 */
class GroupChatUpdateListener implements GroupChatInfoListener {

    /**
     * Target controller that will handle the group chat update events.
     */
    final ChatController owner;

    /**
     * Creates a new listener for group chat updates.
     *
     * @param target Target controller that will handle the group chat update events.
     */
    GroupChatUpdateListener(ChatController target) {
        owner = target;
    }

    /**
     * Updates that arrive while the owner has no callback are dropped, not kept for a later
     * callback.
     */
    @Override
    public void onGroupChatInfo(GroupChatInfo groupChatInfo) {
        if (owner.callback == null) {
            return;
        }
        owner.callback.onGroupChatInfoChanged(groupChatInfo);
    }
}
