/*
 * Builds the toggle for automatically accepting file transfers while roaming, and keeps the
 * account it was created for. The toggle is visible when the account capabilities allow roaming
 * auto-accept. It is enabled only when the general file transfer auto-accept configuration is set
 * to yes.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * Area: Settings.
 * <p>
 * Toggle for automatically accepting file transfers while roaming.
 */
class RoamingAutoAcceptSetting implements SettingsManagerImpl.SettingProvider {

   final SettingsInitializer owner;

   /**
    * The account passed at construction; createSetting itself reads the configuration and
    * capabilities from AccountManager.
    */
   final Account account;

   RoamingAutoAcceptSetting(SettingsInitializer owner, Account account) {
      this.owner = owner;
      this.account = account;
   }

   @Override
   public SettingItem createSetting() {
      ToggleSettingAction toggle = new ToggleSettingAction();
      toggle.setKey("setting_ft_auto_accept_roaming");
      // Compares the stored integer with the ordinal of the YES constant, so the stored value must
      // follow the enum's order. Any other value leaves the toggle disabled, though it can still
      // be visible.
      toggle.setEnabled(AccountManager.getInstance().getConfiguration().getFileTransferAutoAccept() ==
            AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES.ordinal());
      toggle.setVisible(AccountManager.getInstance().getCapabilities().isFileTransferRoamingAutoAcceptEnabled());
      toggle.setAction(new RoamingAutoAcceptToggleListener(this));
      return toggle;
   }
}
