/*
 * Handles the dismiss choice of the upgrade dialog: it marks the stored upgrade as dismissed and
 * saves it, closes the dialog, then clears any upgrade notification.
 */
package com.calmetra.wmc.upgradesystem;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.DialogManager;
import unnamed.UiCallback;

//Dismiss
class DismissListener implements UiCallback {

  final UpgradeManagerImpl owner;

  DismissListener(UpgradeManagerImpl upgrademanagerimpl) {
    owner = upgrademanagerimpl;
  }

  @Override
  public void handleUiEvent(BaseFragment basefragment) {
    owner.upgradeObject.setAlreadyDismissed(true);
    owner.upgradeObject.save();
    DialogManager.get().removeDialog(basefragment);
    owner.cancelUpgradeNotification();
  }
}
