/*
 * Fires once when the fragment starts: it passes the group chat's contact URI to the tech switch
 * controller, then unregisters itself from the owner.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

class ChatAttachListener implements BaseFragment.FragmentStateListener
{
  final GroupChatFragment groupChatFragment;

  final ChatInputFormFragment owner;

  ChatAttachListener(GroupChatFragment groupChatFragment, ChatInputFormFragment owner)
  {
    this.groupChatFragment = groupChatFragment;
    this.owner = owner;
  }

  @Override
  public void onStart()
  {
    groupChatFragment.techSwitchController.setContactUri(groupChatFragment.contactUri);

    //Clear the trigger
    owner.removeActivityListener(this);
  }
}
