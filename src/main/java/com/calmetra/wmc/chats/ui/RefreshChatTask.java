package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Updates the group chat toolbar menu, then the input form's share actions for the session, its
 * participants and the group info.
 */
class RefreshChatTask extends FragmentSafeRunnable
{
  final GroupChatFragment chatFragment;

  RefreshChatTask(GroupChatFragment chatFragment, BaseFragment fragment)
  {
    super(fragment);
    this.chatFragment = chatFragment;
  }

  @Override
  public void runOnFragment()
  {
    chatFragment.setupToolbar();
    chatFragment.updateChatContent();
  }
}
