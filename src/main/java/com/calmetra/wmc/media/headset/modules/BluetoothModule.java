/*
 * Routes call audio to a Bluetooth headset over SCO. The constructor registers for speaker changes
 * and call events. It requests the headset profile proxy at once, or after the first ready account
 * if accounts are not yet ready. Adding a call starts SCO unless audio is already routed. Removing
 * the last call or conference stops SCO. The flags audioRouted and scoRequested carry routing
 * state between callbacks; the callers hold lock while enableBluetoothAudio and
 * disableBluetoothAudio also lock the module instance. The service listener and SCO receiver are
 * built with a reference to this module.
 */
package com.calmetra.wmc.media.headset.modules;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.AudioManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.media.headset.HeadsetStateCallback;

import java.util.List;

import unnamed.AccountObserver;
import unnamed.CallListener;
import unnamed.CallUtils;
import unnamed.Refreshable;
import unnamed.UiLog;

class BluetoothModule implements HeadsetModule, CallListener, Refreshable, AccountObserver {

    /**
     * Reset to zero whenever SCO is disabled.
     */
    int connectionRetries = 0;
    /**
     * Set to true by both enable and disable; while true, refresh will not start SCO again.
     */
    boolean scoRequested;
    /**
     * True between enableBluetoothAudio and disableBluetoothAudio; it gates both so a second call
     * does not restart SCO and disable runs only after enable.
     */
    boolean audioRouted;
    /**
     * While null, isConnected returns false and refresh, enable and disable all return early.
     */
    BluetoothHeadset headset;
    BluetoothDevice device;
    final Object lock = new Object();
    static final int MAX_RETRY_COUNT = 10;
    private AudioManager audioManager;
    private BluetoothProfile.ServiceListener profileListener = new BluetoothServiceListener(this);
    BroadcastReceiver scoReceiver = new ScoStateReceiver(this);
    private BluetoothAdapter bluetoothAdapter;
    private HeadsetStateCallback callback;

    /**
     * Creates one instance of this class
     */
    BluetoothModule(HeadsetStateCallback callback) {
        this.audioManager = (AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);

        // Without an AudioManager the constructor stops before storing the callback, registering
        // listeners or requesting the proxy, so the module never routes audio.
        if (audioManager == null) {
            UiLog.warnMessage("BluetoothHeadsetModule", "BluetoothHeadsetModule | AudioManager is not available");
            return;
        }
        this.callback = callback;

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        registerCallbacks();

        // Until an account is ready the proxy request is deferred to onAccountReady.
        if (!AccountManager.getInstance().isReady()) {
            AccountManager.getInstance().addAccountObserver(this);
        } else {
            requestProfileProxy();
        }
    }

    @Override
    public boolean isConnected() {
        if (headset == null) {
            return false;
        }
        // A device that is still connecting is treated as connected.
        int state = headset.getConnectionState(device);
        return state == BluetoothHeadset.STATE_CONNECTED || state == BluetoothHeadset.STATE_CONNECTING;
    }

    @Override
    public void refresh() {
        //validate headset
        if (headset == null) {
            UiLog.debug("BluetoothHeadsetModule", "no headset connected");
            return;
        }

        boolean isBluetoothScoAvailableOffCall = audioManager.isBluetoothScoAvailableOffCall();
        // This flag is true only when both A2DP and SCO are on, so an A2DP-only device counts as
        // not routed.
        boolean isBluetoothA2dpOn = audioManager.isBluetoothA2dpOn() && audioManager.isBluetoothScoOn();

        //check bluetooth state
        boolean bluetoothEnabled = bluetoothAdapter != null && bluetoothAdapter.isEnabled();

        // The value is true unless the adapter is enabled, A2DP and SCO are both on, and SCO is
        // available off call. Example: adapter enabled, A2DP on, SCO off gives isBluetoothA2dpOn
        // false, so it is true; with the speaker off and no SCO yet requested, Bluetooth audio is
        // enabled below.
        boolean shouldRedirectToSpeaker =
                !(bluetoothEnabled && isBluetoothA2dpOn && isBluetoothScoAvailableOffCall);

        UiLog.debug("BluetoothHeadsetModule", "onSpeakerStateChanged: "
                + "isBluetoothScoAvailableOffCall=" + isBluetoothScoAvailableOffCall
                + "| isBluetoothA2dpOn=" + isBluetoothA2dpOn
                + "| enabled=" + bluetoothEnabled
                + "| shouldRedirectToSpeaker=" + shouldRedirectToSpeaker);

        //verify if speaker is on and redirect
        if (!PlatformService.getInstance().isSpeakerphoneOn()
                && shouldRedirectToSpeaker && !scoRequested) {
            UiLog.debug("BluetoothHeadsetModule", "speaker change to off state, redirect audio to bluetooth");
            synchronized (lock) {
                enableBluetoothAudio();
            }
        }
    }

    /**
     * Enables the bluetooth SCO connection
     */
    final synchronized void enableBluetoothAudio() {
        //validate headset
        if (headset == null) {
            UiLog.warnMessage("BluetoothHeadsetModule", "enable | No headset connected");
            return;
        }

        //validate devices
        List<BluetoothDevice> devices = headset.getConnectedDevices();
        // A null device list passes this check; only an empty list stops the enable.
        if (devices != null && devices.isEmpty()) {
            UiLog.warnMessage("BluetoothHeadsetModule", "enable | No headset connected");
            return;
        }

        //make sure speaker is off
        if (PlatformService.getInstance().isSpeakerphoneOn()) {
            UiLog.debug("BluetoothHeadsetModule", "Ignoring enable since speaker is on");
            return;
        }

        //async enable audio
        if (audioManager != null) {
            try {
                //set max volume
                UiLog.debug("BluetoothHeadsetModule", "set bluetooth volume to max");
                // Flag 0 sets the SCO stream to its maximum without showing volume UI; a failure
                // is only logged and SCO still starts.
                audioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_BLUETOOTH_SCO), 0);
            } catch (Exception e) {
                UiLog.errorMessage("BluetoothHeadsetModule", "unable to set volume to max:D");
            }

            UiLog.info("BluetoothHeadsetModule", "[ENABLE] Bluetooth");

            // Both flags are set before starting SCO, so a call added during the asynchronous SCO
            // start does not request it again.
            audioRouted = true;
            scoRequested = true;

            if (!audioManager.isBluetoothScoOn()) {
                audioManager.setBluetoothScoOn(true);
            }
            // startBluetoothSco is asynchronous; the link state arrives later by broadcast.
            audioManager.startBluetoothSco();
        } else {
            UiLog.warnMessage("BluetoothHeadsetModule", "enable | Already enable");
        }
    }

    private void requestProfileProxy() {
        if (bluetoothAdapter != null) {
            // Connect BluetoothHeadset profile proxy
            UiLog.debug("BluetoothHeadsetModule", "is bluetoothSco available off call: "
                    + audioManager.isBluetoothScoAvailableOffCall());
            // When SCO is not available off call, no proxy is requested and headset stays null, so
            // no routing happens.
            if (audioManager.isBluetoothScoAvailableOffCall()) {
                // The proxy is delivered asynchronously to profileListener.
                bluetoothAdapter.getProfileProxy(COMLibApp.getContext(), profileListener, BluetoothProfile.HEADSET);
            }
        }
    }

    /**
     * Notifies connection states to the listeners.
     */
    final void notifyConnectionState() {
        boolean connected = isConnected();
        // 1: bluetooth module type
        callback.onStateChanged(connected, 1);
    }

    /**
     * Register callbacks responsible for handling this class specific actions
     */
    private void registerCallbacks() {
        //check for speaker changes
        CallUtils.SoundUtils.subscribeSpeakerChange(this);
        //verify for new calls to redirect audio
        CallsManager.getInstance().addListener(this);
    }

    /**
     * Disabled bluetooth SCO connection
     */
    final synchronized void disableBluetoothAudio() {
        //validate headset
        if (headset == null) {
            UiLog.warnMessage("BluetoothHeadsetModule", "disable | No headset connected");
            return;
        }
        //validate devices
        List<BluetoothDevice> devices = headset.getConnectedDevices();
        if (devices != null && devices.isEmpty()) {
            UiLog.warnMessage("BluetoothHeadsetModule", "disable | No headset connected");
            return;
        }

        //async disable audio
        if (audioManager != null) {
            UiLog.info("BluetoothHeadsetModule", "[DISABLE] Bluetooth");
            // scoRequested stays true after disabling, so refresh will not re-enable SCO until the
            // flag is cleared.
            scoRequested = true;
            audioRouted = false;
            if (audioManager.isBluetoothScoOn()) {
                audioManager.setBluetoothScoOn(false);
            }
            audioManager.stopBluetoothSco();
            connectionRetries = 0;
        }
    }

    @Override
    public void onCallAdded(Call call) {
        synchronized (lock) {
            // Skips enabling when a previous call already routed audio to the headset.
            if (!audioRouted) {
                enableBluetoothAudio();
            }
        }
    }

    @Override
    public void onAccountReady(Account account) {
        requestProfileProxy();
    }

    @Override
    public void onCallRemoved(Call call) {
        // SCO is stopped only when neither a call nor the current conference call is still active,
        // so removing one of several calls keeps the headset audio.
        if (!CallsManager.getInstance().isInCall()
                && !ConferenceManager.getInstance().isCurrentCallActive()) {
            synchronized (lock) {
                //make sure bluetooth is enable before trying disabling
                if (audioRouted) {
                    disableBluetoothAudio();
                }
            }
        }
    }

}
