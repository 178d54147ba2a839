/*
 * Shows the registering screen while provisioning runs over a Wi-Fi gateway network, and leaves
 * through HomeRedirectRunnable as soon as the connection or the gateway is lost. The state is
 * checked in onResume, then watched through gateway availability events, which arrive in onCancel,
 * and connectivity changes. Both listeners are subscribed in onResume and unsubscribed in onPause.
 * The back key is swallowed so the user cannot step out while registering.
 */
package com.calmetra.wmc.provisioning.ui.extension;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

import unnamed.AccountLoginManager;
import unnamed.ConnectivityListener;
import unnamed.ExtensionLoginManager;
import unnamed.NetworkObserver;
import unnamed.GatewayEventListener;
import unnamed.UiLog;

/**
 * Activity that displays the registering screen
 */
public class ExtensionRegisteringScreenActivity extends BaseActivity implements GatewayEventListener, ConnectivityListener {

    public ExtensionRegisteringScreenActivity() {
        TAG = "ExtensionRegisteringScreenActivity";
    }

    @Override
    public Integer[] getBackKeyCodes() {
        return new Integer[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME};
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        if (savedInstance == null) {
            ExtensionRegisteringScreenFragment fragment = ExtensionRegisteringScreenFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onCancel() {
        UiLog.debug(TAG, "onGatewayAvailabilityChanged");

        ExtensionLoginManager q = AccountLoginManager.getPrimaryManager();
        // A missing primary manager is treated the same as the gateway being unavailable.
        if (q == null || !q.isGatewayNetwork()) {
            finishOnDisconnect();
        }
    }

    @Override
    public void onConnectivityChanged(boolean active, int type) {
        UiLog.debug(TAG, "onConnectivityChanged | connected=" + active + " networkType=" + type);

        // Example: active true with a mobile network type still leaves; only an active Wi-Fi
        // connection keeps the screen.
        if (!active || type != ConnectivityManager.TYPE_WIFI) {
            finishOnDisconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean isConnected = NetworkObserver.get().isConnected();
        boolean isGatewayNetwork = AccountLoginManager.getPrimaryManager().isGatewayNetwork();
        // Either check failing leaves; this check reads isConnected, not the network type.
        if (!isConnected || !isGatewayNetwork) {
            UiLog.debug(TAG, "onResume | isConnected=" + isConnected + " isGatewayNetwork=" + isGatewayNetwork);
            clearNotificationState();
        }

        // No return precedes this, so listeners are registered even when the screen is already
        // leaving.
        registerListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterListeners();
    }

    @Override
    public void clearNotificationState() {
        super.clearNotificationState();

        UiLog.debug(TAG, "terminateWifiProvisioning");
        finishOnDisconnect();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down so it never reaches the default handling; other keys, Home
        // included, pass on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setSelected(boolean enabled) {}

    private void registerListeners() {
        AccountLoginManager.getPrimaryManager().subscribeGatewayAvailabilityEvent(this);
        NetworkObserver.get().addCallListener(this);
    }

    private void unregisterListeners() {
        AccountLoginManager.getPrimaryManager().unsubscribeGatewayAvailabilityEvent(this);
        NetworkObserver.get().removeCallListener(this);
    }

    private void finishOnDisconnect() {
        // Hands this activity to HomeRedirectRunnable on the UI thread, so listener callbacks on
        // any thread can call it.
        runOnUiThread(new HomeRedirectRunnable(this));
    }
}
