/*
 * Finishes a chat deletion on the UI side. It deletes the selected chats, leaves action mode, and
 * if the fragment is still usable inside a HomeActivity, registers that activity's notification
 * handler again.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.application.ui.HomeActivity;

import unnamed.UiCallback;

/**
 * UiCallback that deletes the selected chats and exits the action mode.
 */
class ChatListResumeListener implements UiCallback
{
  final ChatListFragment fragment;

  ChatListResumeListener(ChatListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void handleUiEvent(BaseFragment baseFragment)
  {
    fragment.deleteSelectedChats();
    fragment.exitActionMode();

    // Checked after the deletion, because the fragment may no longer be attached to an activity.
    if (fragment.isFragmentUsable() && fragment.getActivity() instanceof HomeActivity)
    {
      ((HomeActivity) fragment.getActivity()).registerNotificationHandler();
    }
  }
}
