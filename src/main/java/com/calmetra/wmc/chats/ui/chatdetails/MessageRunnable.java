/*
 * Runs through FragmentSafeRunnable and passes the stored message string to the host's onMessage;
 * the host must implement CloseListener, or the cast throws ClassCastException when it runs.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.CloseListener;

final class MessageRunnable extends FragmentSafeRunnable {

    final Fragment host;
    final String message;

    MessageRunnable(BaseFragment fragment, Fragment host, String message) {
        super(fragment);
        this.host = host;
        this.message = message;

    }

    @Override
    public void runOnFragment() {
        ((CloseListener) host).onMessage(message);
    }
}
