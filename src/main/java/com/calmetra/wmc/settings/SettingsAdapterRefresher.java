/*
 * A row listener bound to a setting id. On refresh it tells the adapter that its data changed, so
 * the list redraws.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class SettingsAdapterRefresher extends KeyedSettingRow {

  final SettingsInitializer owner;

  SettingsAdapterRefresher(SettingsInitializer owner, String settingId) {
    super(settingId);
    this.owner = owner;
  }

  @Override
  public void refresh(BaseAdapter adapter) {
    adapter.notifyDataSetChanged();
  }
}
