/*
 * Keeps one cellular MMS network request open across transfers. The first startConnectivity
 * registers a NetworkCallback, later calls only report its state, and endConnectivity unregisters
 * it and clears the flag. The callback sets mAvailable as the system reports the network available
 * or lost. Both public methods are synchronized on the instance, so registration and release do
 * not interleave.
 */
package com.dortatra.wcl.sdk.platform.device.mms;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.IMMSManager;

/**
 * Requests the MMS capable mobile network while MMS transfers run. startConnectivity answers 0
 * once the network is available and 1 while the request is pending (the caller retries when the
 * connectivity changes).
 */
public class MMSManagerBase implements IMMSManager {

    private static final String TAG = "COMLib.MMSManagerBase";

    private final ConnectivityManager mConnectivityManager;
    private ConnectivityManager.NetworkCallback mCallback;
    /**
     * Written from the ConnectivityManager callback thread and read under the instance lock, which
     * is why it is volatile.
     */
    private volatile boolean mAvailable;

    MMSManagerBase(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public synchronized int startConnectivity(int slotId) {
        if (mAvailable) {
            return 0;
        }
        // Only one request is made per instance. While a callback exists, repeated calls return 1
        // until onAvailable fires, without requesting again.
        if (mCallback == null) {
            final NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_MMS)
                    .build();
            mCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    mAvailable = true;
                }

                @Override
                public void onLost(Network network) {
                    mAvailable = false;
                }
            };
            try {
                mConnectivityManager.requestNetwork(request, mCallback);
            } catch (RuntimeException e) {
                ReportManagerAPI.error(TAG, "startConnectivity | request failed | slotId=" + slotId, e);
                // Clearing the callback lets the next call try a fresh request; -1 tells the
                // caller that the request could not be made at all.
                mCallback = null;
                return -1;
            }
        }
        return mAvailable ? 0 : 1;
    }

    @Override
    public synchronized void endConnectivity(int slotId) {
        if (mCallback != null) {
            try {
                mConnectivityManager.unregisterNetworkCallback(mCallback);
            } catch (RuntimeException e) {
                ReportManagerAPI.debug(TAG, "endConnectivity | " + e);
            }
            mCallback = null;
        }
        // Cleared after unregistering, so the next startConnectivity cannot answer 0 from the
        // previous network.
        mAvailable = false;
    }
}
