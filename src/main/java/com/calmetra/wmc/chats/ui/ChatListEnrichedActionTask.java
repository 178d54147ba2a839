package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.Contact;

class ChatListEnrichedActionTask extends FragmentSafeRunnable {
  final SingleChatFragment chatFragment;
  final Contact contact;

  ChatListEnrichedActionTask(SingleChatFragment singleChatFragment, BaseFragment fragment, Contact contact2) {
    super(fragment);
    chatFragment = singleChatFragment;
    contact = contact2;
  }

  @Override
  public void runOnFragment() {
    // Runs updateContactHeader with the contact captured when the task was built, not with a value read at
    // run time.
    chatFragment.updateContactHeader(contact);
  }
}
