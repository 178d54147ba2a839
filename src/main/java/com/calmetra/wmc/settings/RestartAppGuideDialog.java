/*
 * Opens a confirmation dialog when the restart-app-guide row is tapped. The restart button is
 * wired to RestartAppConfirmListener, and the cancel button has no listener.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.application.WmcApplication;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.TextStyle;

class RestartAppGuideDialog extends TextStyle.ItemBinder {

  final AppGuideItemFactory owner;

  RestartAppGuideDialog(AppGuideItemFactory owner) {
    this.owner = owner;
  }

  @Override
  public void bindContent(androidx.fragment.app.Fragment fragment, BaseAdapter baseAdapter,
      TextStyle item) {
    ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 0);
    builder.setPrefix("Restart app guide");
    builder.setSubject(
        WmcApplication.getInstance().getString(R.string.setting_reset_initial_app_guide_title));
    builder.setTitle(
        WmcApplication.getInstance().getString(R.string.setting_reset_initial_app_guide_message));
    // Only the restart button carries a callback, so cancelling leaves every guide preference
    // untouched.
    builder.addSecondaryItem(WmcApplication.getInstance().getString(R.string.dialog_restart), 2,
        new RestartAppConfirmListener(this));
    builder.addSecondary(
        COMLibApp.getContext().getString(R.string.dialog_cancel), 0);
    // The built configuration is handed to DialogManager, which creates the dialog from the
    // request instead of the fragment doing it.
    DialogManager.get().createDialogFromRequest(builder.build());
  }

}
