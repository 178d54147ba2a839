/*
 * Redraws the store list rows of a StoreFragment by notifying its adapter, without rebuilding the
 * item list; it does nothing while the fragment is not visible.
 */
package com.calmetra.wmc.store.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class NotifyAdapterTask extends FragmentSafeRunnable
{
  final StoreFragment fragment3;

  NotifyAdapterTask(StoreFragment fragment, BaseFragment baseFragment)
  {
    super(baseFragment);
    fragment3 = fragment;
  }

  @Override
  public void runOnFragment()
  {
    if (!fragment3.isVisible())
    {
      return;
    }

    fragment3.storeAdapter.notifyDataSetChanged();
  }
}
