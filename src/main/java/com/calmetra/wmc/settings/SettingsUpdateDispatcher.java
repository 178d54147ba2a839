/*
 * Posted by SettingsManagerImpl.notifySettingsChanged; when run, it calls onSettingsChanged on
 * each listener in the manager's updateListeners.
 */
package com.calmetra.wmc.settings;

import java.util.Iterator;

class SettingsUpdateDispatcher implements SettingsChangeListener {

  final SettingsManagerImpl settingsManager;

  SettingsUpdateDispatcher(SettingsManagerImpl settingsManager) {
    this.settingsManager = settingsManager;
  }

  @Override
  public void onSettingsChanged() {
    // Listeners are read at run time, so one subscribed after the post but before this runs is
    // called too.
    Iterator iterator = this.settingsManager.updateListeners.iterator();

    while (iterator.hasNext()) {
      SettingsChangeListener listener = (SettingsChangeListener) iterator.next();
      listener.onSettingsChanged();
    }

  }
}
