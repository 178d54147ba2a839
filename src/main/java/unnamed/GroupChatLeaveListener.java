/*
 * Callback for leaving a group chat; it logs at warning level whether the leave succeeded.
 */
package unnamed;

import com.dortatra.wcl.api.GroupChatAPI;

class GroupChatLeaveListener implements GroupChatAPI.GroupChatLeaveCallback {
    
    final ChatController controller;

    GroupChatLeaveListener(ChatController chatController) {
        controller = chatController;
    }

    @Override
    public void onGroupChatLeft(boolean result) {
        UiLog.warnMessage("ChatController", "leaveGroupChat | onGroupChatLeft | success=" + result);
    }
}
