/*
 * Deferred task that redraws the store list rows through StoreFragment.storeAdapter, but only if
 * that fragment is visible when the task runs.
 */
package com.calmetra.wmc.store.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class NotifyAdapterTask extends FragmentSafeRunnable
{
  final StoreFragment owner;

  NotifyAdapterTask(StoreFragment fragment, BaseFragment baseFragment)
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

    owner.storeAdapter.notifyDataSetChanged();
  }
}
