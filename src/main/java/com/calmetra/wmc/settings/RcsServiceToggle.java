package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.Session;
import com.calmetra.wmc.accounts.Account2;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.utils.MultipleClientsHelper;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimCardUtils;

import unnamed.AccountLoginManager;
import unnamed.CallUtils;
import unnamed.ProvisioningController;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;
import unnamed.UiLog;

/**
 * Master switch for the service of the account at owner.index. Its checked state comes from that
 * account's preferences under owner.settingKey.
 */
class RcsServiceToggle extends ToggleSettingAction.ToggleSettingBaseAction {

  final AccountToggleItemFactory owner;

  RcsServiceToggle(AccountToggleItemFactory owner) {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(androidx.fragment.app.Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
    // A missing or unloaded account is only logged; nothing changes.
    Account2 account = AccountManager.getInstance().getAccount(this.owner.index);
    if (account != null && account.isLoaded()) {
      // When handleMultipleClients returns true, the service is set off regardless of the toggle
      // and the pending-change flag is left as is.
      if (!MultipleClientsHelper.handleMultipleClients(fragment.getActivity())) {
        account.getBackendHelper().setMasterSwitchEnabled(checked);
        account.getPreferences().setPendingChange(false);
      } else {
        account.getBackendHelper().setMasterSwitchEnabled(false);
      }
    } else {
      UiLog.errorMessage("SettingsInitializer",
          "setSettingRcsServiceEnabled | onStateChanged | Invalid masterSwitchAccount");
    }
  }

  @Override
  public String getSummary(SettingItem setting) {
    return super.getSummary(setting);
  }

  @Override
  public String getTitle(SettingItem setting) {
    return super.getTitle(setting);
  }

  @Override
  public boolean isChecked() {
    return PreferencesProvider.getPreferences(this.owner.index).getBoolean(this.owner.settingKey);
  }

  @Override
  public boolean isSelectable() {
    // Never available during a call or while the service is blocked.
    boolean inCall = com.calmetra.wmc.calls.utils.CallUtils.isInCall();
    boolean available = false;
    if (!inCall && !RegistrationServicesManager.getInstance().isServiceBlocked()) {
      // Index 1 is decided by the primary manager. Every other index uses the default manager, the
      // login mode and the registration mode.
      if (this.owner.index != 1) {
        // Login mode 0 makes the switch available unconditionally.
        if (AccountLoginManager.getLoginMode() == 0) {
          return true;
        }

        int registrationMode = PreferencesProvider.getDefaultPreferences().getRegistrationMode();
        // Outside modes 3 and 4, a provisioned ready SIM or a registered default session is
        // enough.
        if (registrationMode != 3 && registrationMode != 4) {
          return SimCardUtils.getProvisionedReadySims().size() > 0
              || AccountLoginManager.getDefaultManager().isRegisteredSession() ? true : available;
        }

        // Modes 3 and 4 also accept a REGISTERED session state, and count provisioned slots rather
        // than ready SIMs.
        ProvisioningController defaultManager = AccountLoginManager.getDefaultManager();
        boolean registeredSession = defaultManager.isRegisteredSession();
        boolean registered = defaultManager.getSessionState() == Session.SessionState.REG_STATE_REGISTERED;
        return registeredSession || registered || SimCardUtils.getProvisionedSimSlots().size() > 0
            ? true : available;
      }

      // stopService() is evaluated only when the primary session is not registered. Its result
      // decides availability.
      if (AccountLoginManager.getPrimaryManager().isRegisteredSession()
          || AccountLoginManager.getPrimaryManager().stopService()) {
        available = true;
      }
    }

    return available;
  }
}
