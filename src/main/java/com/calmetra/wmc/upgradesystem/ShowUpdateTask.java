/*
 * Runnable that calls the manager's showUpdate, posted to retry a deferred upgrade prompt.
 */
package com.calmetra.wmc.upgradesystem;

class ShowUpdateTask implements Runnable {
  final UpgradeManagerImpl owner;

  ShowUpdateTask(UpgradeManagerImpl upgradeUpgradeManagerImpl) {
    this.owner = upgradeUpgradeManagerImpl;
  }

  @Override
  public void run() {
    owner.showUpdate();
  }
}
