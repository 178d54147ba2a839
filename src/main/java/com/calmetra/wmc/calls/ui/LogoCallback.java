/*
 * Receives a loaded avatar drawable and posts a LogoUpdater to the fragment's handler, so the
 * toolbar logo is set from there; the animate flag is not passed on.
 */
package com.calmetra.wmc.calls.ui;

import android.graphics.drawable.Drawable;

import com.calmetra.wmc.components.toolbar.CustomToolbar;

import unnamed.DrawableCallback;

class LogoCallback implements DrawableCallback {

  final CallDetailsFragment fragment;
  final CustomToolbar toolbar;

  LogoCallback(CallDetailsFragment fragment, CustomToolbar toolbar) {
    this.fragment = fragment;
    this.toolbar = toolbar;
  }

  @Override
  public void onAvatarLoaded(Drawable drawable, boolean animate) {
    fragment.postToHandler(new LogoUpdater(this, fragment, drawable));
  }
}
