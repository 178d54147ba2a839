/*
 * Applies the avatar drawable from AvatarLoadListener as the toolbar logo of SmsBroadcastFragment.
 */
package com.calmetra.wmc.chats.ui;

import android.graphics.drawable.Drawable;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class SetLogoTask extends FragmentSafeRunnable {
  final AvatarLoadListener avatarLoadListener;
  final Drawable logo;

  SetLogoTask(AvatarLoadListener avatarLoadListener2, BaseFragment fragment, Drawable drawable) {
    super(fragment);
    avatarLoadListener = avatarLoadListener2;
    logo = drawable;
  }

  @Override
  public void runOnFragment() {
      // A fragment that is no longer added to its activity skips the update, so its toolbar is
      // left as it was.
      if (!avatarLoadListener.fragment.isAdded()) {
          return;
      }
      avatarLoadListener.fragment.toolbar.setLogo(logo);
  }
}
