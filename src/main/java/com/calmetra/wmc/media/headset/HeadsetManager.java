/*
 * Keeps one shared tracker for wired and bluetooth headset state. The constructor builds one
 * module per type through the factory and passes itself as their callback, so module events arrive
 * in onStateChanged and are forwarded to every registered listener. Queries such as isConnected
 * and isAnyConnected read the modules directly. The class also registers and unregisters a media
 * button receiver with the audio service. The stored component doubles as the registration flag,
 * which the button receiver reads through the package-only session interface. Listener changes and
 * both notification loops hold the same static lock.
 */
package com.calmetra.wmc.media.headset;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.media.headset.modules.HeadsetModule;
import com.calmetra.wmc.media.headset.modules.HeadsetModuleFactory;
import com.calmetra.wmc.media.headset.modules.HeadsetModuleType;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiLog;

/**
 * Tracks headset connection states and notifies the registered listeners
 *
 */
@SuppressWarnings("deprecation")
public class HeadsetManager implements HeadsetControl, HeadsetSessionControl, HeadsetStateCallback {

    /**
     * Guards the listener list and is shared by add, remove and both notify loops.
     */
    private static final Object lock = new Object();
    /**
     * Volatile so that the unsynchronized first read in getInstance sees a fully built object.
     */
    private static volatile HeadsetManager instance;
    private List<HeadsetListener> listeners;
    private HeadsetModule wiredModule;
    private HeadsetModule bluetoothModule;
    /**
     * Non-null only between registerMediaButton and unregisterMediaButton, and
     * isMediaButtonRegistered reports exactly this.
     */
    private ComponentName mediaButtonComponent;

    private HeadsetManager() {
        UiLog.debug("HeadsetObserver", "Initializing");
        listeners = new ArrayList<>(4);
        // 0: wired, 1: bluetooth
        wiredModule = HeadsetModuleFactory.create(0, this);
        bluetoothModule = HeadsetModuleFactory.create(1, this);
    }

    public static HeadsetControl getInstance() {
        // Double-checked locking: the volatile field is read once into a local on the fast path,
        // then checked again under the class monitor so that only one thread constructs the
        // instance.
        HeadsetManager localRef = instance;
        if (localRef == null) {
            synchronized (HeadsetManager.class) {
                localRef = instance;
                if (localRef == null) {
                    instance = localRef = new HeadsetManager();
                }
            }
        }
        return localRef;
    }

    @Override
    public boolean isConnected(@HeadsetModuleType int type) {
        // Type values follow HeadsetModuleType. Any other value, for example 2, gives false here,
        // whereas the factory throws for it.
        switch (type) {
            case 0: // wired
                return wiredModule.isConnected();
            case 1: // bluetooth
                return bluetoothModule.isConnected();
            default:
                return false;
        }
    }

    @Override
    public void unregisterMediaButton() {
        final AudioManager audioManager = (AudioManager) COMLibApp.getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
        }
        mediaButtonComponent = null;
    }

    @Override
    public void registerMediaButton() {
        // The previous component is dropped first, so only one registration is held at a time.
        if (mediaButtonComponent != null) {
            unregisterMediaButton();
        }

        final Context context = COMLibApp.getContext();

        mediaButtonComponent = new ComponentName(context, HeadsetMediaButtonReceiver.class);

        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
        }
    }

    @Override
    public void notifyListenersReset() {
        // Iterates by index under the lock, so another thread cannot add or remove a listener
        // mid-loop. Each callback runs while the lock is held.
        synchronized (lock) {
            final int size = listeners.size();
            HeadsetListener listener;
            for (int i = 0; i < size; i++) {
                listener = listeners.get(i);
                if (listener != null) {
                    listener.onReset();
                }
            }
        }
    }

    @Override
    public boolean isMediaButtonRegistered() {
        return mediaButtonComponent != null;
    }

    @Override
    public boolean isAnyConnected() {
        return wiredModule.isConnected() || bluetoothModule.isConnected();
    }

    @Override
    public void addListener(HeadsetListener listener) {
        synchronized (lock) {
            // A duplicate add is ignored, so each listener is notified once per event.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeListener(HeadsetListener listener) {
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onStateChanged(boolean isConnected, @HeadsetModuleType int moduleType) {
        // Receives module events and fans them out with the same locking and null-skipping as the
        // reset loop.
        synchronized (lock) {
            final int size = listeners.size();
            HeadsetListener listener;
            for (int i = 0; i < size; i++) {
                listener = listeners.get(i);
                if (listener != null) {
                    listener.onStateChanged(isConnected, moduleType);
                }
            }
        }
    }
}
