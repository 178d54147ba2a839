/*
 * Fragment-bound task that sets a drawable, captured when the task is built, as the toolbar logo
 * of a SingleChatFragment.
 */
package com.calmetra.wmc.chats.ui;

import android.graphics.drawable.Drawable;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class SetLogoOnUiTask extends FragmentSafeRunnable {
  final SingleChatFragment chatFragment;
  final Drawable logo;

  SetLogoOnUiTask(SingleChatFragment singleChatFragment, BaseFragment fragment, Drawable drawable) {
    super(fragment);
    chatFragment = singleChatFragment;
    logo = drawable;
  }

  @Override
  public void runOnFragment() {
    chatFragment.toolbar.setLogo(logo);
  }
}
