/*
 * Runs through FragmentSafeRunnable and calls onClose on the host; the host must implement
 * CloseListener, or the cast throws ClassCastException at run time.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.CloseListener;

final class CloseRunnable extends FragmentSafeRunnable {

    final Fragment host;

    CloseRunnable(BaseFragment fragment, Fragment host) {
        super(fragment);
        this.host = host;
    }

    @Override
    public void runOnFragment() {
        ((CloseListener) host).onClose();
    }
}
