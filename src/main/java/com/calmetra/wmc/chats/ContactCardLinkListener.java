/*
 * Closes the link dialog shown by the source fragment, logs the choice and opens the stored
 * contact's sheet from the host fragment's activity.
 */
package com.calmetra.wmc.chats;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.ContactUtils;

import unnamed.Contact;
import unnamed.DialogManager;
import unnamed.UiCallback;
import unnamed.UiLog;

final class ContactCardLinkListener implements UiCallback {
	final Contact contact;
	final BaseFragment host;
	
	ContactCardLinkListener(Contact contact, BaseFragment host) {
		this.contact = contact;
		this.host = host;
	}

	@Override
	public void handleUiEvent(BaseFragment source) {
		// The dialog is removed through the source fragment first, and the sheet is then opened
		// from the separate host.
		DialogManager.get().removeDialog(source);
    UiLog.debug("ChatUtils", "showLinkDialog | onSelection | go to contact card: " + contact);
		ContactUtils.showContactSheet(host.getActivity(), contact);
	}
}
