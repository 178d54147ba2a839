/*
 * Ties the post-call switch to a flag in the default preferences. Flipping the switch writes the
 * flag, and the checked state is read back from that same flag, so the switch shows the stored
 * value.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class CsPostCallToggle extends ToggleSettingAction.ToggleSettingBaseAction {

  final CsPostCallSettingProvider owner;

  CsPostCallToggle(CsPostCallSettingProvider owner) {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(androidx.fragment.app.Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
    PreferencesProvider.getDefaultPreferences().setCsPostCallEnabled(checked);
  }

  @Override
  public boolean isChecked() {
    return PreferencesProvider.getDefaultPreferences().isCsPostCallEnabled();
  }
}
