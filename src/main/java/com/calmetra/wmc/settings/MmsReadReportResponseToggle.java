/*
 * Backs the MMS read-report response switch with a flag in the default preferences. Changes are
 * written there and the checked state is read back from it.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.DefaultSmsAppController;
import unnamed.ToggleSettingAction;

class MmsReadReportResponseToggle extends ToggleSettingAction.ToggleSettingBaseAction {

  final MmsReadReportResponseSettingProvider owner;

  MmsReadReportResponseToggle(MmsReadReportResponseSettingProvider owner) {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(androidx.fragment.app.Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
    PreferencesProvider.getDefaultPreferences().setMmsReadReportResponseEnabled(checked);
  }

  @Override
  public boolean isSelectable() {
    return DefaultSmsAppController.getInstance().isDefaultMessagingApp();
  }

  @Override
  public boolean isChecked() {
    return PreferencesProvider.getDefaultPreferences().isMmsReadReportResponseEnabled();
  }
}
