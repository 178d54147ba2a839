/*
 * Routes this process onto the mobile HIPRI network on older platforms. It does so through
 * startUsingNetworkFeature and stopUsingNetworkFeature on ConnectivityManager, called through
 * reflection handles that the constructor loads once. startRequestCellularNetworkAccess records
 * whether the platform accepted the request. getActiveNetworkInfo reads that record and reports
 * the HIPRI network while it is connected, otherwise the system's active network.
 */
package com.dortatra.wcl.sdk.platform.network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

@TargetApi(Build.VERSION_CODES.KITKAT)
final class NetworkManagerAPI19 extends NetworkManager {
    private static final String TAG = "COMLib.NetworkManagerAPI19";
    
    /**
     * True only between a start call that got a result other than null or -1 and the next stop
     * call; getActiveNetworkInfo reads it to decide whether to check HIPRI first.
     */
    private boolean mRequestedCellularNetworkAccess;
    
    private ReflectionMethod<ConnectivityManager, Integer> mStartConnectivity;
    private ReflectionMethod<ConnectivityManager, Integer> mStopConnectivity;
    
    NetworkManagerAPI19(Context context, DeviceController deviceController, Callback callback) {
        super(context, deviceController, callback, TAG);
        
        try {
            mStartConnectivity = ReflectionMethod.loadInstanceMethod(mConnectivityManager, "startUsingNetworkFeature", int.class, int.class, String.class);
            mStopConnectivity = ReflectionMethod.loadInstanceMethod(mConnectivityManager, "stopUsingNetworkFeature", int.class, int.class, String.class);
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "unable to load network methods", e);
        }
    }
    
    @Override
    @SuppressLint("MissingPermission")
    final NetworkInfo getActiveNetworkInfo() {
        // Without an accepted request the HIPRI check is skipped entirely and the system's active
        // network is returned directly.
        if (mRequestedCellularNetworkAccess) {
            // while cellular access was requested, prefer the HIPRI mobile network if it is connected
            NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
            if (networkInfo != null && networkInfo.isConnected()) {
                return networkInfo;
            }
        }
        return mConnectivityManager.getActiveNetworkInfo();
    }
    
    @Override
    final boolean startRequestCellularNetworkAccess() {
        Integer result = mStartConnectivity.invoke(new Object[]{ConnectivityManager.TYPE_MOBILE, "enableHIPRI"});
        ReportManagerAPI.trace(TAG, "startRequestCellularNetworkAccess | result=" + (result == null ? "null" : result));
        // A null result or -1 counts as refused; a result of 0 or 1, for example, sets the flag
        // and makes this method return true.
        mRequestedCellularNetworkAccess = result != null && result != -1;
        return mRequestedCellularNetworkAccess;
    }
    
    @Override
    final void stopRequestCellularNetworkAccess() {
        // Cleared before the release call so getActiveNetworkInfo goes back to the system's active
        // network even if stopUsingNetworkFeature reports a failure.
        mRequestedCellularNetworkAccess = false;
        Integer result = mStopConnectivity.invoke(new Object[]{ConnectivityManager.TYPE_MOBILE, "enableHIPRI"});
        ReportManagerAPI.trace(TAG, "stopRequestCellularNetworkAccess | result=" + (result == null ? "null" : result));
    }
}
