/*
 * Drives the outgoing international call barring toggle through asynchronous calls. Binding the
 * row starts a fetch whose AsyncToggleGetCallback writes the result into this toggle and redraws
 * it. Flipping the toggle first runs the base handling, then sends the new value as a write whose
 * AsyncSettingSetCallback reattaches the list listeners on success.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.settings.Settings;

import unnamed.SettingsNavigator;
import unnamed.ToggleSettingAction;

/**
 * This class is responsible for sending the API call to enable/disable the outgoing international call barring.
 *
 * @see CallBarringOutgoingInternationalItemProvider
 */
class CallBarringOutgoingInternationalToggleListener extends ToggleSettingAction.AsyncToggleSettingAction
{
    final CallBarringOutgoingInternationalItemProvider provider;

    CallBarringOutgoingInternationalToggleListener(CallBarringOutgoingInternationalItemProvider callBarringOutgoingInternationalItemProvider, String settingIdentifier)
    {
        // The identifier goes to the base class; settingName, read below, is what is sent with
        // each request.
        super(settingIdentifier);
        provider = callBarringOutgoingInternationalItemProvider;
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment attachedFragment, BaseAdapter adapter, boolean newValue)
    {
        // Base handling runs before the network write is started.
        super.onStateChanged(attachedFragment, adapter, newValue);
        // The write is asynchronous; until its callback reports success the list is not refreshed.
        SettingsNavigator.getInstance().setAsyncSetting(settingName, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL, new AsyncSettingSetCallback(this, adapter), newValue);
    }

    @Override
    public void onBind(androidx.fragment.app.Fragment attachedFragment, BaseAdapter adapter)
    {
        // Base binding runs first, then the current value is requested.
        super.onBind(attachedFragment, adapter);
        // Fetch the current value asynchronously; the callback refreshes the toggle.
        SettingsNavigator.getInstance().getAsyncSetting(settingName, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL, new AsyncToggleGetCallback(this, attachedFragment, adapter));
    }
}
