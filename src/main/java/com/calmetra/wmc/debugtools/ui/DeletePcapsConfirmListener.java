/*
 * Handles the "yes" answer of the delete-pcaps dialog. It closes the dialog, deletes the current
 * pcap file, starts a new capture and refreshes the list so the pcap row shows its stop title.
 */
package com.calmetra.wmc.debugtools.ui;

import android.widget.BaseAdapter;

import com.calmetra.wmc.application.ui.BaseFragment;

import java.io.File;

import unnamed.ProviderHolder;
import unnamed.UiCallback;

/**
 * UiCallback that deletes the existing pcap and starts a new capture
 */
class DeletePcapsConfirmListener implements UiCallback {

    final DebugServicesFragment fragment;
    final BaseAdapter adapter;

    DeletePcapsConfirmListener(DebugServicesFragment debugServicesFragment, BaseAdapter baseAdapter) {
        fragment = debugServicesFragment;
        adapter = baseAdapter;
    }

    @Override
    public void handleUiEvent(BaseFragment baseFragment) {
        baseFragment.dismissAllowingStateLoss();
        String path = ProviderHolder.getInstance().getPcapFilePath();
        // The file is deleted before the new capture starts, because the capture may reuse the
        // path that getPcapFilePath returned.
        new File(path).delete();
        ProviderHolder.getInstance().startPcapCapture();
        adapter.notifyDataSetChanged();
    }
}
