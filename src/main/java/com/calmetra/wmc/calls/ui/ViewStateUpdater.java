/*
 * FragmentSafeRunnable that re-enables the listener's view and selects it when the action is not
 * collapsed, clearing the selection when it is collapsed.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ViewStateUpdater extends FragmentSafeRunnable {

  final CallActionViewListener parent;
  final boolean collapsed;

  ViewStateUpdater(CallActionViewListener parent, BaseFragment fragment, boolean collapsed) {
    super(fragment);
    this.parent = parent;
    this.collapsed = collapsed;
  }

  @Override
  public void runOnFragment() {
    parent.view.setEnabled(true);
    parent.view.setSelected(!collapsed);
  }
}
