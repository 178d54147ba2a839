/*
 * Refreshes the chat data of the fragment held by the ChatUriListener that created it. It is
 * posted only after a successful result and runs through FragmentSafeRunnable's fragment guard.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Task that refreshes the chat data of the listener's fragment.
 */
class ReloadAfterSwitchTask extends FragmentSafeRunnable
{
  final ChatUriListener controllerHolder;

  ReloadAfterSwitchTask(ChatUriListener controllerHolder, BaseFragment baseFragment) {
    super(baseFragment);
    this.controllerHolder = controllerHolder;
  }

  @Override
  public void runOnFragment() {
    controllerHolder.fragment.refreshChatData();
  }
}
