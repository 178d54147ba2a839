/*
 * A UI callback that closes the captured profile fragment's editor; it does not use the fragment
 * passed into handleUiEvent.
 */
package com.calmetra.wmc.presence.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class FragmentRefreshListener implements UiCallback {
    final BaseProfileFragment fragment;

    FragmentRefreshListener(BaseProfileFragment fragment2) {
        fragment = fragment2;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment2) {
        fragment.closeEditor();
    }
}
