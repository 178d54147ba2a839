/*
 * Starts a call to the stored address when an option in the link dialog is chosen. It checks call
 * permission first, then closes the dialog and picks the dial intent by call mode.
 */
package com.calmetra.wmc.chats;

import android.Manifest;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.DialogManager;
import unnamed.FeatureFlags;
import unnamed.UiCallback;
import unnamed.UiLog;

final class CallLinkListener implements UiCallback {
	final String address;
	final BaseFragment host;

	CallLinkListener(String address, BaseFragment host) {
		this.address = address;
		this.host = host;
	}

	@Override
	public void handleUiEvent(BaseFragment source) {
		// The permission request runs only when the account disallows calls and RECORD_AUDIO is
		// not granted. In that case the handler returns without closing the dialog or calling, and
		// 56 is passed as the request code.
		if (!AccountManager.getInstance().getAccountSettings().isCallAllowed() && !PermissionUtils
				.areAllPermissionsGrantedFor(source.getContext(), Manifest.permission.RECORD_AUDIO)) {
			PermissionUtils.requestPermissions(56, source.getActivity(), Manifest.permission.RECORD_AUDIO);
			return;
		}

		DialogManager.get().removeDialog(source);
		UiLog.debug("ChatUtils", "showLinkDialog | onSelection | start call to: " + address);
		// Modes 1 and 2 use a plain number-dial intent; any other value, such as 0, opens the
		// dialer with the address as a username.
		final int mode = FeatureFlags.getCallMode();
		switch (mode) {
			case 1:
			case 2:
				// The host fragment's activity starts the call; the source fragment is only used
				// to remove its dialog.
				host.getActivity().startActivity(IntentCreator.CallIntents.dialNumber(address));
				break;
			default:
				host.getActivity()
						.startActivity(IntentCreator.DialerIntents.dialerWithUsername(host.getActivity(), address));
		}
	}
}
