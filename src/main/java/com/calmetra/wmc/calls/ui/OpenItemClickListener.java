/*
 * Click listener that opens the contact sheet for one contact on the call details screen, with the
 * fragment's activity as its host.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

import com.calmetra.wmc.utils.ContactUtils;

import unnamed.Contact;

class OpenItemClickListener implements View.OnClickListener {

    final CallDetailsFragment fragment;
    final Contact item;

    OpenItemClickListener(CallDetailsFragment fragment, Contact item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ContactUtils.showContactSheet(fragment.getActivity(), item);
    }
}
