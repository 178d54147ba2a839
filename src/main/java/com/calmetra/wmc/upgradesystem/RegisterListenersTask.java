/*
 * Background task that removes the manager from the login manager's listeners, then registers its
 * call, CS call-state and conference listeners.
 */
package com.calmetra.wmc.upgradesystem;

import unnamed.AccountLoginManager;
import unnamed.BaseRunnable;

class RegisterListenersTask extends BaseRunnable {
  final UpgradeManagerImpl owner;

  RegisterListenersTask(UpgradeManagerImpl upgradeUpgradeManagerImpl) {
    this.owner = upgradeUpgradeManagerImpl;
  }

  @Override
  public void run() {
    AccountLoginManager.getDefaultManager().removeContactListener(owner);
    owner.registerListeners();
  }
}
