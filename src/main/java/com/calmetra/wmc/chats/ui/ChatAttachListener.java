/*
 * Runs once when the input form starts: it gives the tech-switch controller the group chat's
 * contact URI, then unregisters itself from the input form.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

class ChatAttachListener implements BaseFragment.FragmentStateListener
{
  final GroupChatFragment owner2;

  final ChatInputFormFragment owner;

  ChatAttachListener(GroupChatFragment owner2, ChatInputFormFragment owner)
  {
    this.owner2 = owner2;
    this.owner = owner;
  }

  @Override
  public void onStart()
  {
    // Copies the URI from the group chat fragment into the controller, so the fragment must hold
    // its contact URI before the form starts.
    owner2.techSwitchController.setContactUri(owner2.contactUri);

    //Clear the trigger
    owner.removeActivityListener(this);
  }
}
