/*
 * Reacts to group chat info by showing a blocked-participants warning if any participant's URI is
 * on the blacklist. Closed chats are ignored.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatParticipant;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.chats.ChatUtils;


class GroupChatInfoListener implements unnamed.GroupChatInfoListener
{
  final GroupChatFragment fragment;

  GroupChatInfoListener(GroupChatFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onGroupChatInfo(GroupChatInfo groupChatInfo)
  {
    if (groupChatInfo.getState() == GroupChatInfo.GroupChatState.GC_STATE_CLOSED)
    {
      return;
    }

    // If there are any blacklisted participants show a warning to the user
    for (GroupChatParticipant participant : groupChatInfo.getParticipants())
    {
      // The loop stops at the first blocked participant, so a callback shows at most one warning.
      if (BlackListManager.getInstance().isBlocked(participant.getUri()))
      {
        ChatUtils.showBlockedParticipantsWarning(groupChatInfo.getType());
        break;
      }
    }
  }
}
