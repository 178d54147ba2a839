/*
 * Binds the process to a requested cellular network with bindProcessToNetwork and also tracks when
 * to signal an IP network change. It watches whether the app is in the foreground, whether power
 * save mode is on, whether background data is restricted, and whether a push is being handled. The
 * power save and restriction flags are read at construction and refreshed by mReceiver, which
 * registerReceiver adds and unregisterReceiver removes. The foreground flag follows the
 * AppStateMonitor subscription. The push flag, flipped by the push callbacks, makes
 * isNetworkConnected report connected while a push is processed. Foreground switches, background
 * broadcasts and push start or stop under a restriction each call the inherited
 * triggerIPNetworkChanged.
 */
package com.dortatra.wcl.sdk.platform.network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.PowerManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.AppStateMonitor;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.N)
final class NetworkManagerAPI24 extends NetworkManager {
    private static final String TAG = "COMLib.NetworkManagerAPI24";
    
    private final ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
        // Records whether the last bindProcessToNetwork call succeeded, so onLost signals only for
        // a network the process was actually bound to.
        boolean mIsNetworkBound = false;
        
        @Override
        public void onAvailable(Network network) {
            // On success the process's new sockets go through the requested cellular network; on
            // failure nothing is signalled.
            mIsNetworkBound = mConnectivityManager.bindProcessToNetwork(network);
            ReportManagerAPI.trace(TAG, "networkAvailable | bound process to network | isNetworkBound=" + mIsNetworkBound);
            if (mIsNetworkBound) {
                triggerIPNetworkChanged();
            }
        }
        
        @Override
        public void onLost(Network network) {
            ReportManagerAPI.trace(TAG, "networkLost | networkBound=" + mIsNetworkBound);
            if (mIsNetworkBound) {
                triggerIPNetworkChanged();
            }
        }
    };
    
    private final PowerManager mPowerManager;
    
    /**
     * True from an accepted onStartHandlePushBackgroundTime until the matching
     * onStopHandlePushBackgroundTime; isNetworkConnected returns true whenever it is set.
     */
    private final AtomicBoolean mHandlePushBackgroundTime;
    
    private final AtomicBoolean mAppForeground;
    private final AtomicBoolean mPowerSaveEnable;
    /**
     * Set when the background data status is anything other than
     * RESTRICT_BACKGROUND_STATUS_DISABLED, so an app whitelisted under data saver still counts as
     * restricted here; isDataSaveMode returns it.
     */
    private final AtomicBoolean mBackgroundAccessRestricted;
    
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // get power save and background policy state
            mPowerSaveEnable.set(mPowerManager.isPowerSaveMode());
            // Both flags are re-read on either broadcast because onReceive does not check which
            // action arrived.
            mBackgroundAccessRestricted.set(mConnectivityManager.getRestrictBackgroundStatus() != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED);
            
            ReportManagerAPI.debug(TAG, "onReceive | appForeground=" + mAppForeground.get() + " | backgroundAccessRestricted=" + mBackgroundAccessRestricted.get() + " | powerSaveEnable=" + mPowerSaveEnable.get());
            
            // In the foreground nothing is signalled here; the app-state callback already signals
            // on every foreground or background switch.
            if (!mAppForeground.get()) {
                // in background, signal a delayed IP network change
                triggerIPNetworkChanged(1000);
            }
        }
    };
    
    NetworkManagerAPI24(Context context, AppStateMonitor appStateMonitor, DeviceController deviceController, Callback callback) {
        super(context, deviceController, callback, TAG);
        
        // keep a reference on power manager
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        
        appStateMonitor.subscribeAppStateChanged(new AppStateMonitor.AppStateChangedCallback() {
            @Override
            public void onAppStateChanged(boolean isForeground) {
                // The stored value is what mReceiver checks to decide whether a power or data
                // saver broadcast signals a change.
                mAppForeground.set(isForeground);
                
                ReportManagerAPI.debug(TAG, "onAppStateChanged | appForeground=" + mAppForeground.get() + " | backgroundAccessRestricted=" + mBackgroundAccessRestricted.get() + " | powerSaveEnable=" + mPowerSaveEnable.get());
                
                // signal a delayed IP network change on every foreground/background switch
                triggerIPNetworkChanged(1000);
            }
            
            @Override
            public void onAppResumed() {
                // unused
            }
        });
        
        appStateMonitor.subscribeAppStatePushHandleCallback(new AppStateMonitor.AppStatePushHandleCallback() {
            @Override
            public void onStartHandlePushBackgroundTime() {
                // compareAndSet makes repeated starts harmless: the first flips false to true and
                // may signal, a second start before any stop finds true and does nothing.
                if (mHandlePushBackgroundTime.compareAndSet(false, true)) {
                    
                    ReportManagerAPI.debug(TAG, "onStartHandlePushBackgroundTime | backgroundAccessRestricted=" + mBackgroundAccessRestricted.get() + " | powerSaveEnable=" + mPowerSaveEnable.get());
                    
                    // with data saver or power save mode, signal an IP network change
                    if (mBackgroundAccessRestricted.get() || mPowerSaveEnable.get()) {
                        triggerIPNetworkChanged();
                    }
                }
            }
            
            @Override
            public void onStopHandlePushBackgroundTime() {
                // Only a stop that follows an accepted start gets past this check; a stray stop
                // while the flag is false is ignored.
                if (mHandlePushBackgroundTime.compareAndSet(true, false)) {
                    
                    ReportManagerAPI.debug(TAG, "onStopHandlePushBackgroundTime | backgroundAccessRestricted=" + mBackgroundAccessRestricted.get() + " | powerSaveEnable=" + mPowerSaveEnable.get());
                    
                    // Uses the same condition as the start: with neither data saver nor power save
                    // active, neither start nor stop signals anything.
                    if (mBackgroundAccessRestricted.get() || mPowerSaveEnable.get()) {
                        triggerIPNetworkChanged();
                    }
                }
            }
        });
        
        mHandlePushBackgroundTime = new AtomicBoolean(false);
        
        // keep a reference on application state
        mAppForeground = new AtomicBoolean(appStateMonitor.isForeground());
        
        // update current power save and background policy state
        mPowerSaveEnable = new AtomicBoolean(mPowerManager.isPowerSaveMode());
        // Same rule as in mReceiver: any status other than RESTRICT_BACKGROUND_STATUS_DISABLED
        // counts as restricted.
        mBackgroundAccessRestricted = new AtomicBoolean(mConnectivityManager.getRestrictBackgroundStatus() != ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED);
        
        ReportManagerAPI.debug(TAG, "ctor | appForeground=" + mAppForeground.get() + " | backgroundAccessRestricted=" + mBackgroundAccessRestricted.get() + " | powerSaveEnable=" + mPowerSaveEnable.get());
    }
    
    @Override
    @SuppressLint("MissingPermission")
    NetworkInfo getActiveNetworkInfo() {
        Network network = mConnectivityManager.getBoundNetworkForProcess();
        if (network != null) {
            NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(network);
            if (networkInfo != null) {
                return networkInfo;
            }
        }
        return mConnectivityManager.getActiveNetworkInfo();
    }
    
    @Override
    public boolean isDataSaveMode() {
        // Returns the cached flag, which is only as fresh as construction or the last broadcast;
        // no platform call is made here.
        return mBackgroundAccessRestricted.get();
    }
    
    @Override
    boolean isNetworkConnected(NetworkInfo networkInfo) {
        // For example, with a push in progress and networkInfo reporting disconnected, true is
        // still returned; when the flag is clear, networkInfo must be non-null because it is
        // dereferenced.
        if (mHandlePushBackgroundTime.get()) {
            // while a push is being handled, the network is reported as connected
            ReportManagerAPI.debug(TAG, "isNetworkConnected | push notification is currently being processed, assuming connectivity");
            return true;
        }
        return networkInfo.isConnected();
    }
    
    @Override
    public void registerReceiver() {
        // The base registration runs first; this adds mReceiver for the power save and background
        // restriction actions, and unregisterReceiver removes it in the same order.
        super.registerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.os.PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        intentFilter.addAction(android.net.ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED);
        COMLibApp.register(mReceiver, intentFilter);
    }
    
    @Override
    boolean startRequestCellularNetworkAccess() {
        ReportManagerAPI.trace(TAG, "startRequestCellularNetworkAccess");
        NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
        networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        networkRequestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        mConnectivityManager.requestNetwork(networkRequestBuilder.build(), mNetworkCallback);
        // Always true because requestNetwork only files the request; availability is reported
        // later through onAvailable.
        return true;
    }
    
    @Override
    void stopRequestCellularNetworkAccess() {
        ReportManagerAPI.trace(TAG, "stopRequestCellularNetworkAccess");
        mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        // Binding to null clears the process binding so new sockets use the system default
        // network.
        mConnectivityManager.bindProcessToNetwork(null);
    }
    
    @Override
    public void unregisterReceiver() {
        super.unregisterReceiver();
        // Once mReceiver is removed, the power save and restriction flags keep their last values
        // until registerReceiver runs again.
        COMLibApp.unregister(mReceiver);
    }
}
