package com.calmetra.wmc.store.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Sets up the toolbar and then refreshes the list. Once the toolbar exists, setupToolbar only
 * rebuilds the category spinner.
 */
class RefreshToolbarTask extends FragmentSafeRunnable
{
  final StoreFragment owner;

  RefreshToolbarTask(StoreFragment fragment, BaseFragment baseFragment)
  {
    super(baseFragment);
    owner = fragment;
  }

  @Override
  public void runOnFragment()
  {
    // Hidden fragments are skipped; onResume refreshes the content when the fragment shows again.
    if (!owner.isVisible())
    {
      return;
    }

    owner.setupToolbar();
    owner.refreshContent();
  }
}
