/*
 * Reacts to SCO audio state and headset connection broadcasts for a BluetoothModule and updates
 * its shared fields. With no proxy nothing happens, and with no connected devices only the
 * connection state is reported. SCO connect resets the retry count and the pending flag, while SCO
 * disconnect during a call retries enabling audio up to the module's limit. Headset connect stores
 * the device, enables SCO when in a call and reports the state; disconnect or disconnecting
 * disables SCO, clears the device and reports.
 */
package com.calmetra.wmc.media.headset.modules;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.calmetra.wmc.calls.CallsManager;

import java.util.List;

import unnamed.UiLog;

class ScoStateReceiver extends BroadcastReceiver {

    final BluetoothModule module;

    ScoStateReceiver(BluetoothModule module) {
        this.module = module;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (module.headset == null) {
            UiLog.debug("BluetoothHeadsetModule", "no headset connected");
            return;
        }

        final List<BluetoothDevice> devices = module.headset.getConnectedDevices();
        // An empty device list means the headset is gone, so listeners are told and the intent is
        // not examined. A null list continues to the action checks.
        if (devices != null && devices.isEmpty()) {
            module.notifyConnectionState();
            return;
        }

        final String action = intent.getAction();
        UiLog.info("BluetoothHeadsetModule", "action: " + action + " intent: " + intent);

        if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
            // -1 is the fallback when the extra is absent. It matches no case, so the switch does
            // nothing.
            int audioState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            int previousAudioState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1);
            UiLog.debug("BluetoothHeadsetModule", "current headset audio state: "
                    + audioState + " previous state: " + previousAudioState);
            switch (audioState) {
                case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                    UiLog.info("BluetoothHeadsetModule", "[Bluetooth] CONNECTED");
                    module.connectionRetries = 0;
                    module.scoRequested = false;
                    break;
                case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                    UiLog.info("BluetoothHeadsetModule", "[Bluetooth] CONNECTING");
                    break;
                case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                    UiLog.info("BluetoothHeadsetModule", "[Bluetooth] DISCONNECTED");
                    if (CallsManager.getInstance().isInCall()) {
                        // Worked example: at count 0 a retry runs and the count becomes 1; at 10
                        // it retries and becomes 11; at 11 the limit is exceeded. The counter only
                        // resets on a connected broadcast or on disable.
                        if (module.connectionRetries <= BluetoothModule.MAX_RETRY_COUNT) {
                            UiLog.warnMessage("BluetoothHeadsetModule", "onReceive | Retry connecting bluetooth. "
                                    + "|  mCurrentBluetoothConnectionRetry=" + module.connectionRetries);
                            // Clearing the pending flag also lets refresh attempt routing again.
                            module.scoRequested = false;
                            synchronized (module.lock) {
                                // Enable runs only when audioRouted is false, but the counter
                                // below increments either way.
                                if (!module.audioRouted) {
                                    module.enableBluetoothAudio();
                                }
                            }
                            module.connectionRetries++;
                        } else {
                            UiLog.errorMessage("BluetoothHeadsetModule", "maximum retries exceeded");
                        }
                    }
                    break;
                case AudioManager.SCO_AUDIO_STATE_ERROR:
                    UiLog.info("BluetoothHeadsetModule", "[Bluetooth] ERROR");
                    UiLog.errorMessage("BluetoothHeadsetModule", "error in bluetooth audio stream, unable to redirect audio");
                    break;
                default:
                    break;
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // The default 0 equals STATE_DISCONNECTED, so a missing extra is handled as a
            // disconnect.
            int profileConnectionState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);
            int previousProfileConnectionState = intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, 0);
            UiLog.debug("BluetoothHeadsetModule", "current headset connection state: "
                    + profileConnectionState + " previous state: " + previousProfileConnectionState);
            switch (profileConnectionState) {
                case BluetoothHeadset.STATE_CONNECTED:
                    // The device from the broadcast replaces the one taken when the proxy
                    // connected.
                    module.device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (module.headset.isAudioConnected(module.device)) {
                        UiLog.debug("BluetoothHeadsetModule", "Headset audio already connected");
                    }
                    if (CallsManager.getInstance().isInCall()) {
                        UiLog.debug("BluetoothHeadsetModule", "enable bluetooth sco");
                        // Unlike the retry path, no audioRouted check is made here, so enable is
                        // called whenever a headset connects during a call.
                        synchronized (module.lock) {
                            module.enableBluetoothAudio();
                        }
                    }
                    module.notifyConnectionState();
                    break;
                case BluetoothHeadset.STATE_DISCONNECTED:
                case BluetoothHeadset.STATE_DISCONNECTING:
                    // Disconnecting is treated like disconnected, so audio leaves the headset as
                    // soon as the link starts dropping.
                    module.disableBluetoothAudio();
                    UiLog.debug("BluetoothHeadsetModule", "Headset is disconnected");
                    module.device = null;
                    module.notifyConnectionState();
                    break;
            }
        } else {
            UiLog.warnMessage("BluetoothHeadsetModule", "onReceive | Invalid action type");
        }
    }
}
