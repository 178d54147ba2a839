/*
 * Reacts to hard SIM availability changes for the call intercept toggle. When the stored login
 * type is HARDSIM, it has the login manager clean up the call intercept setting and then refreshes
 * the settings adapter captured at construction. Instances are created only by
 * SettingsInitializer$7$1.onAttach, after it checks that the login manager is a
 * RjilAcsAuthComercialLoginManagerImpl, which the cast here relies on.
 */
package com.calmetra.wmc.settings;

import androidx.fragment.app.Fragment;
import android.widget.BaseAdapter;

import com.calmetra.wmc.login.LoginManager;
import com.calmetra.wmc.login.LoginValues;
import com.calmetra.wmc.provisioning.RjilAcsAuthComercialLoginManagerImpl;
import com.calmetra.wmc.utils.PreferenceUtils;

import unnamed.HardSimAvailableListener;
import unnamed.UiLog;

class SettingsInitializer$7$1$1 implements HardSimAvailableListener {
    final SettingsInitializer$7$1 this$1;
    final Fragment val$fragment;
    final BaseAdapter val$adapter;

    SettingsInitializer$7$1$1(SettingsInitializer$7$1 listener, Fragment fragment, BaseAdapter baseAdapter) {
        this.this$1 = listener;
        this.val$fragment = fragment;
        this.val$adapter = baseAdapter;
    }

    @Override
    public void onAvailabilityChanged(boolean isAvailable, LoginValues.SIMCardAvailabilityChangeReason reason) {
        if (PreferenceUtils.getLoginType() == LoginValues.LoginType.HARDSIM) {
            UiLog.debug("SettingsInitializer", "update call intercept setting from hardsim state changed");
            ((RjilAcsAuthComercialLoginManagerImpl) LoginManager.getInstance()).cleanupCallInterceptSetting();
            SettingsInitializer.notifyAdapterChanged(this.val$fragment, this.val$adapter);
        }
    }
}
