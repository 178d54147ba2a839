/*
 * Handles a tap on the upgrade button of the dialog built by UpgradeManagerImpl.showUpgradeDialog,
 * acting on the owner's shared upgradeObject. It records the dismissal, then opens the upgrade URL
 * through a VIEW intent or shows an error toast. The dialog is removed afterwards only when the
 * upgrade is optional.
 */
package com.calmetra.wmc.upgradesystem;

import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.DialogManager;
import unnamed.UiCallback;

//Upgrade
class UpgradeClickListener implements UiCallback {

  /**
   * Manager whose upgradeObject this listener marks dismissed and reads the URL from.
   */
  final UpgradeManagerImpl owner;
  /**
   * Taken from isMandatory when the dialog was built, not re-evaluated on tap.
   */
  final boolean mandatory;

  UpgradeClickListener(UpgradeManagerImpl upgrademanagerimpl, boolean flag) {
    owner = upgrademanagerimpl;
    mandatory = flag;
  }

  @Override
  public void handleUiEvent(BaseFragment basefragment) {
    // Marking and saving before opening the URL makes shouldDisplay return false on later checks
    // unless the upgrade is mandatory.
    owner.upgradeObject.setAlreadyDismissed(true);
    owner.upgradeObject.save();
    if(Patterns.WEB_URL.matcher(owner.upgradeObject.getUpgradeUrl()).matches()) {
      Uri uri = Uri.parse(owner.upgradeObject.getUpgradeUrl());
      if(uri.getScheme() == null) {
        uri = Uri.parse((new StringBuilder()).append("http://").append(owner.upgradeObject.getUpgradeUrl()).toString());
      }
      Intent intent = (new Intent("android.intent.action.VIEW")).setData(uri);
      // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
      // the application context, not from an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Starting an intent that no activity resolves would throw ActivityNotFoundException, hence
      // the check.
      if(AppUtils.isIntentResolvable(intent)) {
        COMLibApp.getContext().startActivity(intent);
      } else
      if(BaseActivity.getCurrentActivity() != null) {
        ToastUtils.showShortToastResId(R.string.open_url_error);
      }
    } else {
      ToastUtils.showShortToastResId(R.string.error_code_error);
    }
    // A mandatory dialog stays on screen after the tap.
    if(!mandatory) {
      DialogManager.get().removeDialog(basefragment);
    }
  }
}
