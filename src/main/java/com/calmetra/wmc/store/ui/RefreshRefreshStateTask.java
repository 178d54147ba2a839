/*
 * Deferred task that calls StoreFragment.updateRefreshState to sync the swipe-refresh indicator
 * with the store's loading state, and does nothing while the fragment is hidden.
 */
package com.calmetra.wmc.store.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class RefreshRefreshStateTask extends FragmentSafeRunnable
{
  final StoreFragment owner;

  RefreshRefreshStateTask(StoreFragment fragment, BaseFragment baseFragment)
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

    owner.updateRefreshState();
  }
}
