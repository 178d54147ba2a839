package com.calmetra.wmc.chats.ui;

import android.os.Bundle;

import com.calmetra.wmc.application.ui.BaseFragment;

/**
 * Runs an external action of a one-to-one chat once its input form has started, then unregisters
 * itself, so the action runs once.
 */
class ExternalActionReadyListener implements BaseFragment.FragmentStateListener {

    final SingleChatFragment fragment;
    final ChatInputFormFragment inputForm;
    final String action;
    final Bundle extras;

    ExternalActionReadyListener(SingleChatFragment fragment, ChatInputFormFragment inputForm, String action,
            Bundle extras) {
        this.fragment = fragment;
        this.inputForm = inputForm;
        this.action = action;
        this.extras = extras;
    }

    @Override
    public void onStart() {
        inputForm.removeActivityListener(this);
        fragment.launchExternalAction(action, extras);
    }
}
