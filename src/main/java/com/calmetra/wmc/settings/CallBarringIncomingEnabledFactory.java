/*
 * Builds the settings_call_barring_incoming_enabled toggle, whose value is read and written
 * through AsyncSettingsManager rather than held by the toggle itself. create() decides once
 * whether the toggle is usable, then attaches an action. Its onGetState reads
 * SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED and its onSetState writes it, both with the flag true.
 * Replies arrive later through callbacks: a good read stores the value and refreshes the row, a
 * good write refreshes the whole SettingsAdapter, and a failed reply is only logged.
 */
package com.calmetra.wmc.settings;

import androidx.fragment.app.Fragment;
import android.widget.BaseAdapter;

import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.SettingsAPI;
import unnamed.CallUtils;
import com.calmetra.wmc.capabilities.AppCapabilities;
import com.calmetra.wmc.settings.entities.BaseSetting;
import com.calmetra.wmc.settings.entities.ToggleSetting;
import com.calmetra.wmc.settings.ui.SettingsAdapter;
import com.calmetra.wmc.volte.VolteUtils;

import unnamed.AsyncSettingsManager;
import unnamed.UiLog;

final class CallBarringIncomingEnabledFactory implements SettingDefinition.Factory {
    @Override
    public BaseSetting create() {
        // Check if supplementary features are supported
        boolean isSupported = (AppCapabilities.isCallBarringSupported() || AppCapabilities.isCallForwardingSupported() || AppCapabilities.isCallWaitingSupported() || AppCapabilities.isCallerIdSupported() || AppCapabilities.isSupplementaryServicesSupported());
        // The toggle is usable only when at least one of the five capability checks passes and
        // VolteUtils.isEnabled() returns false. For example, with only caller ID supported and
        // that call returning false it is enabled, while with all five supported but that call
        // returning true it is disabled.
        boolean isEnabled = isSupported && !VolteUtils.isEnabled();

        // The same literal is given to setKey and to the action constructor, so keep the two equal
        // if the key changes.
        return new ToggleSetting().setKey("settings_call_barring_incoming_enabled").setEnabled(isEnabled).setAction(new ToggleSetting.AsyncToggleSettingAction("settings_call_barring_incoming_enabled") {
            @Override
            public void onSetState(final Fragment fragment, final BaseAdapter adapter, boolean state) {
                super.onSetState(fragment, adapter, state);
                // The request only starts the write; the outcome comes back in onAsyncSettingSet,
                // and the trailing arguments are the true flag shared with onGetState and the
                // requested state.
                AsyncSettingsManager.getInstance().request(key, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED, new SettingsAPI.SetAsyncSettingCallback() {
                    @Override
                    public void onAsyncSettingSet(Settings.SettingId id, AsyncSettingActionResponse response) {
                        UiLog.log("SettingsInitializer", "AsyncToggleSettingAction" + " | " + key + " | " + "onStateChanged" + " | " + "onAsyncSettingSet " + response.getResult());
                        // On a failed result nothing is refreshed, so the row stays as the base
                        // onSetState left it; the adapter must be a SettingsAdapter or this cast
                        // throws.
                        if (CallUtils.SupplementaryServices.isResultOk(response.getResult()))
                            // The set action went through correctly. Refresh the adapter
                            ((SettingsAdapter) adapter).refresh();
                    }
                }, true, state);
            }

            @Override
            public void onGetState(final Fragment fragment, final BaseAdapter adapter) {
                super.onGetState(fragment, adapter);
                // Uses the same id and true flag as the write in onSetState.
                AsyncSettingsManager.getInstance().request(key, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED, new SettingsAPI.GetAsyncSettingCallback() {

                    @Override
                    public void onAsyncSettingGet(Settings.SettingId id, AsyncSettingActionResponse response, Object value) {
                        // value must be a Boolean or null, because any other type makes this cast
                        // throw ClassCastException.
                        handleGetResult(id, response, (Boolean) value);
                    }

                    public void handleGetResult(Settings.SettingId id, AsyncSettingActionResponse response, Boolean state) {
                        UiLog.log("SettingsInitializer", "AsyncToggleSettingAction" + " | " + key + " | " + "onAsyncSettingGet" + " : " + response.getResult());
                        // Only a good result changes the toggle; the state is stored first so that
                        // refreshState, given the fragment and adapter captured by onGetState,
                        // shows the new value.
                        if (CallUtils.SupplementaryServices.isResultOk(response.getResult())) {
                            setState(state);
                            refreshState(fragment, adapter);
                        }
                    }
                }, true);
            }
        });
    }
}
