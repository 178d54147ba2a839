/*
 * On click, opens the contact sheet for the chat's contact.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.calmetra.wmc.utils.ContactUtils;

import unnamed.Contact;

class ShareClickListener implements View.OnClickListener {
  final SingleChatFragment chatFragment;
  final Contact contact;

  ShareClickListener(SingleChatFragment singleChatFragment, Contact contact2) {
    chatFragment = singleChatFragment;
    contact = contact2;
  }

  @Override
  public void onClick(View v) {
    // With no captured contact, the sheet is opened from the fragment's contactUri, which is read
    // at click time.
    if (contact != null) {
      ContactUtils.showContactSheet(chatFragment.getActivity(), contact);
    } else {
      ContactUtils.showContactSheet(chatFragment.getActivity(), chatFragment.contactUri);
    }
  }
}
