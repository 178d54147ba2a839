package com.calmetra.wmc.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortatra.wcl.COMLibApp;

import unnamed.UiLog;

/**
 * Broadcast receiver for storage state changes; also provides the {@link StorageApi} instance.
 */
public class StorageManager extends BroadcastReceiver {

    /**
     * Volatile instance of {@link StorageApi}.
     */
    private static volatile StorageApi instance;

    /**
     * @return new or already created instance of {@link StorageApi}.
     */
    public static StorageApi getInstance() {
        // Check if instance already exists.
        if (instance == null) {
            // Obtain the class lock.
            synchronized (StorageManager.class) {
                // DCL.
                if (instance == null) {
                    // Create instance.
                    instance = new StorageManagerImpl();
                }
            }
        }

        // The volatile field ensures that any thread seeing a non-null instance also sees it fully
        // constructed.
        return instance;
    }

    /**
     * Invoked when the broadcast receiver receives an {@link Intent}.
     *
     * @param context The context the receiver is running in.
     * @param intent  The Intent, as broadcast by the sender.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        UiLog.info("StorageManager", "onReceive | Storage state changed " + intent);

        // Check if COMLibApp is already loaded to receive media changes.
        if (!COMLibApp.isCOMLibLoaded()) {
            // Broadcasts that arrive before the library is loaded are dropped, with no refresh and
            // no listener notification. Otherwise storage is refreshed before listeners are
            // notified, so they read the updated state.
            return;
        }

        // Refresh storage state.
        getInstance().refreshStorage();

        // Notify listeners of storage state change.
        getInstance().notifyStateChanged(intent.getAction());

    }
}
