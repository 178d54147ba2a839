/*
 * FragmentSafeRunnable that sets the drawable as the toolbar logo held by its LogoCallback, and
 * skips this when the details fragment is no longer added.
 */
package com.calmetra.wmc.calls.ui;

import android.graphics.drawable.Drawable;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class LogoUpdater extends FragmentSafeRunnable {

  final LogoCallback owner;
  final Drawable logo;

  LogoUpdater(LogoCallback owner, BaseFragment fragment, Drawable logo) {
    super(fragment);
    this.owner = owner;
    this.logo = logo;
  }

  @Override
  public void runOnFragment() {
    if (!owner.fragment.isAdded()) {
      return;
    }
    owner.toolbar.setLogo(logo);
  }
}
