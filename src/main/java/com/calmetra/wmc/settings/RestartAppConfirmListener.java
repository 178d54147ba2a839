/*
 * Runs when the restart is confirmed and resets the guides by writing false under each AppGuide
 * preference key in the default preferences.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AppGuide;
import unnamed.UiCallback;

class RestartAppConfirmListener implements UiCallback {

  final RestartAppGuideDialog owner;

  RestartAppConfirmListener(RestartAppGuideDialog owner) {
    this.owner = owner;
  }

  @Override
  public void handleUiEvent(BaseFragment fragment) {
    AppGuide[] guides = AppGuide.values();
    int count = guides.length;

    // Loops over every AppGuide value, so a guide added to the enum is reset as well without
    // changes here.
    for (int index = 0; index < count; ++index) {
      AppGuide guide = guides[index];
      PreferencesProvider
          .getDefaultPreferences().putBoolean(COMLibApp.getContext(), guide.getPreferenceKey(), false);
    }

  }
}
