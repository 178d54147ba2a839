/*
 * Click binder for the pcap row, which toggles capture. It requests critical permissions when any
 * are missing and stops. A running capture is stopped. When no capture is running, an existing
 * pcap file triggers the delete-or-keep dialog; otherwise a capture starts straight away. The
 * row's title and selectability come from the current capture state and from
 * DebugServicesFragment.isCoreReady.
 */
package com.calmetra.wmc.debugtools.ui;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.ProviderHolder;
import unnamed.SettingItem;
import unnamed.TextStyle;
import unnamed.UiLog;

class PcapToggleAction extends TextStyle.ItemBinder {

    final DebugServicesFragment fragment;

    PcapToggleAction(DebugServicesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindContent(Fragment hostFragment, BaseAdapter baseAdapter, TextStyle settingItem) {
        if (PermissionUtils.hasMissingCriticalPermissions(COMLibApp.getContext())) {
            UiLog.warnMessage(fragment.logTag, "getSettingStartPcapCapture | onPress | Missing critical permissions");
            PermissionUtils.requestMissingCriticalPermissions(fragment.getActivity());
            return;
        }

        // Stopping needs no confirmation; only starting over an existing file does.
        if (ProviderHolder.getInstance().isPcapCaptureRunning()) {
            ProviderHolder.getInstance().stopPcapCapture();
        } else {
            // The method returns without refreshing, because the dialog's listeners start the
            // capture and refresh the adapter themselves.
            if (ProviderHolder.getInstance().hasPcapFile()) {
                fragment.showDeletePcapsDialog(baseAdapter);
                return;
            }
            ProviderHolder.getInstance().startPcapCapture();
        }

        baseAdapter.notifyDataSetChanged();
    }

    @Override
    public String getTitle(SettingItem setting) {
        // The title is recomputed on each call from the live capture state, so it flips as soon as
        // the adapter is refreshed.
        return fragment.getString(ProviderHolder.getInstance().isPcapCaptureRunning()
                ? R.string.setting_external_stop_pcap_traces
                : R.string.setting_external_start_pcap_traces);
    }

    @Override
    public boolean isSelectable() {
        // The row is selectable only when the fragment's isCoreReady check passes.
        return fragment.isCoreReady();
    }
}
