/*
 * Routes call audio to a Bluetooth headset over SCO and tells registered listeners when the
 * headset connects or disconnects. The constructor fetches the AudioManager and default adapter,
 * asks asynchronously for the headset profile proxy, and subscribes to speakerphone and call
 * events. When the proxy arrives, profileListener stores it, picks the first connected device and
 * registers headsetReceiver for connection and SCO-audio broadcasts. The receiver starts SCO on
 * connect during a call and restarts it on audio loss up to a retry limit. Call and speaker
 * callbacks turn SCO on, and call end turns it off. All Bluetooth and audio state is static, so
 * every instance shares it.
 */
package com.calmetra.wmc.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.utils.CallUtils;
import com.calmetra.wmc.device.DeviceSupportManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.CallStateListener;
import unnamed.UiLog;
import unnamed.ManagedComponent;
import unnamed.SpeakerphoneListener;

@ManagedComponent
public class HeadsetBluetoothController implements SpeakerphoneListener, CallStateListener {
    private static final String TAG = "HeadsetBluetoothController";

    /**
     * Retries continue while retryCount is at most this value; counting from 0, that allows eleven
     * attempts (0 through 10) before the error is logged.
     */
    private static final int MAX_RETRY_COUNT = 10;
    /**
     * Used as the stream type for both the max-volume lookup and the volume set done before SCO
     * starts.
     */
    private static final int STREAM_BLUETOOTH_SCO = 6;

    private static BluetoothAdapter bluetoothAdapter;
    private static BluetoothHeadset bluetoothHeadset;
    /**
     * Device whose state isHeadsetConnected queries; set from the first connected device when the
     * proxy arrives, replaced from connect broadcasts and cleared on disconnect.
     */
    private static BluetoothDevice connectedDevice;
    private static AudioManager audioManager;
    /**
     * Tracks whether this class last started or stopped SCO; it is set only by enableBluetoothSco
     * and disableBluetoothSco, not from audio-state broadcasts.
     */
    private static boolean scoEnabled;
    /**
     * Counts automatic SCO restarts since the last successful audio connection or explicit
     * disable.
     */
    private static int retryCount = 0;
    /**
     * An instance field guarding static state, so it only serialises the check-then-act blocks of
     * callbacks on the same instance.
     */
    private final Object lock = new Object();

    /**
     * Weak references keep registration from holding listeners alive; cleared entries are skipped
     * when notifying but stay in the list.
     */
    private static List<WeakReference<HeadsetStateListener>> listeners = new ArrayList<>();

    public interface HeadsetStateListener {
        public void onHeadsetStateChanged(boolean connected);
    }

    /**
     * When no AudioManager is available, nothing else is set up: no proxy request and no speaker
     * or call subscriptions. bluetoothHeadset stays null until onServiceConnected runs, so the
     * enable and disable methods only log until then.
     */
    public HeadsetBluetoothController() {
        audioManager = (AudioManager) WmcApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            UiLog.warn(TAG, "AudioManager is not available");
        } else {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                UiLog.debug(TAG, "is bluetoothSco available off call: " + audioManager.isBluetoothScoAvailableOffCall());
                // The proxy is requested only when SCO can be used outside a call and the platform
                // is Honeycomb or later; otherwise the headset is never tracked.
                if (audioManager.isBluetoothScoAvailableOffCall() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    bluetoothAdapter.getProfileProxy(WmcApplication.getContext(), profileListener, BluetoothProfile.HEADSET);
                }
            }
            CallUtils.speakerController.addListener(this);
            CallsManager.getInstance().addListener(this);
        }
    }

    public void enableBluetoothSco() {
        if (bluetoothHeadset == null) {
            UiLog.warn(TAG, "no headset connected");
        } else {
            List<BluetoothDevice> devices = bluetoothHeadset.getConnectedDevices();
            // A null device list is not treated as empty and falls through to the enable path.
            if (devices != null && devices.isEmpty()) {
                UiLog.warn(TAG, "no headset connected");
            } else if (audioManager == null) {
                // do nothing
            } else if (!audioManager.isBluetoothScoOn()) {
                // A failure to raise the volume is logged and swallowed so SCO is still started.
                try {
                    UiLog.debug(TAG, "set bluetooth volume to max");
                    // Flags 0 sets the volume without showing the system volume UI.
                    audioManager.setStreamVolume(STREAM_BLUETOOTH_SCO, audioManager.getStreamMaxVolume(STREAM_BLUETOOTH_SCO), 0);
                } catch (Exception ex) {
                    UiLog.error(TAG, "unable to set volume to max:D");
                }
                UiLog.info(TAG, "[ENABLE] Bluetooth");
                audioManager.setBluetoothScoOn(true);
                audioManager.startBluetoothSco();
                scoEnabled = true;
            } else {
                UiLog.warn(TAG, "already enable");
            }
        }
    }

    /**
     * Unlike enable, this does not check isBluetoothScoOn first, so it stops SCO whenever a
     * headset device is present. It also zeroes retryCount, which the receiver saves and restores
     * around its own call.
     */
    public void disableBluetoothSco() {
        if (bluetoothHeadset == null) {
            UiLog.warn(TAG, "no headset connected");
        } else {
            List<BluetoothDevice> devices = bluetoothHeadset.getConnectedDevices();
            if (devices != null && devices.isEmpty()) {
                UiLog.warn(TAG, "no headset connected");
            } else if (audioManager == null) {
                // do nothing
            } else {
                UiLog.info(TAG, "[DISABLE] Bluetooth");
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
                scoEnabled = false;
                // reset the number of times audio has tried to automatically enable
                retryCount = 0;
            }
        }
    }

    public boolean isHeadsetConnected() {
        boolean isConnected = false;
        if (bluetoothHeadset != null) {
            // STATE_CONNECTING also counts as connected, so listeners can be told true before the
            // link is fully up.
            int state = bluetoothHeadset.getConnectionState(connectedDevice);
            switch (state) {
                case BluetoothHeadset.STATE_CONNECTED:
                case BluetoothHeadset.STATE_CONNECTING:
                    isConnected = true;
                    break;
            }
        }
        return isConnected;
    }

    /**
     * Reacts only when the speaker turns off, restarting SCO: if scoEnabled is true, the first
     * block disables it and clears the flag, so the second block enables it again. If the flag is
     * already false, only the enable runs. Turning the speaker on triggers nothing here.
     */
    @Override
    public void onSpeakerphoneChanged() {
        if (bluetoothHeadset == null) {
            UiLog.debug(TAG, "no headset connected");
        } else if (!PlatformService.isSpeakerphoneOn()) {
            UiLog.debug(TAG, "speaker change to off state, redirect audio to bluetooth");
            synchronized (lock) {
                if (scoEnabled) {
                    disableBluetoothSco();
                }
            }
            synchronized (lock) {
                if (!scoEnabled) {
                    enableBluetoothSco();
                }
            }
        }
    }

    /**
     * Any state change, whatever its value, tries to start SCO when the flag is false;
     * enableBluetoothSco itself skips when SCO is already on.
     */
    @Override
    public void onCallStateChanged(Call.State state) {
        synchronized (lock) {
            if (!scoEnabled) {
                enableBluetoothSco();
            }
        }
    }

    /**
     * SCO stays up while another call or a conference is still active.
     */
    @Override
    public void onCallEnded(Call call) {
        // no active call, disable sco
        if (!CallsManager.getInstance().hasActiveCall() && !ConferenceManager.getInstance().hasActiveConference()) {
            disableBluetoothSco();
        }
    }

    private void notifyListeners() {
        // Connection state is read once and the same value goes to every live listener.
        boolean headsetConnected = isHeadsetConnected();
        for (WeakReference<HeadsetStateListener> weakReference : listeners) {
            HeadsetStateListener listener = weakReference.get();
            if (listener != null) {
                listener.onHeadsetStateChanged(headsetConnected);
            }
        }
    }

    /**
     * The same listener can be added more than once, giving duplicate entries.
     */
    public void addListener(HeadsetStateListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Only the first matching entry is removed; the break right after removal keeps the loop from
     * using the size taken before the list shrank.
     */
    public void removeListener(HeadsetStateListener listener) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            if (listener == listeners.get(i).get()) {
                listeners.remove(i);
                break;
            }
        }
    }

    private BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceDisconnected(int profile) {
            UiLog.debug(TAG, "on service disconnected, profile: " + profile);
            if (bluetoothHeadset == null) {
                UiLog.warn(TAG, "no headset connected");
            } else {
                // Voice recognition on the tracked device is stopped before the proxy reference is
                // dropped.
                bluetoothHeadset.stopVoiceRecognition(connectedDevice);
                bluetoothHeadset = null;
                try {
                    UiLog.debug(TAG, "request unregister receiver: " + headsetReceiver);
                    // The receiver is registered only in onServiceConnected, so unregistering can
                    // throw if the service never connected; that exception is caught and logged.
                    WmcApplication.getContext().unregisterReceiver(headsetReceiver);
                } catch (Exception ex) {
                    UiLog.warn(TAG, "broadcast already unregistered");
                }
            }
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            UiLog.debug(TAG, "on service connected, profile: " + profile + " proxy: " + proxy);
            if (proxy == null) {
                UiLog.warn(TAG, "no headset connected");
            } else {
                // The cast holds because the proxy was requested for BluetoothProfile.HEADSET
                // only.
                bluetoothHeadset = (BluetoothHeadset) proxy;
                List<BluetoothDevice> devices = bluetoothHeadset.getConnectedDevices();

                // On devices that cannot keep the speaker on alongside Bluetooth, the speaker is
                // turned off as soon as the headset profile is available.
                if (!DeviceSupportManager.getInstance().isSpeakerWithBluetoothOnSupported()) {
                    UiLog.debug(TAG, "speaker is not allowed with bluetooth on, disable speaker");
                    CallUtils.speakerController.disableSpeaker();
                }

                // just take the first device
                if (devices.size() > 0) {
                    connectedDevice = devices.get(0);
                    UiLog.debug(TAG, "connected headset: " + connectedDevice.getName() + " address: " + connectedDevice.getAddress());

                    if(bluetoothHeadset.isAudioConnected(connectedDevice))
                    {
                        UiLog.debug(TAG,"Profile listener audio already connected");
                    }
                }

                // One receiver is registered under two filters; a single unregisterReceiver call
                // removes both registrations.
                IntentFilter filter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
                filter.setPriority(Integer.MAX_VALUE);
                WmcApplication.getContext().registerReceiver(headsetReceiver, filter);

                filter = new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
                filter.setPriority(Integer.MAX_VALUE);
                WmcApplication.getContext().registerReceiver(headsetReceiver, filter);
            }
        }
    };

    /**
     * Ignores broadcasts until the proxy exists. An empty connected-device list skips action
     * handling and only notifies listeners, while a null list is handled like a non-empty one.
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (bluetoothHeadset == null) {
                UiLog.debug(TAG, "no headset connected");
            } else {
                List<BluetoothDevice> devices = bluetoothHeadset.getConnectedDevices();
                if (devices == null || !devices.isEmpty()) {
                    String action = intent.getAction();
                    UiLog.info(TAG, "action: " + action + " intent: " + intent);
                    if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
                        // A missing extra reads as -1, which matches no case and falls to default.
                        int audioState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                        UiLog.debug(TAG, "current headset audio state: " + audioState + " previous state: " + intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1));
                        switch (audioState) {
                            case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                                UiLog.info(TAG, "[Bluetooth] DISCONNECTED");
                                // Audio loss is retried only during an active call; outside calls
                                // it is just logged.
                                if (CallsManager.getInstance().hasActiveCall()) {
                                    if (retryCount <= MAX_RETRY_COUNT) {
                                        UiLog.warn(TAG, "retry connecting bluetooth: " + retryCount);
                                        // retryCount is saved because disableBluetoothSco resets
                                        // it to 0, and restored so the count grows across retries:
                                        // with retryCount 3, disable sets 0, the restore brings
                                        // back 3, enable runs, and the increment leaves 4.
                                        int attempts = retryCount;
                                        disableBluetoothSco();
                                        retryCount = attempts;
                                        // The flag is checked because disableBluetoothSco leaves
                                        // it unchanged when it returns early, such as when the
                                        // device list is empty or the AudioManager is missing.
                                        if (!scoEnabled) {
                                            enableBluetoothSco();
                                        }
                                        retryCount++;
                                    } else {
                                        UiLog.error(TAG, "maximum retrys exceeded");
                                    }
                                }
                                break;
                            case AudioManager.SCO_AUDIO_STATE_ERROR:
                                UiLog.info(TAG, "[Bluetooth] ERROR");
                                UiLog.error(TAG, "error in bluetooth audio stream, unable to redirect audio");
                                break;
                            case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                                UiLog.info(TAG, "[Bluetooth] CONNECTED");
                                // reset the number of times audio has tried to automatically enable
                                // because it has successfully connected
                                retryCount = 0;
                                break;
                            case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                                UiLog.info(TAG, "[Bluetooth] CONNECTING");
                                break;
                            default:
                                // do nothing
                                break;
                        }
                    } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                        // A missing extra reads as 0, the value of
                        // BluetoothProfile.STATE_DISCONNECTED, so it is handled as a disconnect.
                        int connectionState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);
                        UiLog.debug(TAG, "current headset connection state: " + connectionState + " previous state: " + intent.getIntExtra(BluetoothHeadset.EXTRA_PREVIOUS_STATE, 0));
                        switch (connectionState) {
                            case BluetoothHeadset.STATE_CONNECTED:
                                // set the connected headset
                                connectedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                                if(bluetoothHeadset.isAudioConnected(connectedDevice))
                                {
                                    UiLog.debug(TAG,"Headset audio already connected");
                                }
                                // SCO starts at connect time only during an active call; otherwise
                                // the next call state change starts it.
                                if (CallsManager.getInstance().hasActiveCall()) {
                                    UiLog.debug(TAG, "enable bluetooth sco");
                                    enableBluetoothSco();
                                }
                                notifyListeners();
                                break;
                            case BluetoothHeadset.STATE_CONNECTING:
                                break;
                            // Disconnecting is handled like disconnected: the device is cleared
                            // before listeners are told, so isHeadsetConnected is evaluated with
                            // no tracked device.
                            case BluetoothHeadset.STATE_DISCONNECTING:
                            case BluetoothHeadset.STATE_DISCONNECTED:
                                UiLog.debug(TAG, "Headset is disconnected");
                                connectedDevice = null;
                                notifyListeners();
                                break;
                        }
                    } else {
                        UiLog.warn(TAG, "invalid action type");
                    }
                } else {
                    // Reached when the proxy reports no connected devices, so listeners re-read
                    // the connection state.
                    notifyListeners();
                }
            }
        }
    };
}
