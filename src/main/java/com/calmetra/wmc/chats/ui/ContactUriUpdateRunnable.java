package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Applies a new contact URI to the fragment and refreshes the contact data on the UI thread.
 */
class ContactUriUpdateRunnable extends FragmentSafeRunnable {

    final SingleChatFragment fragment;
    final URI contactUri;

    ContactUriUpdateRunnable(SingleChatFragment fragment, BaseFragment target, URI contactUri) {
        super(target);
        this.fragment = fragment;
        this.contactUri = contactUri;
    }

    @Override
    public void runOnFragment() {
        // The URI is set before refreshing, so refreshContact works with the new contact.
        fragment.setContactUri(contactUri);
        fragment.refreshContact(false);
    }
}
