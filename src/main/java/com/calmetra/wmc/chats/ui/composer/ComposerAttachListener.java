/*
 * Waits for the contact picker to start, then registers the owning composer as the picker's
 * presenter; initComposer adds it right after creating the picker.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.calmetra.wmc.application.ui.BaseFragment;

class ComposerAttachListener implements BaseFragment.FragmentStateListener {

    final ComposerFragment fragment;

    ComposerAttachListener(ComposerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.contactsFragment.setPresenter(fragment);
    }
}
