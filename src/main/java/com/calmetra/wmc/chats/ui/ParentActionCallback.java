/*
 * Fragment-guarded step that refreshes the single chat fragment's contact header. It uses the
 * contact held by the PermissionResultCallback that created it.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ParentActionCallback extends FragmentSafeRunnable {

    final PermissionResultCallback owner;

    ParentActionCallback(PermissionResultCallback owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        // Reads both the fragment and the contact from the owning callback, so the header gets the
        // same Contact object whose favorite flag was just set.
        PermissionResultCallback callback = owner;
        callback.fragment.updateContactHeader(callback.callback);
    }
}
