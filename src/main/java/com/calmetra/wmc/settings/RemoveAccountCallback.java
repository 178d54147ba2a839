/*
 * Handles the remove-user row. Selecting it shows the removal confirmation dialog. Selectability
 * requires a configured and provisioned default manager, no active call and a connected network.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.provisioning.ProvisioningDialogs;

import unnamed.AccountLoginManager;
import unnamed.CallUtils;
import unnamed.DialogManager;
import unnamed.NetworkObserver;
import unnamed.TextStyle;

class RemoveAccountCallback extends TextStyle.ItemBinder {

    final RemoveMobileUserProvider settings;

    RemoveAccountCallback(RemoveMobileUserProvider settings) {
        this.settings = settings;
    }

    @Override
    protected void bindContent(Fragment fragment, BaseAdapter adapter, TextStyle item) {
        ProvisioningDialogs.showRemoveUserConfirmationDialog();
    }

    @Override
    public boolean isSelectable() {
        boolean enabled = AccountLoginManager.getDefaultManager().isConfigured()
                    && !CallUtils.hasActiveCall()
                    && NetworkObserver.get().isConnected()
                    && AccountLoginManager.getDefaultManager().isProvisioned();
        // When any condition fails, an open confirmation dialog is removed by its id, so a check
        // made while that dialog is showing also closes it.
        if (!enabled) {
            DialogManager.get().removeDialogById("dialog_remove_user_account_confirmation");
        }
        return enabled;
    }
}
