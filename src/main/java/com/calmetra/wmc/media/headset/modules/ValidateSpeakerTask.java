/*
 * Launched by BluetoothServiceListener after the headset proxy connects, it turns the speakerphone
 * off when the device does not support speaker output while bluetooth is on, and otherwise changes
 * nothing.
 */
package com.calmetra.wmc.media.headset.modules;

import com.calmetra.wmc.device.DeviceSupportManager;

import unnamed.BaseRunnable;
import unnamed.CallUtils;
import unnamed.UiLog;

class ValidateSpeakerTask extends BaseRunnable {

    final BluetoothServiceListener owner;

    ValidateSpeakerTask(BluetoothServiceListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UiLog.warnMessage("BluetoothHeadsetModule", "onServiceConnected | Validating speaker support");
        // Validate if speaker is allowed with bluetooth
        if (!DeviceSupportManager.getInstance().isSpeakerWithBluetoothOnSupported()) {
            UiLog.debug("BluetoothHeadsetModule", "speaker is not allowed with bluetooth on, disable speaker");
            CallUtils.SoundUtils.turnOffSpeakerphone();
        }
    }
}
