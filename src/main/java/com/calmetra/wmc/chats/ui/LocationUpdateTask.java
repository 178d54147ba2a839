/*
 * Passes a file-transfer location update to the chat list adapter, wrapped in FragmentSafeRunnable
 * so that it runs through the fragment's runOnFragment hook rather than directly from the caller.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.Location;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class LocationUpdateTask extends FragmentSafeRunnable {
    final ChatListFragment fragment;
    final Location location;

    LocationUpdateTask(ChatListFragment fragment, BaseFragment baseFragment, Location location) {
        super(baseFragment);
        this.fragment = fragment;
        this.location = location;
    }

    @Override
    public void runOnFragment() {
        fragment.adapter.updateFromFileTransfer(location);
    }
}
