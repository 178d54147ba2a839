/*
 * Tracks the device's IP connectivity and cellular radio type, and reports changes through a
 * Callback; create picks a subclass by SDK level that supplies the active NetworkInfo and the
 * cellular access requests. Connectivity broadcasts and explicit triggers post onIPNetworkChanged
 * to a handler on the COMLibApp looper. It maps the active network to 0 (none), 1 (cellular) or 2
 * (Wi-Fi, Bluetooth, Ethernet), compares that with the last snapshot, and passes changes to
 * sendSystemIPNetworkChanged, which holds each disconnection for FILTER_DELAY_MS before reporting
 * it. Cellular access requests are queued on the same handler and share one underlying request.
 * Wi-Fi identity getters check permissions and return "" when they are missing.
 */
package com.dortatra.wcl.sdk.platform.network;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.jni.Native;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.AppStateMonitor;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.util.ObjectPrinter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Permission lint is silenced for the whole class; the Wi-Fi getters check ACCESS_WIFI_STATE
 * themselves at run time.
 */
@SuppressLint("MissingPermission")
public abstract class NetworkManager
{
    /**
     * Native-backed carrier of one network snapshot; getIPNetworkInfo creates one, sets its type
     * and adds each address through these native methods.
     */
    public static class Info extends Native
    {
        native void addIpAddress(String ipAddress);
        /**
         * Used by getIPAddressList below Lollipop, where link properties are not available.
         */
        static native ArrayList<String> getLocalIPAddressList();
        native void setType(int type);

        @Override
        protected native long jniCtor();

        @Override
        protected native void jniDtor(long ptr);
    }

    /**
     * Source-only constant set with values rising from None=0 to LTE=5.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CellularNetworkType
    {
        int None = 0, EDGE = 1, GPRS = 2, UMTS = 3, HSPA = 4, LTE = 5;
    }

    /**
     * Every call to both methods runs on the mHandler looper, because all paths that reach them
     * are posted or sent to that handler.
     */
    public interface Callback
    {
        void onCellularNetworkStateChanged(int networkType);
        void onSystemIPNetworkChanged(int ipNetworkType, boolean networkEstablished);
    }

    /**
     * Receives false at once if the subclass cannot start a request, and true when a cellular IP
     * network (type 1) is next reported.
     */
    public interface NetworkAccessCallback
    {
        void onNetworkAccess(boolean success);
    }

    /**
     * The delayed-disconnect message; its presence in the queue goes with mFilterIsDisconnecting
     * being true.
     */
    private static final int MSG_SEND_DISCONNECTED_EVENT = 0;
    /**
     * Indexed by IP network type 0..2 in toStr.
     */
    private static final String[] NETWORK_NAME = new String[]{"NONE", "CELLULAR", "WIFI"};
    private static final int MSG_NETWORK_ACCESS_START = 100;
    private static final int MSG_NETWORK_ACCESS_STOP = 101;
    /**
     * A disconnect is held this long; a reconnect within the window cancels it, so a short drop is
     * never reported.
     */
    private static final int FILTER_DELAY_MS = 1000;

    /**
     * Type last reported to the callback, guarded by this. It keeps its old value during the
     * disconnect filter window and becomes 0 only when the delayed message fires or a loss is
     * sent.
     */
    private int mIPNetworkType;
    /**
     * Type computed by the last onIPNetworkChanged that changed the snapshot; used only for
     * duplicate detection, so it can already be 0 while mIPNetworkType is not.
     */
    private int mLastIPNetworkType;
    private String mLastIPNetworkExtraInfo;
    /**
     * Replaced as a whole, never changed in place, so a reference copied under the lock stays
     * stable.
     */
    private ArrayList<String> mIPAddressList;

    /**
     * Telephony manager
     */
    private ITelephonyManager mTelephonyManager;

    /**
     * Wi-Fi manager
     */
    private final WifiManager mWifiManager;

    /**
     * Connectivity manager
     */
    final ConnectivityManager mConnectivityManager;

    /**
     * Android handler
     */
    private final Handler mHandler;

    /**
     * Phone state listener
     */
    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener()
    {
        /**
         * @param serviceState service state
         */
        @Override
        public void onServiceStateChanged(ServiceState serviceState)
        {
            // Posting moves the telephony query and the callback onto the library looper, the same
            // thread that delivers IP network events.
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // The type is read again from the telephony manager rather than from
                    // serviceState, so multi-SIM slots are included.
                    int cellularNetworkType = getCellularNetworkType();
                    ReportManagerAPI.debug(mTag, "sendCellularNetworkStateChanged | cellularNetworkType=" + cellularNetworkType);
                    mCallback.onCellularNetworkStateChanged(cellularNetworkType);
                }
            });
        }
    };

    /**
     * Log tag supplied by the subclass through the constructor.
     */
    private final String mTag;
    private final Callback mCallback;

    /**
     * IP network change broadcast receiver
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        /**
         * @param context playload context
         * @param intent CONNECTIVITY_ACTION intent
         */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            ReportManagerAPI.debug(mTag, "onConnectivityAction | " + ObjectPrinter.toString(intent));
            // Work is only posted here; the broadcast's own extras are not used, the active
            // network is queried again on the handler.
            triggerIPNetworkChanged();
        }
    };

    /**
     * True while a delayed disconnect message is pending; guarded by this.
     */
    private boolean mFilterIsDisconnecting;

    /**
     * Ids start at 1 and grow per request; getAndIncrement lets callers on any thread get distinct
     * ids.
     */
    private final AtomicInteger mNetworkAccessRequestIdGen = new AtomicInteger(1);

    /**
     * Requests waiting for or holding cellular access, keyed by id; read and changed only on the
     * handler thread.
     */
    private final SparseArray<NetworkAccessCallback> mNetworkAccessRequests = new SparseArray<>();

    /**
     * From M on, the system's active network is returned and the argument is ignored. Before M,
     * the first network whose type and subtype both match the argument is returned, or null if
     * none does; for example a connected mobile LTE info picks the first network that is also
     * mobile with the LTE subtype.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private Network getActiveNetwork(NetworkInfo lAdapterType)
    {
        Network[] arrayOfNetwork;
        NetworkInfo lCurNetworkInfo;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            return mConnectivityManager.getActiveNetwork();
        }

        arrayOfNetwork = mConnectivityManager.getAllNetworks();
        for (Network network : arrayOfNetwork)
        {
            lCurNetworkInfo = mConnectivityManager.getNetworkInfo(network);

            if ((lCurNetworkInfo.getType() == lAdapterType.getType()) && (lCurNetworkInfo.getSubtype() == lAdapterType.getSubtype()))
            {
                ReportManagerAPI.trace(mTag, "getActiveNetwork: type=" +
                        lCurNetworkInfo.getType() +
                        " subtype=" +
                        lCurNetworkInfo.getSubtype() +
                        " | { " +
                        lCurNetworkInfo +
                        " } == { " +
                        lAdapterType +
                        " }")
                ;
                return network;
            }
        }
        return null;
    }

    @NonNull
    private ArrayList<String> getIPAddressList(NetworkInfo networkInfo)
    {
        LinkAddress lAddress;
        LinkProperties lLinkProperties;
        InetAddress lInetAddress;
        ArrayList<String> lIPAddresList;
        Network lNetworkAdapter;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            return Info.getLocalIPAddressList();
        }

        lIPAddresList = new ArrayList<>();
        if (null == networkInfo)
        {
            return lIPAddresList;
        }

        try
        {
            lNetworkAdapter = getActiveNetwork(networkInfo);
            lLinkProperties = mConnectivityManager.getLinkProperties(lNetworkAdapter);
            if (null == lLinkProperties)
            {
                return lIPAddresList;
            }

            List<LinkAddress> lLinkAddresses = lLinkProperties.getLinkAddresses();
            Iterator lIterator = lLinkAddresses.iterator();
            while (lIterator.hasNext())
            {
                lAddress = (LinkAddress)lIterator.next();
                lInetAddress = lAddress.getAddress();
                if (!lInetAddress.isLoopbackAddress() && !lInetAddress.isLinkLocalAddress())
                {
                    lIPAddresList.add(lInetAddress.getHostAddress());
                }
            }
        }
        catch (Exception exception)
        {
            // A failure part way through keeps the addresses already added.
            ReportManagerAPI.debug(mTag, "getIPAddressList", exception);
        }
        return lIPAddresList;
    }

    //
    // Map detailed network type to basic one
    //
    private int getIPNetworkTypeInternal(NetworkInfo networkInfo)
    {
        // isNetworkConnected counts a BLOCKED network as connected, so such a network still gets a
        // type here.
        if (null == networkInfo || !isNetworkConnected(networkInfo))
        {
            return 0;
        }

        // The same mapping as in onIPNetworkChanged, except for VPN.
        switch (networkInfo.getType())
        {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_BLUETOOTH:
            case ConnectivityManager.TYPE_ETHERNET:
                return 2;

            case ConnectivityManager.TYPE_VPN:
                // Both callers reach here only while mIPNetworkType is 0, so a VPN yields 0 for
                // them.
                return mIPNetworkType;
        }
        return 0;
    }

    /**
     * Runs only on the handler. It builds a snapshot of type, extra info and addresses, drops it
     * if it matches the last one, and otherwise sends it, sometimes preceded by a simulated loss.
     */
    private void onIPNetworkChanged()
    {
        NetworkInfo lNetworkInfo;
        int lNewIPNetworkType;
        boolean lSimulateLoss;
        ArrayList<String> lNewIPAddressList;
        String lNewIPNetworkExtraInfo;

        lNetworkInfo = getActiveNetworkInfo();
        ReportManagerAPI.trace(mTag, "onIPNetworkChanged | networkInfo=" + lNetworkInfo);

        if (null == lNetworkInfo || !isNetworkConnected(lNetworkInfo))
        {
            ReportManagerAPI.trace(mTag, "onIPNetworkChanged | not connected");
            // A missing or disconnected network still goes through the comparison, so a change
            // from connected to none is sent.
            lNewIPNetworkType = 0;
            lNewIPNetworkExtraInfo = "";
        }
        else
        {
            switch (lNetworkInfo.getType())
            {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    lNewIPNetworkType = 1;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_BLUETOOTH:
                case ConnectivityManager.TYPE_ETHERNET:
                    lNewIPNetworkType = 2;
                    break;
                case ConnectivityManager.TYPE_VPN:
                    ReportManagerAPI.trace(mTag, "onIPNetworkChanged | ignoring VPN connection");
                    // The whole event is dropped and the snapshot is left as it was, so the
                    // network beneath the VPN keeps being reported.
                    return;
                default:
                    // Any other connected type is reported as 0 but still records its extra info
                    // and addresses.
                    lNewIPNetworkType = 0;
                    break;
            }

            // Null extra info becomes "", so the equals comparison below never meets null.
            lNewIPNetworkExtraInfo = (lNetworkInfo.getExtraInfo() == null ? "" : lNetworkInfo.getExtraInfo());
        }

        // Addresses are gathered outside the lock because the query can be slow.
        lNewIPAddressList = getIPAddressList(lNetworkInfo);
        // The comparison and the update happen under one lock, so readers never see a half-updated
        // snapshot.
        synchronized (this)
        {
            // Ignore if there is no change with the latest sent network
            if (mLastIPNetworkType == lNewIPNetworkType
                    && mLastIPNetworkExtraInfo.equals(lNewIPNetworkExtraInfo)
                    && mIPAddressList.equals(lNewIPAddressList))
            {
                return;
            }

            ReportManagerAPI.trace(mTag, "onIPNetworkChanged | oldIPAddrs=" + mIPAddressList + " newIPAddrs=" + lNewIPAddressList);

            // simulate a disconnection if the network type stays the same but its extra info or addresses changed
            lSimulateLoss = ((lNewIPNetworkType != 0) && (mLastIPNetworkType == lNewIPNetworkType));
            // The last-sent values are updated before sending, so a repeat event with the same
            // data returns early.
            mLastIPNetworkType = lNewIPNetworkType;
            mLastIPNetworkExtraInfo = lNewIPNetworkExtraInfo;
            mIPAddressList = lNewIPAddressList;
        }

        // Example: Wi-Fi (2) to Wi-Fi with new addresses sets lSimulateLoss. The loss call cancels
        // any pending disconnect, sets mIPNetworkType to 0 and reports (0,false), then the next
        // call reports (2,true). A change from 1 to 2 reports only (2,true).
        if (lSimulateLoss)
        {
            ReportManagerAPI.trace(mTag, "onIPNetworkChanged | simulate network loss");
            sendSystemIPNetworkChanged(0, lNewIPAddressList, true);
        }

        sendSystemIPNetworkChanged(lNewIPNetworkType, lNewIPAddressList, false);
    }

    /**
     * Completes every tracked request with true and then forgets all of them, so their ids are no
     * longer in the map.
     */
    private void onMsgNetworkAccessCompleted()
    {
        NetworkAccessCallback lCallback;

        for(int lIdx = 0; lIdx < mNetworkAccessRequests.size(); ++lIdx)
        {
            int lRequestId = mNetworkAccessRequests.keyAt(lIdx);

            lCallback = mNetworkAccessRequests.valueAt(lIdx);
            ReportManagerAPI.trace(mTag, "onMsgNetworkAccessCompleted | access requested | requestId=" + lRequestId);
            lCallback.onNetworkAccess(true);
        }

        mNetworkAccessRequests.clear();
    }

    /**
     * Only the first request of a batch calls startRequestCellularNetworkAccess; while any request
     * is tracked, later ones join it. Example: id 1 starts access and id 2 is added, giving
     * count=2.
     */
    private void onMsgNetworkAccessStart(int requestId, NetworkAccessCallback networkAccessCallback)
    {
        if(mNetworkAccessRequests.size() > 0)
        {
            mNetworkAccessRequests.put(requestId, networkAccessCallback);
            ReportManagerAPI.trace(mTag, "onMsgNetworkAccessStart | already requested | requestId=" + requestId + "; count=" + mNetworkAccessRequests.size());
            return;
        }

        // A failed start reports false at once and the id is not stored, so a later release of
        // that id only logs an error.
        if (!startRequestCellularNetworkAccess())
        {
            ReportManagerAPI.error(mTag, "onMsgNetworkAccessStart | failed to request access | requestId=" + requestId);
            networkAccessCallback.onNetworkAccess(false);
            return;
        }

        mNetworkAccessRequests.put(requestId, networkAccessCallback);
        ReportManagerAPI.trace(mTag, "onMsgNetworkAccessStart | access requested | requestId=" + requestId);
    }

    /**
     * The underlying request stops only when the last tracked id is released. Example: with ids 1
     * and 2 tracked, releasing 1 leaves count 1 and releasing 2 calls
     * stopRequestCellularNetworkAccess. An unknown id is logged and ignored.
     */
    private void onMsgNetworkAccessStop(int requestId)
    {
        NetworkAccessCallback networkAccessCallback;

        networkAccessCallback = mNetworkAccessRequests.get(requestId);
        if(null == networkAccessCallback)
        {
            ReportManagerAPI.error(mTag, "onMsgNetworkAccessStop | failed to request access | requestId=" + requestId);
            return;
        }

        mNetworkAccessRequests.remove(requestId);
        if(mNetworkAccessRequests.size() > 0)
        {
            ReportManagerAPI.trace(mTag, "onMsgNetworkAccessStop | pending requests | requestId=" + requestId + "; count=" + mNetworkAccessRequests.size());
            return;
        }

        stopRequestCellularNetworkAccess();
        ReportManagerAPI.trace(mTag, "onMsgNetworkAccessStop | access stopped | requestId=" + requestId);
    }

    /**
     * Package-private, so only subclasses in this package build it, normally through create.
     */
    NetworkManager(Context context, DeviceController deviceController, Callback callback, String tag)
    {
        mIPNetworkType = 0;
        mLastIPNetworkType = 0;
        // Starting with "" and an empty list lets the first comparison in onIPNetworkChanged run
        // without null checks.
        mLastIPNetworkExtraInfo = "";
        mIPAddressList = new ArrayList<>();

        mTag = tag;
        mCallback = callback;
        mTelephonyManager = deviceController.getTelephonyManager();
        // The Wi-Fi service is taken from the application context, while connectivity uses the
        // given context.
        mWifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Every message and runnable of this class runs on this one looper one at a time, which
        // orders network events and access requests.
        mHandler = new Handler(COMLibApp.getLooper(), new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                switch(msg.what)
                {
                    case MSG_SEND_DISCONNECTED_EVENT:
                        ReportManagerAPI.trace(mTag, "handleMessage | delayed disconnected event");
                        synchronized (NetworkManager.this)
                        {
                            // A false flag means a reconnect or loss already cancelled this
                            // disconnect, so nothing is sent.
                            if(!mFilterIsDisconnecting)
                            {
                                ReportManagerAPI.trace(mTag, "handleMessage | already discarded");
                                return true;
                            }

                            mFilterIsDisconnecting = false;
                            // Only now does the cached type drop to 0, after the full filter
                            // delay.
                            mIPNetworkType = 0;
                        }

                        ReportManagerAPI.debug(mTag, "handleMessage | send delayed disconnected event");
                        mCallback.onSystemIPNetworkChanged(0, false);
                        break;

                    case MSG_NETWORK_ACCESS_START:
                        // arg1 carries the request id and obj the callback, as built in
                        // requestCellularNetworkAccess.
                        onMsgNetworkAccessStart(msg.arg1, (NetworkAccessCallback)msg.obj);
                        break;

                    case MSG_NETWORK_ACCESS_STOP:
                        onMsgNetworkAccessStop(msg.arg1);
                        break;
                }

                return true;
            }
        });
    }

    /**
     * The manager reference is copied under the lock, and the queries run outside it. Without a
     * telephony manager the result is 0. On a multi-SIM device the largest value among the default
     * type and each hard SIM slot wins; for example default 3 and slot 1 at 5 give 5.
     */
    public final int getCellularNetworkType()
    {
        int lGlobalNetworkType;
        ITelephonyManager lTelephonyManager;

        synchronized (this)
        {
            if(null == mTelephonyManager)
            {
                return 0;
            }

            lTelephonyManager = mTelephonyManager;
        }

        lGlobalNetworkType = lTelephonyManager.getNetworkType();
        if(lTelephonyManager.isMultiSIMDevice())
        {
            for(int i = 0; i < lTelephonyManager.getNumberOfHardSIMs(); ++i)
            {
                int lNetworkType = lTelephonyManager.getNetworkType(i);
                if(lNetworkType > lGlobalNetworkType)
                {
                    lGlobalNetworkType = lNetworkType;
                }
            }
        }

        return lGlobalNetworkType;
    }

    /**
     * Returns null below M or when there is no active network. It uses the connectivity service
     * from COMLibApp's context, not mConnectivityManager.
     */
    @Nullable
    public List<String> getDNSServersList(boolean onlyIPv4)
    {
        List<String> dnsIPv4Servers = new ArrayList<>();
        List<String> dnsServers = new ArrayList<>();

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return null;
        }

        ConnectivityManager cm = (ConnectivityManager)COMLibApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = cm != null ? cm.getActiveNetwork() : null;

        if(activeNetwork == null)
        {
            return null;
        }

        LinkProperties linkProperties = cm.getLinkProperties(activeNetwork);
        // Without link properties the interface name is logged as "" and no servers are collected.
        String interfaceName = linkProperties != null ? linkProperties.getInterfaceName() : "";

        boolean isPrivateDnsActive = false;
        String privateDnsServerName = "";
        // Private DNS state exists only from P on; earlier levels log false and "".
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            isPrivateDnsActive = linkProperties != null && linkProperties.isPrivateDnsActive();
            privateDnsServerName = linkProperties != null ? linkProperties.getPrivateDnsServerName() : "";
        }

        ReportManagerAPI.debug(mTag, "getDNSServersList | interface-name="
            + interfaceName
            + " | isPrivateDnsActive="
            + isPrivateDnsActive
            + " | privateDnsServerName="
            + privateDnsServerName
        );

        if(linkProperties != null)
        {
            // Each DNS server goes into dnsServers, and IPv4 ones also into dnsIPv4Servers.
            Iterator<InetAddress> iterator = linkProperties.getDnsServers().iterator();
            while (iterator.hasNext())
            {
                InetAddress curItem = iterator.next();

                if (curItem instanceof Inet4Address)
                {
                    dnsIPv4Servers.add(curItem.getHostAddress());
                }
                dnsServers.add(curItem.getHostAddress());
            }
        }

        return (onlyIPv4 || dnsIPv4Servers.isEmpty()) ? dnsServers : dnsIPv4Servers;
    }

    /**
     * Return current IP network info
     *
     * @return current IP network info
     */
    @NonNull
    public final synchronized Info getIPNetworkInfo()
    {
        Info lIPNetworkInfo;
        int lIPNetworkType;
        ArrayList<String> lIPAddressList;

        // The cached type and list are used while a network is reported, including during the
        // disconnect filter window.
        lIPNetworkType = mIPNetworkType;
        lIPAddressList = mIPAddressList;

        lIPNetworkInfo = new Info();

        if (mIPNetworkType == 0)
        {
            // No cached network type: query the active network
            NetworkInfo lNetworkInfo = getActiveNetworkInfo();
            lIPNetworkType = getIPNetworkTypeInternal(lNetworkInfo);
            // A live query does not update the cache.
            lIPAddressList = getIPAddressList(lNetworkInfo);
        }

        lIPNetworkInfo.setType(lIPNetworkType);
        for (String lAddress : lIPAddressList)
        {
            lIPNetworkInfo.addIpAddress(lAddress);
        }
        return lIPNetworkInfo;
    }

    /**
     * Return current IP network type
     *
     * @return current IP network type
     */
    public final synchronized int getIPNetworkType()
    {
        // Returns the cached type when it is non-zero, otherwise a live reading.
        NetworkInfo lNetworkInfo;
        int lIPNetworkType;

        if (mIPNetworkType != 0)
        {
            return mIPNetworkType;
        }

        lNetworkInfo = getActiveNetworkInfo();
        lIPNetworkType = getIPNetworkTypeInternal(lNetworkInfo);

        ReportManagerAPI.trace(mTag, "getIPNetworkType | cached-type=" + mIPNetworkType + " refreshed-type=" + lIPNetworkType + "network-info=" + lNetworkInfo);

        // mIPNetworkType is 0 here, so any non-zero live type posts a refresh to bring the cache
        // in line; the live value is returned without waiting for it.
        if (mIPNetworkType != lIPNetworkType)
        {
            triggerIPNetworkChanged();
        }
        return lIPNetworkType;
    }

    /**
     * @return the wiFi BSSID
     */
    @NonNull
    public final String getWiFiBSSID()
    {
        // Each missing permission gives "" rather than null, matching @NonNull.
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            ReportManagerAPI.warn(mTag, "permission not found | permission=" + Manifest.permission.ACCESS_WIFI_STATE);
            return "";
        }
        // Above P, reading Wi-Fi details also needs location permission, checked through the
        // shared permission manager.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !PlatformService.getInstance().permissionManager().isLocationPermissionGranted(2))
        {
            ReportManagerAPI.warn(mTag, "getWiFiBSSID | permission not found | permission=" + Manifest.permission.ACCESS_FINE_LOCATION);
            return "";
        }

        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        if(connectionInfo == null)
        {
            return "";
        }

        String bssid = connectionInfo.getBSSID();
        if(TextUtils.isEmpty(bssid))
        {
            return "";
        }

        // As the log says, this fixed value comes back when the caller may not read the BSSID, so
        // it is treated as empty.
        if(TextUtils.equals(bssid, "02:00:00:00:00:00"))
        {
            ReportManagerAPI.warn(mTag, "Caller has insufficient permissions to access the BSSID");
            return "";
        }
        return bssid;
    }

    /**
     * @return the wiFi MAC address: XX:XX:XX:XX:XX:XX
     */
    @SuppressLint("HardwareIds")
    @NonNull
    public final String getWiFiMacAddress()
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            ReportManagerAPI.warn(mTag, "permission not found | permission=" + Manifest.permission.ACCESS_WIFI_STATE);
            return "";
        }
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !PlatformService.getInstance().permissionManager().isLocationPermissionGranted(2))
        {
            ReportManagerAPI.warn(mTag, "getWiFiMacAddress | permission not found | permission=" + Manifest.permission.ACCESS_FINE_LOCATION);
            return "";
        }

        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        // A missing connection or address gives "".
        if(connectionInfo == null || null == connectionInfo.getMacAddress())
        {
            return "";
        }
        return connectionInfo.getMacAddress();
    }

    /**
     * @return the WiFi SSID
     */
    @NonNull
    public final String getWiFiSSID()
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            ReportManagerAPI.warn(mTag, "permission not found | permission=" + Manifest.permission.ACCESS_WIFI_STATE);
            return "";
        }
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !PlatformService.getInstance().permissionManager().isLocationPermissionGranted(2))
        {
            ReportManagerAPI.warn(mTag, "getWiFiSSID | permission not found | permission=" + Manifest.permission.ACCESS_FINE_LOCATION);
            return "";
        }

        WifiInfo connectionInfo = mWifiManager.getConnectionInfo();
        if(connectionInfo == null)
        {
            return "";
        }

        String ssid = connectionInfo.getSSID();
        if(TextUtils.isEmpty(ssid))
        {
            return "";
        }

        // This value is only logged; it is still returned unchanged below.
        if(TextUtils.equals(ssid, "<unknown ssid>"))
        {
            ReportManagerAPI.warn(mTag, "Caller has insufficient permissions to access the SSID or network is currently not connected");
        }

        // Wi-Fi names come quoted when valid UTF-8, so "\"HomeNet\"" becomes HomeNet, while
        // unquoted names pass through.
        return (ssid.startsWith("\"") && ssid.endsWith("\"")) ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    /**
     * @return true if Airplane mode is activated, false otherwise
     */
    public final boolean isAirplaneModeOn()
    {
        ITelephonyManager lTelephonyManager;

        synchronized (this)
        {
            lTelephonyManager = mTelephonyManager;
        }

        // False when setupTelephony has not been called.
        return null != lTelephonyManager && lTelephonyManager.isAirplaneModeOn();
    }

    /**
     * Return true if device is connected otherwise false, based on the cached value
     *
     * @return true if device is connected otherwise false.
     */
    public boolean isIPNetworkConnected()
    {
        // The cached value stays true for up to FILTER_DELAY_MS after a real drop.
        return isIPNetworkConnected(true);
    }

    /**
     * Return true if device is connected otherwise false.
     *
     * If useCachedValue is true, return the IP network connectivity status based on the last
     * {@link ConnectivityManager#CONNECTIVITY_ACTION} event
     *
     * @param useCachedValue return IP network connectivity status based on the last event
     * @return true if device is connected otherwise false
     */
    public boolean isIPNetworkConnected(boolean useCachedValue)
    {
         boolean isConnected;

        // The cached answer follows mIPNetworkType, the type last reported to the callback.
        if(useCachedValue)
        {
            synchronized(this)
            {
                return mIPNetworkType != 0;
            }
        }

        NetworkInfo networkInfo = getActiveNetworkInfo();
        // The live check uses isConnected alone, so a BLOCKED network counts as disconnected here
        // but as connected in isNetworkConnected.
        isConnected = (networkInfo != null) && networkInfo.isConnected();
        ReportManagerAPI.trace(mTag, "isIPNetworkConnected | isConnected=" + isConnected + " | networkInfo=" + networkInfo);

        return isConnected;
    }

    /**
     * Subclasses supply the active network; callers accept null as no network.
     */
    abstract NetworkInfo getActiveNetworkInfo();

    boolean isNetworkConnected(NetworkInfo networkInfo)
    {
        // A BLOCKED network is treated as connected, so it keeps its type instead of being
        // reported as a loss.
        return networkInfo.isConnected() || networkInfo.getDetailedState() == NetworkInfo.DetailedState.BLOCKED;
    }

    public boolean isDataSaveMode()
    {
        // Default answer for this base class; subclasses can override it.
        return false;
    }

    /**
     * Register receiver
     */
    @CallSuper
    public void registerReceiver()
    {
        // Overrides must call this through @CallSuper, or CONNECTIVITY_ACTION events stop
        // arriving.
        COMLibApp.register(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Returns false when access cannot be requested; the caller then reports false to that
     * request.
     */
    abstract boolean startRequestCellularNetworkAccess();

    abstract void stopRequestCellularNetworkAccess();

    public final void releaseCellularNetworkAccess(final int requestId)
    {
        ReportManagerAPI.info(mTag, "release cellular network access | requestId="+requestId);
        // The stop is queued, so it is handled after any start already queued for the same id.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_NETWORK_ACCESS_STOP, requestId, 0));
    }

    public final int requestCellularNetworkAccess(NetworkAccessCallback accessCallback)
    {
        // The id is created on the caller's thread and returned before the handler handles the
        // start, so the caller can release it at any time.
        final int requestId = mNetworkAccessRequestIdGen.getAndIncrement();
        ReportManagerAPI.info(mTag, "request cellular network access | requestId="+requestId);

        mHandler.sendMessage(mHandler.obtainMessage(MSG_NETWORK_ACCESS_START, requestId, 0, accessCallback));
        return requestId;
    }

    /**
     * Set up
     *
     * @param telephonyManager telephony manager
     */
    public final void setupTelephony(ITelephonyManager telephonyManager)
    {
        // The listener is registered for service state on the default subscription and on each
        // hard SIM slot, so a change on any SIM posts a cellular update.
        mTelephonyManager = telephonyManager;
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);

        if(telephonyManager.isMultiSIMDevice())
        {
            for (int cSimSlot = 0; cSimSlot < telephonyManager.getNumberOfHardSIMs(); ++cSimSlot)
            {
                telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE, cSimSlot);
            }
        }

    }

    final void triggerIPNetworkChanged()
    {
        // Always goes through the handler, so onIPNetworkChanged never runs on the caller's
        // thread.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                onIPNetworkChanged();
            }
        });
    }

    final void triggerIPNetworkChanged(long delayMillis)
    {
        // Same as triggerIPNetworkChanged, but run after delayMillis.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                onIPNetworkChanged();
            }
        }, delayMillis);
    }

    /**
     * Unregister receiver
     */
    @CallSuper
    public void unregisterReceiver()
    {
        COMLibApp.unregister(mReceiver);
    }

    /**
     * Builds the manager that fits the OS level the app runs on.
     */
    public static NetworkManager create(Context context, AppStateMonitor appStateMonitor, DeviceController deviceController, Callback callback)
    {
        // Only the N-and-later manager receives the app state monitor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return new NetworkManagerAPI24(context, appStateMonitor, deviceController, callback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return new NetworkManagerAPI23(context, deviceController, callback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return new NetworkManagerAPI21(context, deviceController, callback);
        return new NetworkManagerAPI19(context, deviceController, callback);
    }

    private static String toStr(int ipNetworkType)
    {
        // Values outside 0..2 are shown with their number, for example "UNKNOWN:5".
        if (ipNetworkType >= 0 && ipNetworkType <= 2 )
        {
            return NETWORK_NAME[ipNetworkType];
        }
        else
        {
            return "UNKNOWN:" + ipNetworkType;
        }
    }

    /**
     * Filters changes before they reach the callback: a loss cancels any pending disconnect and is
     * sent at once; a first 0 is delayed by FILTER_DELAY_MS; a second 0 during the delay is sent
     * at once; a repeated 0 while already disconnected is dropped; a non-zero type during the
     * delay cancels it.
     */
    private void sendSystemIPNetworkChanged(int ipNetworkType, ArrayList<String> ipAddressList, boolean isNetworkLoss)
    {
        synchronized (this)
        {
            if (isNetworkLoss)
            {
                if (mFilterIsDisconnecting)
                {
                    // We intentionally disconnect, cancel last delayed "disconnected"
                    mHandler.removeMessages(MSG_SEND_DISCONNECTED_EVENT);
                    // After this the code falls through to set mIPNetworkType to 0 and report
                    // (0,false) at once.
                    mFilterIsDisconnecting = false;
                    ReportManagerAPI.trace(mTag, "sendSystemIPNetworkChanged | cancelled delayed disconnected event");
                }
            }
            else if (ipNetworkType == 0)
            {
                if (mFilterIsDisconnecting)
                {
                    // Disconnect will happen, cancel last delayed disconnect event
                    mHandler.removeMessages(MSG_SEND_DISCONNECTED_EVENT);
                    mFilterIsDisconnecting = false;
                    ReportManagerAPI.trace(mTag, "sendSystemIPNetworkChanged | cancelled delayed disconnected event: disconnect now");
                }
                else if (mIPNetworkType == 0)
                {
                    // Nothing was reported as connected, so there is nothing to withdraw.
                    ReportManagerAPI.trace(mTag, "sendSystemIPNetworkChanged | already disconnected");
                    return;
                }
                else
                {
                    // mIPNetworkType keeps its old value until the delayed message fires, so
                    // cached readers still see the connection.
                    mFilterIsDisconnecting = true;
                    mHandler.sendEmptyMessageDelayed(MSG_SEND_DISCONNECTED_EVENT, FILTER_DELAY_MS);
                    ReportManagerAPI.trace(mTag, "sendSystemIPNetworkChanged | delaying disconnected event");
                    return;
                }
            }
            else if (mFilterIsDisconnecting)
            {
                // Still trying to reconnect, cancel last disconnected event
                mHandler.removeMessages(MSG_SEND_DISCONNECTED_EVENT);
                mFilterIsDisconnecting = false;
                ReportManagerAPI.trace(mTag, "sendSystemIPNetworkChanged | cancelled delayed disconnected event");
                // Example: Wi-Fi (2) drops and comes back as 2 within 1000 ms, so the callback
                // sees neither event; coming back as 1 instead reports (1,true).
                if (mIPNetworkType == ipNetworkType)
                {
                    ReportManagerAPI.trace(mTag, "sendSystemIPNetworkChanged | skip event, it cancels last one");
                    return;
                }
            }

            // Set under the lock, before the callback runs, so readers called from the callback
            // see the new type.
            mIPNetworkType = ipNetworkType;
        }

        // A reported cellular network completes every pending access request with true.
        if((ipNetworkType == 1) && mNetworkAccessRequests.size() > 0)
        {
            onMsgNetworkAccessCompleted();
        }

        ReportManagerAPI.debug(mTag, "sendIPNetworkStateChanged | send event | ip-network-type=" + toStr(ipNetworkType)
                + "; ip-address-list" + Arrays.toString(ipAddressList.toArray()) + "; force=" + isNetworkLoss);

        // The second argument is true exactly when the type is non-zero.
        mCallback.onSystemIPNetworkChanged(ipNetworkType, ipNetworkType != 0);
    }

}
