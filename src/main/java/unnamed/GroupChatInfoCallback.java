/*
 * Listener that logs a loaded group chat's participant count and subject. It then hands the info
 * to the chat controller's callback together with the forceUpdate flag fixed at construction.
 */
package unnamed;

import com.dortatra.wcl.GroupChatInfo;

class GroupChatInfoCallback implements GroupChatInfoListener {
  final ChatController chatController;
  final boolean forceUpdate;

  GroupChatInfoCallback(ChatController chatController, boolean forceUpdate) {
    this.chatController = chatController;
    this.forceUpdate = forceUpdate;
  }

  @Override
  public void onGroupChatInfo(GroupChatInfo groupChatInfo) {
    UiLog.debug("ChatController", "loadGroupChatInfo | onGroupChatInfoLoaded | participantsCount=" + groupChatInfo.getParticipants().size() + " | subject= " + groupChatInfo.getSubject());
    this.chatController.callback.onGroupChatInfoLoaded(groupChatInfo, this.forceUpdate, null, true);
  }
}
