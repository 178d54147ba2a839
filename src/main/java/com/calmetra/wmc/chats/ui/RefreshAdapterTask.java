/*
 * Fragment-bound task, queued with a PinChatStatusCallback, that updates the pin menu item of that
 * callback's chat host.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class RefreshAdapterTask extends FragmentSafeRunnable {
  final PinChatStatusCallback callback;

  RefreshAdapterTask(PinChatStatusCallback pinChatStatusCallback, BaseFragment fragment) {
    super(fragment);
    this.callback = pinChatStatusCallback;
  }

  @Override
  public void runOnFragment() {
    this.callback.chatHost.updatePinMenuItem();
  }
}
