/*
 * Closes the link dialog, logs the choice and opens the insert-contact screen prefilled with the
 * stored address from the host fragment's activity.
 */
package com.calmetra.wmc.chats;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.DialogManager;
import unnamed.UiCallback;
import unnamed.UiLog;

final class CreateContactLinkListener implements UiCallback {
	final String address;
	final BaseFragment host;

	CreateContactLinkListener(String address, BaseFragment host) {
		this.address = address;
		this.host = host;
	}

	@Override
	public void handleUiEvent(BaseFragment source) {
		// Removal uses the source fragment, while the new screen is started from the separately
		// stored host fragment.
		DialogManager.get().removeDialog(source);
    UiLog.debug("ChatUtils", "showLinkDialog | onSelection | create new contact: " + address);
		ActivityUtils.safeStartActivity(host.getActivity(), IntentCreator.ContactIntents.contactInsert(host.getActivity(), address));
	}

}
