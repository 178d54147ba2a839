/*
 * Interface exposing the current upgrade data and a request to show the prompt.
 */
package com.calmetra.wmc.upgradesystem;

public interface UpgradeService {

   AppUpgradeManager.UpgradeObject getUpgradeObject();

   void showUpdate();

}
