/*
 * Drives the call intercept toggle row: its checked state is read from and written to
 * PreferenceUtils, and it is disabled when SettingsInitializer reports call intercept as
 * unsupported. When the login manager is a RjilAcsAuthComercialLoginManagerImpl, onAttach
 * subscribes a SettingsInitializer$7$1$1 to hard SIM availability and stores it in the factory's
 * one-element statusCallback array. onDetach then unsubscribes that same instance and clears the
 * slot, so the two calls must alternate.
 */
package com.calmetra.wmc.settings;

import androidx.fragment.app.Fragment;
import android.widget.BaseAdapter;

import com.calmetra.wmc.login.LoginManager;
import com.calmetra.wmc.login.LoginValues;
import com.calmetra.wmc.provisioning.RjilAcsAuthComercialLoginManagerImpl;
import com.calmetra.wmc.settings.entities.ToggleSetting;
import com.calmetra.wmc.utils.PreferenceUtils;

import unnamed.UiLog;

class SettingsInitializer$7$1 extends ToggleSetting.ToggleSettingListener {
    final SettingsInitializer$7 this$0;

    SettingsInitializer$7$1(SettingsInitializer$7 factory) {
        this.this$0 = factory;
    }

    @Override
    public void onToggle(Fragment fragment, BaseAdapter adapter, boolean newValue) {
        // The timestamp is set to -1 on every toggle, whether switching on or off, and before the
        // enabled flag is saved.
        PreferenceUtils.setCallInterceptTimestamp(-1L);
        PreferenceUtils.setCallInterceptEnabled(newValue);
    }

    @Override
    public boolean isChecked() {
        return PreferenceUtils.isCallInterceptEnabled();
    }

    @Override
    public boolean isDisabled() {
        return SettingsInitializer.isCallInterceptUnsupported();
    }

    @Override
    public void onBind(Fragment fragment, BaseAdapter adapter) {
        super.onBind(fragment, adapter);
        // Both checks are needed: cleanup runs only for HARDSIM logins, and the cast below is
        // valid only for RjilAcsAuthComercialLoginManagerImpl.
        if (PreferenceUtils.getLoginType() == LoginValues.LoginType.HARDSIM && (LoginManager.getInstance() instanceof RjilAcsAuthComercialLoginManagerImpl)) {
            UiLog.debug("SettingsInitializer", "update call intercept setting");
            ((RjilAcsAuthComercialLoginManagerImpl) LoginManager.getInstance()).cleanupCallInterceptSetting();
        }
    }

    @Override
    public void onAttach(Fragment fragment, BaseAdapter adapter) {
        super.onAttach(fragment, adapter);
        if (LoginManager.getInstance() instanceof RjilAcsAuthComercialLoginManagerImpl) {
            this.this$0.statusCallback[0] = new SettingsInitializer$7$1$1(this, fragment, adapter);
            ((RjilAcsAuthComercialLoginManagerImpl) LoginManager.getInstance()).subscribeHardSimAvailableState(this.this$0.statusCallback[0]);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (LoginManager.getInstance() instanceof RjilAcsAuthComercialLoginManagerImpl) {
            ((RjilAcsAuthComercialLoginManagerImpl) LoginManager.getInstance()).unsubscribeHardSimAvailableState(this.this$0.statusCallback[0]);
            this.this$0.statusCallback[0] = null;
        }
    }
}
