/*
 * Syncs a StoreFragment's swipe-refresh indicator with the store's loading state through
 * updateRefreshState, and skips the work when the fragment is not visible.
 */
package com.calmetra.wmc.store.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class RefreshRefreshStateTask extends FragmentSafeRunnable
{
  final StoreFragment fragment4;

  RefreshRefreshStateTask(StoreFragment fragment, BaseFragment baseFragment)
  {
    super(baseFragment);
    fragment4 = fragment;
  }

  @Override
  public void runOnFragment()
  {
    if (!fragment4.isVisible())
    {
      return;
    }

    fragment4.updateRefreshState();
  }
}
