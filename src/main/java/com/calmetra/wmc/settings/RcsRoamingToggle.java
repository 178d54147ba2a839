/*
 * Switch for RCS service while roaming that sends every user change through handleRoamingToggle
 * instead of applying it directly. Turning it off removes any pending confirmation dialog and
 * applies at once. Turning it on shows a confirmation dialog whose Cancel and OK handlers call
 * back with confirmed set, so the base dispatch runs only after the user answers. Availability and
 * checked state are read for the provider's account, while the write in onStateChanged takes no
 * account.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.ToggleSettingAction;

class RcsRoamingToggle extends ToggleSettingAction.ToggleSettingBaseAction {
    final RcsRoamingProvider provider;

    RcsRoamingToggle(RcsRoamingProvider provider) {
        this.provider = provider;
    }

    @Override
    public boolean isSelectable() {
        return PreferencesProvider.getDefaultPreferences().isRcsRoamingAvailable(provider.accountInfo);
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isRcsServiceWhileRoamingEnabled(provider.accountInfo);
    }

    @Override
    public void dispatchStateChanged(Fragment fragment, BaseAdapter baseAdapter, ToggleSettingAction toggleSettingAction, boolean checked) {
        // User changes always arrive unconfirmed, so enabling waits for the dialog.
        handleRoamingToggle(fragment, baseAdapter, toggleSettingAction, checked, false);
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
        PreferencesProvider.getDefaultPreferences().setRcsServiceWhileRoaming(checked);
    }

    /**
     * Applies the toggle directly when confirmed; enabling otherwise asks for confirmation first.
     */
    final void handleRoamingToggle(Fragment fragment, BaseAdapter baseAdapter, ToggleSettingAction action, boolean checked, boolean confirmed) {
        // Calls from the dialog handlers land here and skip both the dialog and its removal.
        if (confirmed) {
            super.dispatchStateChanged(fragment, baseAdapter, action, checked);
            return;
        }
        if (!checked) {
            // This is the same string as the dialog prefix below, so an open confirmation is
            // dismissed when the switch goes off.
            DialogManager.get().removeDialogById("RCS service while roaming confirmation");
            super.dispatchStateChanged(fragment, baseAdapter, action, false);
        } else if (fragment != null) {
            ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
            builder.setPrefix("RCS service while roaming confirmation");
            builder.setSubject(fragment.getString(R.string.rcs_service_while_roaming_confirmation_dialog_title));
            builder.setTitle((CharSequence) fragment.getString(R.string.rcs_service_while_roaming_confirmation_dialog_text));
            builder.setPriority(true, 0);
            builder.addSecondaryItem(fragment.getString(R.string.dialog_cancel), 0, new CancelRoamingListener(this, fragment, baseAdapter, action));
            builder.addSecondaryItem(fragment.getString(R.string.dialog_ok), 2, new ConfirmRoamingListener(this, fragment, baseAdapter, action));
            ListItemConfig dialog = builder.build();
            DialogManager.get().createDialogFromRequest(dialog);
        }
    }
}
