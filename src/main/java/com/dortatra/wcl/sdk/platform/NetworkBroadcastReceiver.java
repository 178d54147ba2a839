package com.dortatra.wcl.sdk.platform;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.dortatra.wcl.AppEventsHandler;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.data.CellularData;

import java.util.HashSet;

/**
 * Caches connectivity, network type, Wi-Fi SSID, local IPs and cellular type. Reports IP network
 * changes as NETSTATE values, with disconnects delayed by lowPassFilterNetworkDrop.
 */
class NetworkBroadcastReceiver extends BroadcastReceiver implements AppEventsHandler.IEventTrigger
{
	private static final String TAG = "COMLib.NetworkBroadcastReceiver";
	/**
	 * Sentinel meaning the active type is read from the connectivity manager rather than passed
	 * in. getActiveNetworkType also returns -1 when there is no active network.
	 */
	final static int            USE_CONNECTIVITY_MANAGER_TYPE = -1;

	// IP network types reported to the platform service
	private static final int NETSTATE_NONE     = 0;
	private static final int NETSTATE_CELLULAR = 1;
	private static final int NETSTATE_WIFI     = 2;

	public NetworkBroadcastReceiver() { }

	/**
	 * Must run before registerReceiver or any broadcast: it creates the handler used by the
	 * disconnect filter and sets mLocalIpAddrs, which onChangedConnectivity dereferences.
	 */
	void init()
	{
		// Set initial states
		this.mNetworkType         = getActiveNetworkType();
		this.mCellularNetworkType = PlatformService.getCellularNetworkType();
		this.mWifiSSID            = PlatformService.getWiFiSSID();
		this.mLocalIpAddrs        = PlatformService.getIPAddresses();
		this.mIsConnected         = this.isCurrentNetworkConnected();
		// Seeds the filter's previous state so the first broadcast is compared with the real
		// state.
		this.mLastIsConnected     = this.mIsConnected;
		this.mLastIPNetworkType   = this.getCurrentNetworkType();

		// Some Android devices send intents about connectivity changes too late
		// This sets up a "pending" event as soon as we have a disconnect event, just incase
		// we never get a reconnect event.
		mDelayedConnectivityChangedHandler = new Handler(Looper.getMainLooper());

		AppEventsHandler.subscribeEventTriggered(this);

		ReportManagerAPI.debug(TAG, "created | IPNetworkType=" + this.mLastIPNetworkType + ", isConnected" + this.mIsConnected);
	}

	public void registerReceiver(Context context)
	{
		final IntentFilter intents = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(this, intents);
		
		// Cache status
		this.mIsConnected       = this.isCurrentNetworkConnected();
		this.mLastIPNetworkType = this.getCurrentNetworkType();
	}

	public void unregisterReceiver(Context context)
	{
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			// ignore the fail-over broadcasts if we are already connected
			//
			if (!(intent.getBooleanExtra("isFailover", false) && this.mIsConnected))
			{
				final ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
				if(networkInfo != null)
				{
					int type = networkInfo.getType();
					// If the broadcast's network maps to a different NETSTATE than the cached one,
					// its type is passed explicitly and becomes the forced type. While
					// disconnected, the sentinel is passed instead.
					if(valueOfIPNetwork(type) != getCurrentNetworkType())
					{
						ReportManagerAPI.trace(TAG, "Network type mismatch: " + valueOfIPNetwork(type) + " != " + getCurrentNetworkType());

						onChangedConnectivity((!isCurrentNetworkConnected() ? USE_CONNECTIVITY_MANAGER_TYPE : type), context);
						return;
					}
				}
				onChangedConnectivity(USE_CONNECTIVITY_MANAGER_TYPE, context);
			}
		}
	}

	@Override
	public void onEventTriggered(String path, String event)
	{
		// Once phone-state permission is granted, the cellular type can be read, so it is
		// re-queried.
		if ((path.equals("/wcl/app/android/permission/allowed") && event.equals(Manifest.permission.READ_PHONE_STATE))
				|| (path.equals("/wcl/app/android/permissionGroup/allowed") && event.equals(Manifest.permission_group.PHONE)))
		{
			cellularNetworkTypeChanged(PlatformService.getCellularNetworkType());
		}
	}

	public void cellularNetworkTypeChanged(final CellularData.CellularNetworkType networkType)
	{
		boolean isConnected;

		ReportManagerAPI.trace(TAG, "cellularNetworkTypeChanged | networkType=" + valueOfIPNetwork(mNetworkType) + "; old=" + mCellularNetworkType + "; new=" + networkType);

		if (mCellularNetworkType != networkType)
		{
			mCellularNetworkType = networkType;

			// A null type or NONE counts as disconnected.
			isConnected = (networkType != null && networkType != CellularData.CellularNetworkType.NONE);

			// A full connectivity check runs only when cellular is the current IP network and its
			// connected state disagrees with the cached one.
			if ((mLastIPNetworkType == NETSTATE_CELLULAR) && (isConnected != mIsConnected))
			{
				ReportManagerAPI.debug(TAG, "cellularNetworkTypeChanged | cellular connectivity change detected | cellularType=" + networkType + ", connected=" + isConnected);

				onChangedConnectivity(USE_CONNECTIVITY_MANAGER_TYPE, COMLibApp.getContext());
			}

			// The cellular callback fires on any type change, whether or not connectivity was
			// rechecked.
			PlatformService.onCellularNetworkStateChangedCallback(mCellularNetworkType);
		}
	}

	public int getLastIPNetworkType()
	{
		return this.mLastIPNetworkType;
	}

	public boolean getLastIPNetworkConnected()
	{
		// For some odd reason, some Android devices do not get this event
		// when connecting to Wi-Fi after an internet connection has been dropped.
		// So, to get around this, we're having to check whether or not the connectivity
		// has changed, if someone asks for that information.  To prevent a lengthy
		// check or actual work on this thread, we're posting this to the UI thread
		// to initiate full processing.
		//
		if (this.mIsConnected == false && isCurrentNetworkConnected())
		{
			// Only a stale "disconnected" is checked here; a stale "connected" is not corrected by
			// this method.
			ReportManagerAPI.warn(TAG, "getLastIPNetworkConnected: device may have failed to send connectivy change event");
			Runnable checkConnectivityRunnable = new Runnable() {
				@Override
				public void run()
				{
					// Triggers full checking
					onChangedConnectivity(USE_CONNECTIVITY_MANAGER_TYPE, COMLibApp.getContext());
				}
			};

			// Off the main thread the check is posted and the cached value is returned. On the
			// main thread it runs inline, so the returned value can already reflect it unless the
			// filter delays it.
			if (Looper.myLooper() != Looper.getMainLooper())
			{
				new Handler(Looper.getMainLooper()).post(checkConnectivityRunnable);
			}
			else
			{
				checkConnectivityRunnable.run();
			}
		}
		return this.mIsConnected;
	}

	void onChangedConnectivity(final int networkType, final Context context)
	{
		onChangedConnectivity(networkType, context, false);
	}

	/**
	 * bypassFilter is true only when the delayed disconnect event itself runs, so it is not
	 * filtered again.
	 */
	void onChangedConnectivity(final int networkType, final Context context, boolean bypassFilter)
	{
		final boolean isConnected = isCurrentNetworkConnected();
		// nwType is a ConnectivityManager type or -1. IPNetworkType is a NETSTATE value, or -1 for
		// unmapped types.
		final int     nwType      = networkType == USE_CONNECTIVITY_MANAGER_TYPE ? getActiveNetworkType()
				: networkType;
		final int IPNetworkType = valueOfIPNetwork(nwType);
		// Compared before any cached state is updated below.
		final boolean netTypeChanged = (this.mNetworkType != nwType);

		// The filter gets the original networkType, which may be the sentinel, so a delayed event
		// resolves the type again when it runs.
		if (!bypassFilter && lowPassFilterNetworkDrop(isConnected, networkType, context)) return;

		// Connected, but the active network type could not be determined
		if (isConnected && nwType < 0)
		{
			// Leaves all cached state unchanged, including mIsConnected.
			ReportManagerAPI.error(TAG, "onChangedConnectivity | can't get active network type | networkType=" +
					networkType + "; actualNetworkType=" + nwType + "; IPNetworkType=" +
					IPNetworkType + "; isConnected=" + isConnected);
			return;
		}

		mIsConnected = isConnected;

		final HashSet<String> newIpAddrs = PlatformService.getIPAddresses();
		final boolean localIpsChanged = !this.mLocalIpAddrs.equals(newIpAddrs);

		if (this.mIsConnected)
		{
			final String ssid = PlatformService.getWiFiSSID();
			ReportManagerAPI.debug(TAG, "onChangedConnectivity | connected | networkType=" + networkType + "; actualNetworkType=" + nwType + "; IPNetworkType=" + IPNetworkType + "; isConnected=" + this.mIsConnected + "; localIpAddrs=" + this.mLocalIpAddrs + "; newIpAddrs=" + newIpAddrs + "; ssid=" + ssid);
			// Soft handover: same IPs, same type and, for Wi-Fi, the same SSID. It returns without
			// any callback and without changing the forced type.
			if (!localIpsChanged && !netTypeChanged
					&& (
					   this.mNetworkType != ConnectivityManager.TYPE_WIFI
					|| (this.mNetworkType == ConnectivityManager.TYPE_WIFI && this.mWifiSSID.equals(ssid))
				))
			{
				ReportManagerAPI.debug(TAG, "onChangedConnectivity | softhandover");
				return;
			}
			// Save new info
			this.mWifiSSID = (nwType == ConnectivityManager.TYPE_WIFI) ? ssid : "";
			this.mLocalIpAddrs = newIpAddrs;
			this.mNetworkType = nwType;
		}
		else
		{
			ReportManagerAPI.debug(TAG, "onChangedConnectivity | not connected | networkType=" + networkType + "; actualNetworkType=" + nwType + "; IPNetworkType=" + IPNetworkType + "; isConnected=" + this.mIsConnected + "; localIpAddrs=" + this.mLocalIpAddrs + "; newIpAddrs=" + newIpAddrs);
			// Reset cached state
			this.mWifiSSID = "";
			// A fresh empty set, so the next connect sees a change unless it also has no
			// addresses.
			this.mLocalIpAddrs = new HashSet<String>();
			this.mNetworkType = nwType;
		}

		// Keep the reported network type fixed when an explicit type was given,
		// otherwise let it be re-evaluated from the connectivity manager
		if (networkType == USE_CONNECTIVITY_MANAGER_TYPE)
		{
			forceNetworkType(false, USE_CONNECTIVITY_MANAGER_TYPE);
		}
		else
		{
			// While forced, getCurrentNetworkType returns this value instead of asking the
			// connectivity manager, except in airplane mode without Wi-Fi.
			forceNetworkType(true, IPNetworkType);
		}

		if (!this.mIsConnected)
		{
			ReportManagerAPI.debug(TAG, "onChangedConnectivity | IP network changed | IPNetworkType=" + NETSTATE_NONE + "; isConnected=" + this.mIsConnected);
			// Every disconnect that gets past the filter is reported. mLastIPNetworkType keeps its
			// previous value.
			PlatformService.onIPNetworkStateChangedCallback(NETSTATE_NONE, this.mIsConnected);
		}
		else if ((mLastIPNetworkType != IPNetworkType) || localIpsChanged || netTypeChanged)
		{
			// Update cached value
			mLastIPNetworkType = IPNetworkType;

			// In case modem is used, check and update cellular network type if needed
			if (IPNetworkType == NETSTATE_CELLULAR)
			{
				final CellularData.CellularNetworkType cellularNetworkType = PlatformService.getCellularNetworkType();
				// Keeping mCellularNetworkType in step stops cellularNetworkTypeChanged from
				// reporting the same change again.
				if (mCellularNetworkType != cellularNetworkType)
				{
					mCellularNetworkType = cellularNetworkType;

					ReportManagerAPI.debug(TAG, "onChangedConnectivity | cellular connectivity change detected | cellularType=" + cellularNetworkType + ", connected=" + this.mIsConnected);

					PlatformService.onCellularNetworkStateChangedCallback(mCellularNetworkType);
				}
			}

			ReportManagerAPI.debug(TAG, "onChangedConnectivity | IP network changed | IPNetworkType=" + IPNetworkType + "; isConnected=" + this.mIsConnected);

			PlatformService.onIPNetworkStateChangedCallback(IPNetworkType, this.mIsConnected);
		}
	}

	private void forceNetworkType(boolean force, int networkType)
	{
		mOverrideNetworkTypeForce = force;
		mOverrideNetworkTypeValue = networkType;
	}

	private boolean isCurrentNetworkConnected()
	{
		final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Apparently, some devices have the active network info but the
		// getType is returning -1.  So, sanity-check that and make sure the
		// returned network type is > -1, treating that as not connected.
		return ((networkInfo != null) && networkInfo.isConnected() && (networkInfo.getType() > -1));
	}

	private int getCurrentNetworkType()
	{
		// Airplane mode without Wi-Fi takes precedence even over a forced type.
		if (PlatformService.isAirplaneModeOn() && !PlatformService.isUsingWifi(true)) return NETSTATE_NONE;
		if (mOverrideNetworkTypeForce) return mOverrideNetworkTypeValue;

		final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return valueOfIPNetwork(networkInfo == null ? null : networkInfo.getType()); // return current network type
	}

	/**
	 * Bluetooth and Ethernet count as Wi-Fi, null counts as NONE, and unlisted types give -1. For
	 * example, TYPE_MOBILE_HIPRI gives NETSTATE_CELLULAR (1).
	 */
	private static int valueOfIPNetwork(final Integer connectivityType)
	{
		if (connectivityType == null)
		{
			return NETSTATE_NONE;
		}
		else
		{
			switch (connectivityType)
			{
			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_MOBILE_SUPL:
			case ConnectivityManager.TYPE_MOBILE_DUN:
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
				return NETSTATE_CELLULAR;
			case ConnectivityManager.TYPE_WIFI:
			case ConnectivityManager.TYPE_BLUETOOTH:
			case ConnectivityManager.TYPE_ETHERNET:
				return NETSTATE_WIFI;
			default:
				return -1;
			}
		}
	}

	private int getActiveNetworkType()
	{
		final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return (networkInfo == null ? -1
				: networkInfo.getType());
	}

	/**
	 * This method determines whether or not to send the disconnect notification
	 * out to the COM interface.
	 * 
	 * It functions in such a way that a connection must be lost for some time
	 * before it actually does anything with the event.
	 * 
	 * @param isConnected - Indicates the type of event received
	 * @param networkType - The network type to report with the delayed event
	 * @param context - context
	 * 
	 * @return <b>true</b> indicates that the disconnect event should be ignored
	 */
	private synchronized boolean lowPassFilterNetworkDrop(boolean isConnected,
			final int networkType,
			final Context context)
	{
		final boolean ret;
		final Runnable delayedDisconnectionEvent;

		// Despite the name, this holds the last connected state for any network type.
		final boolean lastWiFiIsConnected = mLastIsConnected;
		mLastIsConnected = isConnected;

		ReportManagerAPI.debug(TAG, "lowPassFilterNetworkDrop | isConnected=" + isConnected
				+ ", lastIsConnected=" + lastWiFiIsConnected + ", isDelayedConnectivityChangedEventPosted="
				+ mIsDelayedConnectivityChangedEventPosted + ", networkType=" + networkType);

		delayedDisconnectionEvent = new Runnable()
		{
			@Override
			public void run()
			{
				onChangedConnectivity(networkType, context, true);
			}
		};

		// While a delayed disconnect is pending and both the previous and current states are
		// disconnected, further disconnect events are swallowed.
		if (lastWiFiIsConnected || isConnected || !mIsDelayedConnectivityChangedEventPosted)
		{
			if (lastWiFiIsConnected && !isConnected)
			{
				if (!mIsDelayedConnectivityChangedEventPosted)
				{
					ReportManagerAPI.debug(TAG, "lowPassFilterNetworkDrop | scheduling delayed connectivity loss event");
					// A reconnect within 1000 ms cancels this; otherwise it runs with bypassFilter
					// set. The flag stays set after it runs, so later disconnect broadcasts are
					// dropped until a reconnect clears it.
					mDelayedConnectivityChangedHandler.postDelayed(delayedDisconnectionEvent, 1000);
					mIsDelayedConnectivityChangedEventPosted = true;
				}
				ret = true;
			}
			else
			{
				if (!lastWiFiIsConnected && isConnected)
				{
					// Cancel the "pending" disconnect event to avoid surprising actions.
					ReportManagerAPI.debug(TAG, "lowPassFilterNetworkDrop | cancelling any pending delayed connectivity loss events");
					// A null token clears every callback on this handler, which only this filter
					// posts to.
					mDelayedConnectivityChangedHandler.removeCallbacksAndMessages(null);
					mIsDelayedConnectivityChangedEventPosted = false;
				}
				ret = false;
			}
		}
		else
		{
			ret = true;
		}

		return ret;
	}

	/**
	 * The field initialiser needs the COMLib context to be set when the receiver is constructed.
	 */
	private final ConnectivityManager connectivityManager =
			(ConnectivityManager)COMLibApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	private String mWifiSSID;
	private boolean mLastIsConnected;
	private boolean mIsConnected;
	private CellularData.CellularNetworkType mCellularNetworkType;
	private int mLastIPNetworkType;
	private int mNetworkType;
	private HashSet<String> mLocalIpAddrs;
	private boolean mIsDelayedConnectivityChangedEventPosted = false;
	private boolean mOverrideNetworkTypeForce = false;
	private int mOverrideNetworkTypeValue = USE_CONNECTIVITY_MANAGER_TYPE;
	// Posts the delayed connectivity loss event
	private Handler mDelayedConnectivityChangedHandler;
	private final Object mLock = new Object();
}
