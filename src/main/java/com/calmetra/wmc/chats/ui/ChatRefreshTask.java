/*
 * Fragment-bound task, built by MarkAllDisplayedListener, that refreshes the toolbar menu of that
 * listener's ChatListFragment.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatRefreshTask extends FragmentSafeRunnable {
  final MarkAllDisplayedListener listener;

  ChatRefreshTask(MarkAllDisplayedListener markAllDisplayedListener, BaseFragment baseFragment) {
    super(baseFragment);
    this.listener = markAllDisplayedListener;
  }

  @Override
  public void runOnFragment() {
    // Reaches the fragment through the listener rather than holding its own reference.
    this.listener.fragment.updateToolbarMenu();
  }
}
