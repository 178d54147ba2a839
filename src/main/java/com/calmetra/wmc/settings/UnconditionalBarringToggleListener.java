/*
 * Toggle action for unconditional call barring that keeps its state in step with an asynchronous
 * setting. Binding runs the base bind, then requests the current value, which
 * GetAsyncToggleCallback applies. A user change runs the base handling, then sends the new value,
 * and SetAsyncToggleCallback reattaches the adapter listeners on success.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.settings.Settings;

import unnamed.SettingsNavigator;
import unnamed.ToggleSettingAction;

class UnconditionalBarringToggleListener extends ToggleSettingAction.AsyncToggleSettingAction
{
    final CallBarringOutgoingUnconditionalItemProvider owner;

    UnconditionalBarringToggleListener(CallBarringOutgoingUnconditionalItemProvider owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment activity, BaseAdapter adapter, boolean isToggleEnabled)
    {
        super.onStateChanged(activity, adapter, isToggleEnabled);
        // Both calls in this class pass false as the first Boolean; here the second Boolean
        // carries the toggle's new state.
        SettingsNavigator.getInstance().setAsyncSetting(settingName, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_UNCONDITIONAL, new SetAsyncToggleCallback(this, adapter)

                , Boolean.valueOf(false), Boolean.valueOf(isToggleEnabled));
    }

    @Override
    public void onBind(androidx.fragment.app.Fragment activity, BaseAdapter adapter)
    {
        super.onBind(activity, adapter);
        // The callback keeps this fragment and adapter so that the reply refreshes the list that
        // asked for it.
        SettingsNavigator.getInstance().getAsyncSetting(settingName, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_UNCONDITIONAL, new GetAsyncToggleCallback(this, activity, adapter)

                , Boolean.valueOf(false));
    }
}
