/*
 * Performs the deferred wiring of a SettingsManagerImpl once a login manager is connected to
 * ComLib. It first drops the account listeners that loadSettings added. It then registers the
 * manager for locale, account config, device config, registration, SIM-slot and SIM-state events.
 * Finally it clears the initializer's setting listeners and posts a SettingsLoadNotifier.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.config.DeviceConfigManager;
import com.calmetra.wmc.locale.LocaleManager;
import com.calmetra.wmc.registration.RegistrationServicesManager;

import unnamed.AccountListener;
import unnamed.AccountLoginManager;
import unnamed.BaseRunnable;
import unnamed.BaseSessionController;
import unnamed.SimStateListener;

class SettingsRegistrationTask extends BaseRunnable {

  final SettingsManagerImpl settingsManager;

  SettingsRegistrationTask(SettingsManagerImpl settingsManager) {
    this.settingsManager = settingsManager;
  }

  @Override
  public void run() {
    // These listeners are removed first so that later account-state events no longer reach
    // onAccountChanged and schedule this task again.
    AccountLoginManager.getDefaultManager().removeContactListener((AccountListener) this.settingsManager);
    AccountLoginManager.getPrimaryManager().removeContactListener((AccountListener) this.settingsManager);
    LocaleManager.getInstance().addLocaleListener(this.settingsManager);
    this.settingsManager.registerConfigListeners();
    DeviceConfigManager.getInstance().addListener(this.settingsManager);
    RegistrationServicesManager.getInstance().addRegistrationListener(this.settingsManager);
    PlatformService.getInstance().deviceController().getTelephonyManager().addSIMSlotChangedListener(this.settingsManager);
    BaseSessionController defaultManager = AccountLoginManager.getDefaultManager();
    BaseSessionController primaryManager = AccountLoginManager.getPrimaryManager();
    defaultManager.addActionListener((SimStateListener) this.settingsManager);
    primaryManager.addActionListener((SimStateListener) this.settingsManager);
    SettingsInitializer.getInstance().removeAllSettingListeners();
    SettingsInitializer.getInstance().postTask(new SettingsLoadNotifier(this));
  }

}
