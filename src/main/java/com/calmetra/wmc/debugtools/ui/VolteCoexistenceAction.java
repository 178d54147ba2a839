/*
 * Asynchronous toggle for VoLTE coexistence. Each state change calls the base class, switches
 * coexistence on or off in RegistrationServicesManager, shows a matching toast, records the new
 * checked state and refreshes the list. The checked state shown always comes from the stored
 * preference.
 */
package com.calmetra.wmc.debugtools.ui;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.ToggleSettingAction;

class VolteCoexistenceAction extends ToggleSettingAction.AsyncToggleSettingAction {

    final DebugServicesFragment fragment;

    VolteCoexistenceAction(DebugServicesFragment fragment, String preferenceKey) {
        super(preferenceKey);
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(Fragment hostFragment, BaseAdapter baseAdapter, boolean newState) {
        // The base handling runs first, before the registration manager is changed.
        super.onStateChanged(hostFragment, baseAdapter, newState);

        if (newState) {
            RegistrationServicesManager.getInstance().enableVoLTECoexistence();
            ToastUtils.showShortToastResId(R.string.settting_volte_coexistence_enabled);
        } else {
            RegistrationServicesManager.getInstance().disableVoLTECoexistence(true);
            ToastUtils.showShortToastResId(R.string.settting_volte_coexistence_disabled);
        }

        // The checked state is recorded only after the manager has been switched, then the adapter
        // is told to redraw.
        setCheckedState(newState);
        notifyAdapterChanged(hostFragment, baseAdapter);
    }

    @Override
    public boolean isChecked() {
        // The value is read from preferences each time, so the row reflects the stored setting
        // rather than a cached one.
        return PreferencesProvider.getDefaultPreferences().isVolteCoexistenceEnabled();
    }
}
