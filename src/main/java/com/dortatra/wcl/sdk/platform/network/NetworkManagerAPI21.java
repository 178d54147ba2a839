/*
 * Requests a cellular network with internet capability and binds the whole process to it through
 * the static setProcessDefaultNetwork once the platform offers that network. The shared callback
 * binds in onAvailable and, if binding succeeded, signals an IP network change through the
 * inherited triggerIPNetworkChanged; onLost signals again under the same condition.
 * getActiveNetworkInfo prefers the process default network and otherwise reports the system's
 * active network. startRequestCellularNetworkAccess registers the callback and
 * stopRequestCellularNetworkAccess unregisters it and clears the binding.
 */
package com.dortatra.wcl.sdk.platform.network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class NetworkManagerAPI21 extends NetworkManager {
    private static final String TAG = "COMLib.NetworkManagerAPI21";
    
    private final ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
        // Holds the result of the last setProcessDefaultNetwork call; onLost signals a change only
        // when that call succeeded, because an unbound process never left its default route.
        boolean mIsNetworkBound = false;
        
        @Override
        public void onAvailable(Network network) {
            // Once this returns true, new sockets of the process use this network; a false result
            // leaves the system default in place and no change is signalled.
            mIsNetworkBound = ConnectivityManager.setProcessDefaultNetwork(network);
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
    
    NetworkManagerAPI21(Context context, DeviceController deviceController, Callback callback) {
        super(context, deviceController, callback, TAG);
    }
    
    @Override
    @SuppressLint("MissingPermission")
    NetworkInfo getActiveNetworkInfo() {
        // Null when nothing is bound, for example before onAvailable runs or after
        // stopRequestCellularNetworkAccess passed null.
        Network network = ConnectivityManager.getProcessDefaultNetwork();
        if (network != null) {
            NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(network);
            // getNetworkInfo can return null for a network that has already gone away, in which
            // case the system's active network is reported instead.
            if (networkInfo != null) {
                return networkInfo;
            }
        }
        return mConnectivityManager.getActiveNetworkInfo();
    }
    
    @Override
    boolean startRequestCellularNetworkAccess() {
        ReportManagerAPI.trace(TAG, "startRequestCellularNetworkAccess");
        NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
        networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        networkRequestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        mConnectivityManager.requestNetwork(networkRequestBuilder.build(), mNetworkCallback);
        // Always true because requestNetwork only files the request; whether a cellular network
        // shows up is reported later through onAvailable.
        return true;
    }
    
    @Override
    void stopRequestCellularNetworkAccess() {
        ReportManagerAPI.trace(TAG, "stopRequestCellularNetworkAccess");
        mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        // Passing null drops the process binding so new sockets fall back to the system default
        // network.
        ConnectivityManager.setProcessDefaultNetwork(null);
    }
}
