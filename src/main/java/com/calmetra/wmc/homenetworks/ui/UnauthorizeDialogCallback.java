/*
 * Handles the yes button of the unauthorize dialog. It unauthorizes the extension if the login
 * manager still allows it, or otherwise shows an error snackbar. Then it blacklists the current
 * network when the dialog's checkbox is ticked.
 */
package com.calmetra.wmc.homenetworks.ui;

import android.view.View;
import android.widget.CheckBox;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.SnackbarUtils;

import unnamed.AccountLoginManager;
import unnamed.HomeNetworkManager;
import unnamed.NetworkObserver;
import unnamed.UiCallback;

class UnauthorizeDialogCallback implements UiCallback {
    final HomeNetworksFragment fragment;

    UnauthorizeDialogCallback(HomeNetworksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleUiEvent(BaseFragment baseFragment) {
        // unauthorize extension
        if (AccountLoginManager.getPrimaryManager().isUnauthorizeVisible()) {
            AccountLoginManager.getPrimaryManager().unauthorizeExtension();
        } else {
            SnackbarUtils.showSnackbar(BaseActivity.getCurrentActivity(), fragment.getString(R.string.dialog_unauthorize_error), 1);
        }

        // The checkbox is read from the view of the fragment passed in, not from the home networks
        // fragment. Blacklisting happens whether or not unauthorizing went ahead.
        View localView = baseFragment.getView();
        CheckBox blacklistCheckBox = (CheckBox) localView.findViewById(R.id.home_phone_checkbox);
        // check checkbox to blacklist current network
        if (blacklistCheckBox.isChecked()) {
            //noinspection ConstantConditions
            String macAddress = NetworkObserver.get().getNetworkMacAddress();
            HomeNetworkManager.getInstance().blacklistNetwork(macAddress);
        }
    }
}
