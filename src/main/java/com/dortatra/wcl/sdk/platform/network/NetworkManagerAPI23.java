/*
 * Requests a cellular network with internet capability and binds the process to it with the
 * instance method bindProcessToNetwork once the platform makes it available. The shared callback
 * does the binding in onAvailable and, only if the bind succeeded, signals an IP network change
 * through the inherited triggerIPNetworkChanged, doing the same in onLost. getActiveNetworkInfo
 * reports the bound network when there is one and the system's active network otherwise.
 * startRequestCellularNetworkAccess registers the callback, and stopRequestCellularNetworkAccess
 * unregisters it and removes the binding.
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

@TargetApi(Build.VERSION_CODES.M)
final class NetworkManagerAPI23 extends NetworkManager {
    private static final String TAG = "COMLib.NetworkManagerAPI23";
    
    private final ConnectivityManager.NetworkCallback mNetworkCallback = new ConnectivityManager.NetworkCallback() {
        // Records whether the last bindProcessToNetwork call succeeded; onLost uses it so that a
        // network the process was never bound to causes no signal.
        boolean mIsNetworkBound = false;
        
        @Override
        public void onAvailable(Network network) {
            // A true result routes this process's new sockets through the requested network; on
            // false the process keeps the system default and nothing is signalled.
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
    
    NetworkManagerAPI23(Context context, DeviceController deviceController, Callback callback) {
        super(context, deviceController, callback, TAG);
    }
    
    @Override
    @SuppressLint("MissingPermission")
    NetworkInfo getActiveNetworkInfo() {
        // Null while no network is bound, such as before onAvailable or after
        // stopRequestCellularNetworkAccess unbinds.
        Network network = mConnectivityManager.getBoundNetworkForProcess();
        if (network != null) {
            NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(network);
            // A network that has just disappeared can yield null here, so the system's active
            // network is used instead.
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
        // Always true since requestNetwork only registers interest; the outcome arrives later
        // through onAvailable.
        return true;
    }
    
    @Override
    void stopRequestCellularNetworkAccess() {
        ReportManagerAPI.trace(TAG, "stopRequestCellularNetworkAccess");
        mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        // Binding to null undoes the process binding so sockets use the system default network
        // again.
        mConnectivityManager.bindProcessToNetwork(null);
    }
}
