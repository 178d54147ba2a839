/*
 * Receives the bluetooth headset profile proxy for a BluetoothModule and writes its state into the
 * module's package-private fields. On connect it stores the proxy, takes the first connected
 * device if there is one, registers the module's ScoStateReceiver for SCO audio and headset
 * connection broadcasts, and launches ValidateSpeakerTask. On disconnect it disables SCO, stops
 * voice recognition, clears the proxy and unregisters the receiver.
 */
package com.calmetra.wmc.media.headset.modules;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.dortatra.wcl.COMLibApp;

import java.util.List;

import unnamed.TaskExecutors;
import unnamed.UiLog;

class BluetoothServiceListener implements BluetoothProfile.ServiceListener {

    final BluetoothModule module;

    BluetoothServiceListener(BluetoothModule module) {
        this.module = module;
    }

    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        UiLog.debug("BluetoothHeadsetModule", "on service connected, profile: " + profile + " proxy: " + proxy);
        if (proxy == null) {
            UiLog.warnMessage("BluetoothHeadsetModule", "onServiceConnected | No headset connected");
            return;
        }

        module.headset = (BluetoothHeadset) proxy;
        List<BluetoothDevice> devices = module.headset.getConnectedDevices();
        // Only the first connected device is kept. With none, device keeps its previous value and
        // a later connection broadcast can fill it.
        if (devices.size() > 0) {
            module.device = devices.get(0);
            UiLog.debug("BluetoothHeadsetModule", "connected headset: " + module.device.getName()
                    + " address: " + module.device.getAddress());
            if (module.headset.isAudioConnected(module.device)) {
                UiLog.debug("BluetoothHeadsetModule", "Profile listener audio already connected");
            }
        }

        // Register receiver for change in audio connection state of the Headset profile
        final IntentFilter scoFilter = new IntentFilter();
        scoFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        scoFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Maximum priority asks to be among the first receivers of ordered broadcasts.
        scoFilter.setPriority(Integer.MAX_VALUE);
        // The receiver is registered here, so SCO and connection broadcasts reach the module only
        // after a proxy has connected.
        COMLibApp.getContext().registerReceiver(module.scoReceiver, scoFilter);

        TaskExecutors.launchSafely(new ValidateSpeakerTask(this));
    }

    @Override
    public void onServiceDisconnected(int profile) {
        UiLog.debug("BluetoothHeadsetModule", "on service disconnected, profile: " + profile);
        if (module.headset == null) {
            UiLog.warnMessage("BluetoothHeadsetModule", "onServiceDisconnected | No headset connected");
            return;
        }
        // Disable must run before headset is cleared, because it returns early when headset is
        // null.
        module.disableBluetoothAudio();
        module.headset.stopVoiceRecognition(module.device);
        module.headset = null;
        // Unregistering a receiver that is not registered throws, so that case is caught and
        // logged.
        try {
            UiLog.debug("BluetoothHeadsetModule", "request unregister receiver: " + module.scoReceiver);
            COMLibApp.getContext().unregisterReceiver(module.scoReceiver);
        } catch (Exception ex) {
            UiLog.warnMessage("BluetoothHeadsetModule", "onServiceDisconnected | Broadcast already unregistered");
        }
    }
}
