/*
 * Handles the "no" answer of the delete-pcaps dialog that DebugServicesFragment builds. It closes
 * the dialog and starts a fresh capture, leaving the existing pcap file where it is.
 */
package com.calmetra.wmc.debugtools.ui;

import android.widget.BaseAdapter;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.ProviderHolder;
import unnamed.UiCallback;

/**
 * UiCallback that keeps the existing pcap and starts a new capture
 */
class ClearPcapsConfirmListener implements UiCallback {
    final DebugServicesFragment fragment;
    final BaseAdapter adapter;

    ClearPcapsConfirmListener(DebugServicesFragment debugServicesFragment, BaseAdapter baseAdapter) {
        fragment = debugServicesFragment;
        adapter = baseAdapter;
    }

    @Override
    public void handleUiEvent(BaseFragment baseFragment) {
        baseFragment.dismissAllowingStateLoss();
        ProviderHolder.getInstance().startPcapCapture();
        // The refresh lets the pcap row ask PcapToggleAction for its title again, which now reads
        // as the stop label.
        adapter.notifyDataSetChanged();
    }
}
