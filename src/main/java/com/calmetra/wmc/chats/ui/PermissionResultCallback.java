/*
 * Listener that acts only when permission is granted. It sets the contact's favorite flag to the
 * checked state, then queues a contact header refresh on the single chat fragment through
 * runWhenReady.
 */
package com.calmetra.wmc.chats.ui;

import unnamed.BooleanPairListener;
import unnamed.Contact;

class PermissionResultCallback implements BooleanPairListener {

    final SingleChatFragment fragment;
    final Contact callback;

    PermissionResultCallback(SingleChatFragment fragment, Contact contact) {
        this.fragment = fragment;
        this.callback = contact;
    }

    @Override
    public void onChanged(boolean isChecked, boolean permissionGranted) {
        // Returns if permission wasn't granted
        if (!permissionGranted) {
            return;
        }

        // Updates contact favorite status
        callback.setFavorite(isChecked);

        // The header refresh runs after setFavorite, so ParentActionCallback sees the updated
        // contact.
        fragment.runWhenReady(new ParentActionCallback(this, fragment));
    }
}
