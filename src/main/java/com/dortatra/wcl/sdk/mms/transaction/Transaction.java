/*
 * Base for MMS transactions, holding the context, device controller, content resolver proxy,
 * connection settings, SIM slot and a TransactionState that subclasses fill in from process.
 * sendPdu and getPdu are the network paths. Each first runs ensureRouteToHost on the target URL,
 * then hands the request to HttpUtils.httpConnection with the current proxy settings, as a POST
 * with a body or a GET without one. ensureRouteToHost chooses between a plain URL probe, a probe
 * over the process-bound network on Marshmallow and later, and an explicit route request for the
 * mobile MMS network on older releases. Transactions are matched for equivalence by class and id.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.MmsConfig;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;
import com.dortatra.wcl.util.MarshmallowHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import unnamed.ContentResolverProxy;
import unnamed.ParserException;

/**
 * The Transaction is the base class for all the MMS transaction classes.
 *
 */
public abstract class Transaction extends Observable {

    private static final String TAG = "COMLib.Transaction";
	protected final ContentResolverProxy mSqliteWrapper;
    protected TransactionSettings mTransactionSettings;

    /**
     * Type codes that subclasses return from getType; SendTransaction returns SEND_TRANSACTION.
     */
    public final static int RETRIEVE_TRANSACTION = 0;
    public final static int SEND_TRANSACTION = 1;
    public final static int READREC_TRANSACTION = 2;
    public final static int NOTIFYRESPIND_TRANSACTION = 3;
    public final static int ACKNOWLEDGEIND_TRANSACTION = 4;

    // For the connectivity manager
    protected final DeviceController mDeviceController;

    // The identifier of this transaction.
    protected String mId;

    //The identifier of the transaction on an external service.
    private String localId;

    // The state of this transaction.
    protected TransactionState mTransactionState;
    
    // This SIM slot id
    protected final int mSlotId;
    
    // The context to which this transaction is associated.
    protected final Context mContext;

    public abstract void  process();

    public abstract void release(Context context);
    
    public Transaction(Context context, final DeviceController deviceController, TransactionSettings settings, int simSlotId, ContentResolverProxy sqliteWrapper) {
    	mSlotId = simSlotId;
        mContext = context;
        mSqliteWrapper = sqliteWrapper;
        mTransactionSettings = settings;
        mDeviceController = deviceController;
        // Each transaction starts with a fresh TransactionState, and getState hands out this same
        // object.
        mTransactionState = new TransactionState();
    }
    
    protected byte[] sendPdu(byte[] pdu) throws IOException, ParserException {
        // Overloads without a token pass -1, and those without a URL read the MMSC URL from the
        // settings at call time. A later setConnectionSettings therefore changes where they send.
        return sendPdu(-1, pdu, mTransactionSettings.getMmscUrl());
    }

    protected byte[] sendPdu(byte[] pdu, String mmscUrl) throws IOException, ParserException {
        return sendPdu(-1, pdu, mmscUrl);
    }

    protected byte[] sendPdu(long token, byte[] pdu) throws IOException, ParserException {
        return sendPdu(token, pdu, mTransactionSettings.getMmscUrl());
    }

    protected byte[] sendPdu(long token, byte[] pdu, String mmscUrl) throws IOException, ParserException {
        // A null body fails with ParserException before any route check or network traffic.
        if (pdu == null) {
            throw new ParserException();
        }

        // Any config type other than 1 takes the full route setup; type 1 only probes the URL.
        boolean ensureRouteToMmsHost = MmsConfig.getMmsConfigType() != 1;
        ensureRouteToHost(mmscUrl, mTransactionSettings, ensureRouteToMmsHost);

        return HttpUtils.httpConnection(
                mContext, mDeviceController, token,
                mmscUrl,
                pdu, 1, // POST
                mTransactionSettings.isProxySet(),
                mTransactionSettings.getProxyAddress(),
                mTransactionSettings.getProxyPort(),
                mTransactionSettings.getProxyUsr(),
                mTransactionSettings.getProxyPwd());
    }

    /**
     * Uses the same route check as sendPdu, then issues a GET with no body and no progress token
     * (-1).
     */
    protected byte[] getPdu(String url) throws IOException {
        boolean ensureRouteToMmsHost = MmsConfig.getMmsConfigType() != 1;
        ensureRouteToHost(url, mTransactionSettings, ensureRouteToMmsHost);

        return HttpUtils.httpConnection(
                mContext, mDeviceController, -1,
                url,
                null, 2, // GET
                mTransactionSettings.isProxySet(),
                mTransactionSettings.getProxyAddress(),
                mTransactionSettings.getProxyPort(),
                mTransactionSettings.getProxyUsr(),
                mTransactionSettings.getProxyPwd());
    }

    private void ensureRouteToHost(String url, TransactionSettings connectionSettings, boolean establishRoute) throws IOException {
        ReportManagerAPI.trace(TAG, "ensureRouteToHost | url=" + url + " | settings=" + connectionSettings);

        // Basic validation
        if (url == null) {
        	// A null URL cannot be routed, so it fails before any connectivity lookup.
        	throw new IOException("ensureRouteToHost | cannot establish route, invalid host");
        }

        // Without route setup the URL is only probed through pingHost(String), and the method
        // returns.
        if(!establishRoute) {
            pingHost(url);
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (MarshmallowHelper.supportsMarshmallow()) {
                String hostUrl = url;

                if (connectionSettings.isProxySet()) {
                    // If we are using a proxy, the MMSC host may not be reachable by the proxy.
                    String protocol = new URL(hostUrl).getProtocol();
                    String mmsProxy = connectionSettings.getProxyAddress();
                    int mmsProxyPort = connectionSettings.getProxyPort();
                    hostUrl = protocol + "://" + mmsProxy + ":" + mmsProxyPort;
                }

            // Probes over the network bound to this process. If none is bound, the call fails
            // inside pingHost and surfaces as IOException.
            pingHost(connectivityManager.getBoundNetworkForProcess(), hostUrl);

        } else {
            String host;
            String fullUrl;
            // Before Marshmallow the route is requested for a host address. That is the proxy
            // address when one is set, and otherwise the host part of the URL.
            if (connectionSettings.isProxySet()) {
                host = connectionSettings.getProxyAddress();
                fullUrl = host;
            } else {
                host = Uri.parse(url).getHost();
                fullUrl = url;
            }

            int inetAddr = -1;
            try {
                inetAddr = lookupHost(host);
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "ensureRouteToHost | couldn't lookup=" + fullUrl, e);
                throw new IOException(e);
            }

            // lookupHost returns -1 for an unresolvable name, which is reported here as an unknown
            // host.
            if (inetAddr == -1) {
                throw new IOException("ensureRouteToHost | cannot establish route for=" + url + ": Unknown host");
            }

            pingHost(connectivityManager, fullUrl, inetAddr);
        }
    }

    public static int lookupHost(String hostname) {
        final InetAddress inetAddress;

        try {
            inetAddress = InetAddress.getByName(hostname);
        } catch (UnknownHostException e) {
            return -1;
        }
        byte[] addrBytes = inetAddress.getAddress();
        int addr = ((addrBytes[3] & 0xff) << 24)
                | ((addrBytes[2] & 0xff) << 16)
                | ((addrBytes[1] & 0xff) << 8)
                |  (addrBytes[0] & 0xff);
        return addr;
    }

    /**
     * Opens and connects a connection to the URL through the given network, then disconnects it
     * afterwards. Any failure, including a null network, is rethrown as IOException carrying the
     * cause's message.
     */
    private void pingHost(Network activeNetwork, @NonNull String hostUrl) throws IOException {
        URLConnection conn = null;
        try {
            URL url = new URL(hostUrl);
            conn = activeNetwork.openConnection(url);
            conn.connect();
        } catch (Exception e) {
            throw new IOException("Cannot connect to active network: " + hostUrl + ", exception=" + e.getMessage());
        } finally {
            if (conn instanceof HttpURLConnection) ((HttpURLConnection) conn).disconnect();
        }
    }

    /**
     * Creates a connection object for the URL and disconnects it; a malformed URL or a failure to
     * open it becomes IOException.
     */
    private void pingHost(@NonNull String url) throws IOException {
        HttpURLConnection urlc = null;
        try {
            urlc = (HttpURLConnection) (new URL(url).openConnection());
        } catch (Exception e) {
            throw new IOException("Cannot establish route to " + url);
        } finally {
            if (urlc != null) urlc.disconnect();
        }
    }

    private void pingHost(ConnectivityManager connectivityManager, @NonNull String hostUrl, int inetAddr) throws IOException {
        //ConnectivityManager
        //  public boolean requestRouteToHost (int networkType, int hostAddress)
        //      Ensure that a network route exists to deliver traffic to the
        //      specified host via the specified network interface.
        //  Params:
        //      networkType - the type of the network over which traffic to the
        //                      specified host is to be routed

        //      hostAddress - the IP address of the host to which the route is desired
        //  Returns:
        //      true on success, false on failure
        try {
            // requestRouteToHost is called through ReflectionMethod with the mobile MMS network
            // type and the packed address. The hex form in the messages is of the packed value,
            // for example 100000a for 10.0.0.1.
            boolean bSuccess = (Boolean) ReflectionMethod.loadInstanceMethod(
                    connectivityManager, "requestRouteToHost",
                    boolean.class, int.class, int.class)
                    .invoke(ConnectivityManager.TYPE_MOBILE_MMS, inetAddr);

            // A false result throws here, and that IOException is caught below and rethrown
            // wrapped with the same message.
            if (!bSuccess) {
                throw new IOException("Cannot establish route to " + Integer.toHexString(inetAddr) + " for " + hostUrl);
            }
        } catch (Exception e) {
            throw new IOException("Cannot establish route to " + Integer.toHexString(inetAddr) + " for " + hostUrl, e);
        }
    }

    public abstract int getType();

    public TransactionState getState() {
        return mTransactionState;
    }
    
    public TransactionSettings getConnectionSettings() {
        return mTransactionSettings;
    }

    /**
     * Replaces the settings read by later sendPdu and getPdu calls.
     */
    public void setConnectionSettings(TransactionSettings settings) {
        this.mTransactionSettings = settings;
    }

    /**
     * Returns whether this transaction is equivalent with given transaction to be able to perform the same action.<br>
     * We consider that two transactions are equivalent if:
     * <ul>
     * <li>Both are the same class
     * <li>Has same identifier
     * </ul>
     *
     * @param transaction the transaction to be checked.
     * @return true means both transaction are equivalents
     */
    public boolean isEquivalent(Transaction transaction) {
    	// Requires a non-null transaction and a non-null id. Classes are compared exactly, so a
    	// subclass never matches its parent.
    	return this.getClass().equals(transaction.getClass()) && mId.equals(transaction.mId);
    }
    
    public int getSlotId() {
		return mSlotId;
	}
    
    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public abstract boolean isValid();

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ", uri=" + mId + ", slotId=" + mSlotId + ", localId=" + localId;
    }
}
