package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Task responsible for clearing the selection of a {@link SingleChatFragment}.
 */
class ClearSelectionTask extends FragmentSafeRunnable
{
  final SingleChatFragment fragment;

  /**
   * fragment is the one whose selection is cleared; baseFragment goes to FragmentSafeRunnable.
   */
  ClearSelectionTask(SingleChatFragment fragment, BaseFragment baseFragment) {
    super(baseFragment);
    this.fragment = fragment;
  }

  @Override
  public void runOnFragment() {
    fragment.clearSelection();
  }
}
