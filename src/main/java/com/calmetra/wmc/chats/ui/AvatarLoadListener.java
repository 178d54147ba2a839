/*
 * Receives a loaded avatar drawable and queues a SetLogoTask so the toolbar logo of
 * SmsBroadcastFragment is set once the fragment is ready.
 */
package com.calmetra.wmc.chats.ui;

import android.graphics.drawable.Drawable;

import unnamed.DrawableCallback;

class AvatarLoadListener implements DrawableCallback {
  final SmsBroadcastFragment fragment;

  AvatarLoadListener(SmsBroadcastFragment chat) {
    fragment = chat;
  }

  @Override
  public void onAvatarLoaded(Drawable avatar, boolean isDefault) {
    fragment.runWhenReady(new SetLogoTask(this, fragment, avatar));
  }
}
