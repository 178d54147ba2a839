package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Task that updates the call icon of a {@link SingleChatFragment}.
 */
class ReloadHistoryTask extends FragmentSafeRunnable
{
  final SingleChatFragment fragment;

  /**
   * fragment is the one whose call icon is updated; baseFragment goes to FragmentSafeRunnable.
   */
  ReloadHistoryTask(SingleChatFragment fragment, BaseFragment baseFragment) {
    super(baseFragment);
    this.fragment = fragment;
  }

  @Override
  public void runOnFragment() {
    fragment.updateCallIcon();
  }
}
