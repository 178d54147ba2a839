/*
 * Handles a tap on a contact in the discovery dialog: reads the contact at that position from the
 * dialog's adapter, dismisses the dialog, then opens that contact's sheet using the dialog's
 * activity.
 */
package com.calmetra.wmc.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.calmetra.wmc.utils.ContactUtils;

import unnamed.Contact;
import unnamed.DialogManager;
import unnamed.UiLog;

/**
 * Opens the contact sheet of the pressed contact
 */
class FastContactItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Instance variables
     */
    final FastContactsDiscoveryDialog dialog;

    /**
     * Constructor
     * @param dialog
     */
    FastContactItemClickListener(final FastContactsDiscoveryDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only the position is used, indexing the adapter's contact list directly; the clicked view
     * and id are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Get selected contact
        final Contact item = dialog.adapter.getItem(position);
        UiLog.debug(dialog.logTag, "getActionsOnItemClickListener | onItemClick | contact pressed: " + item);
        // Dismiss current dialog
        DialogManager.get().removeDialog(dialog);
        // The item is passed on unchecked, so a null list entry reaches the sheet call as null.
        ContactUtils.showContactSheet(dialog.getActivity(), item);
    }
}
