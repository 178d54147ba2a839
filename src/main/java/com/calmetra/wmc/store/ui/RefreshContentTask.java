/*
 * Deferred task that re-runs StoreFragment.refreshContent to requery the featured and package
 * lists, and skips the work while the fragment is not visible.
 */
package com.calmetra.wmc.store.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class RefreshContentTask extends FragmentSafeRunnable
{
  final StoreFragment owner;

  RefreshContentTask(StoreFragment fragment, BaseFragment baseFragment)
  {
    super(baseFragment);
    owner = fragment;
  }

  @Override
  public void runOnFragment()
  {
    if (!owner.isVisible())
    {
      return;
    }

    owner.refreshContent();
  }
}
