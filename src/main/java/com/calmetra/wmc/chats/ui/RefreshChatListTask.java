/*
 * Fragment-bound task that calls refreshChatList on the ChatListFragment it was built with.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class RefreshChatListTask extends FragmentSafeRunnable {
  final ChatListFragment fragment;

  RefreshChatListTask(ChatListFragment chatListFragment, BaseFragment baseFragment) {
    super(baseFragment);
    fragment = chatListFragment;
  }

  @Override
  public void runOnFragment() {
    fragment.refreshChatList();
  }
}
