/*
 * Handles the service master switch for the account at owner.index. A change is written to that
 * account's backend helper. The checked state is read from that index's preferences under
 * owner.settingKey. Whether the row can be tapped depends on call state, a mandatory upgrade,
 * login mode and registration state.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.COMLibApp;

import android.widget.BaseAdapter;

import com.dortatra.wcl.Session;
import com.calmetra.wmc.accounts.Account;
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

class RcsServiceToggle extends ToggleSettingAction.ToggleSettingBaseAction {

  final AccountToggleItemFactory owner;

  RcsServiceToggle(AccountToggleItemFactory owner) {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(androidx.fragment.app.Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
    // If the account is missing or not yet loaded, only an error is logged and the switch is left
    // as it was.
    Account account = AccountManager.getInstance().getAccount(this.owner.index);
    if (account != null && account.isLoaded()) {
      // When handleMultipleClients returns true, the service is set off regardless of the toggle.
      if (!MultipleClientsHelper.handleMultipleClients(fragment.getActivity())) {
        account.getBackendHelper().setMasterSwitchEnabled(checked);
      } else {
        account.getBackendHelper().setMasterSwitchEnabled(false);
      }
    } else {
      UiLog.errorMessage("SettingsInitializer",
          "setSettingRcsServiceEnabled | onStateChanged | Invalid masterSwitchAccount");
    }
  }

  @Override
  public String getSummaryText(SettingItem setting) {
    return super.getSummaryText(setting);
  }

  @Override
  public String getTitle(SettingItem setting) {
    return super.getTitle(setting);
  }

  @Override
  public boolean isChecked() {
    // Returns false when the preference has never been written.
    return PreferencesProvider.getPreferences(this.owner.index).getBoolean(COMLibApp.getContext(), this.owner.settingKey, false);
  }

  @Override
  public boolean isSelectable() {
    // Never available during a call or while the service is blocked by a mandatory upgrade (as
    // AppPreferences.setMasterSwitchEnabled blocks enabling).
    boolean inCall = CallUtils.hasActiveCall();
    boolean available = false;
    com.calmetra.wmc.upgradesystem.AppUpgradeManager.UpgradeObject upgrade =
        com.calmetra.wmc.upgradesystem.AppUpgradeManager.getInstance().getUpgradeObject();
    // An active call or a mandatory upgrade skips both branches and leaves available false.
    if (!inCall && !(upgrade != null && upgrade.isMandatory())) {
      // Every index other than 1 takes this branch and returns from inside it; index 1 falls
      // through to the primary manager check below.
      if (this.owner.index != 1) {
        // Login mode 0 makes the row selectable with no registration checks.
        if (AccountLoginManager.getLoginMode() == 0) {
          return true;
        }

        int registrationMode = PreferencesProvider.getDefaultPreferences().getRegistrationMode();
        // For registration modes other than 3 and 4, one provisioned ready SIM or a registered
        // default session is enough. For example, with no ready SIMs but a registered session this
        // returns true.
        if (registrationMode != 3 && registrationMode != 4) {
          return SimCardUtils.getProvisionedReadySims().size() > 0
              || AccountLoginManager.getDefaultManager().isRegisteredSession() ? true : available;
        }

        // For modes 3 and 4, any one of these makes the row selectable: the registered-session
        // flag, a REG_STATE_REGISTERED session state, or at least one provisioned SIM slot.
        ProvisioningController defaultManager = AccountLoginManager.getDefaultManager();
        boolean registeredSession = defaultManager.isRegisteredSession();
        boolean registered = defaultManager.getSessionState() == Session.SessionState.REG_STATE_REGISTERED;
        return registeredSession || registered || SimCardUtils.getProvisionedSimSlots().size() > 0
            ? true : available;
      }

      // Available while the primary session is registered or registering.
      if (AccountLoginManager.getPrimaryManager().isRegistered()
          || AccountLoginManager.getPrimaryManager().isRegistering()) {
        available = true;
      }
    }

    return available;
  }
}
