/*
 * On every toggle, on or off, asks the composer's session controller to switch between the start
 * listener's view and the composer's view, making the same call for both states.
 */
package com.calmetra.wmc.chats.ui.composer;

import unnamed.ToggleListener;

class KeyboardVisibilityListener implements ToggleListener {

    final ComposerStartListener fragment;

    KeyboardVisibilityListener(ComposerStartListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggle(boolean on) {
        fragment.composer.sessionController.switchViews(fragment.view.getView(), fragment.composer.getView());
    }
}
