/*
 * A runnable whose only work is to tell the captured profile fragment to save its local profile
 * photo when it runs.
 */
package com.calmetra.wmc.presence.ui;

import unnamed.BaseRunnable;

class DeferredRefreshTask extends BaseRunnable {
    final BaseProfileFragment fragment;

    DeferredRefreshTask(BaseProfileFragment fragment2) {
        fragment = fragment2;
    }

    @Override
    public void run() {
        fragment.saveLocalProfilePhoto();
    }
}
