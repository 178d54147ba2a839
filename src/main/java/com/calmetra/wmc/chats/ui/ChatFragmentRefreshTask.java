package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Task responsible for refreshing the data of a {@link SingleChatFragment}.
 */
class ChatFragmentRefreshTask extends FragmentSafeRunnable
{
  final SingleChatFragment fragment;

  /**
   * fragment is the one refreshed; baseFragment goes to FragmentSafeRunnable.
   */
  ChatFragmentRefreshTask(SingleChatFragment fragment, BaseFragment baseFragment) {
    super(baseFragment);
    this.fragment = fragment;
  }

  @Override
  public void runOnFragment() {
    fragment.refreshChatData();
  }
}
