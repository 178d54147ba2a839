/*
 * Answers per-SIM telephony queries by turning a slot index into a subscription id through the
 * device controller's subscription manager, then calling hidden TelephonyManager overloads
 * resolved by reflection in the constructor. Every lookup is done once at construction, so later
 * queries only invoke cached handles. Only the data-state handle may be absent, and then the base
 * implementation answers instead. A subscription id of -1 makes each per-subscription query return
 * a neutral value (idle, unknown, null or false) instead of invoking. Cell location and phone type
 * ignore the slot.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.ISubscriptionManager;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

/**
 * Implementation of TelephonyManagerBase<br>
 * Designed for Android 5.0
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class TelephonyManagerAPI21 extends TelephonyManagerBase {
	/**
	 * Handles taking a long receive a subscription id from the subscription manager, not a slot
	 * index; mGetSimState takes the slot itself and mGetPhoneCount takes no argument.
	 */
	final ReflectionMethod<TelephonyManager, String> mGetLine1Number;
	final ReflectionMethod<TelephonyManager, String> mGetSimOperator;
	final ReflectionMethod<TelephonyManager, String> mGetSubscriberId;
	final ReflectionMethod<TelephonyManager, String> mGetNetworkOperator;
	final ReflectionMethod<TelephonyManager, String> mGetSimSerialNumber;
	final ReflectionMethod<TelephonyManager, Integer> mGetSimState;
	final ReflectionMethod<TelephonyManager, Integer> mGetCallState;
	final ReflectionMethod<TelephonyManager, Integer> mGetPhoneCount;
	final ReflectionMethod<TelephonyManager, Integer> mGetNetworkType;
	final ReflectionMethod<TelephonyManager, Boolean> mIsNetworkRoaming;
	/**
	 * May be null; getCellularDataState checks it before use and falls back to the base class.
	 */
	final ReflectionMethod<TelephonyManager, Integer> mOptionalGetDataState;

	private final TelephonyManager mTelephonyManager;
	private final DeviceController mDeviceController;

	public TelephonyManagerAPI21(Context context, DeviceController deviceController) throws Exception {
		super("TelephonyManagerAPI21", deviceController);

		mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		mDeviceController = deviceController;

		// Each handle is resolved here, before any query runs, using the long subscription-id
		// signatures of this platform level. The constructor declares Exception, so callers must
		// handle construction failing.
		mGetLine1Number = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getLine1NumberForSubscriber", String.class, long.class);
		mGetSimOperator = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getSimOperator", String.class, long.class);
		mGetSubscriberId = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getSubscriberId", String.class, long.class);
		mGetNetworkOperator = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getNetworkOperator", String.class, long.class);
		mGetSimSerialNumber = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getSimSerialNumber", String.class, long.class);
		mGetSimState = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getSimState", int.class, int.class);
		mGetCallState = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getCallState", int.class, long.class);
		mGetPhoneCount = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getPhoneCount", int.class);
		mGetNetworkType = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getNetworkType", int.class, long.class);
		mIsNetworkRoaming = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "isNetworkRoaming", boolean.class, long.class);

		// Loaded as optional, unlike the handles above, so a null result is expected and handled
		// rather than treated as an error.
		mOptionalGetDataState = ReflectionMethod.loadOptionalInstanceMethod(mTelephonyManager, "getDataState", int.class, long.class);
	}

	@Override
	public @Nullable CellLocation getCellLocation(int simId) {
		// The slot is ignored; the public call reports the default SIM's location and may return
		// null.
		return mTelephonyManager.getCellLocation();
	}
	
	@Override
	public int getCellularCallState(int simid) {
		long subId = mDeviceController.getSubscriptionManager().getSubscriptionId(simid);
		// -1 marks a slot with no subscription; reporting idle avoids invoking the hidden method
		// with an invalid id.
		if (subId == -1L) return TelephonyManager.CALL_STATE_IDLE;
		
		return mGetCallState.invoke(subId);
	}
	
	@Override
	public final int getCellularDataState() {
		if (mOptionalGetDataState == null) {
			// if API not available, delegate to default implementation
			return super.getCellularDataState();
		}
		
		// Combines all slots by keeping the highest state code. With DATA_DISCONNECTED 0,
		// DATA_CONNECTING 1 and DATA_CONNECTED 2, slot 0 disconnected and slot 1 connected yield
		// 2. Slots without a subscription are skipped, and with none at all the result stays
		// DATA_DISCONNECTED.
		final int simcount = getSIMCardCount();
		final ISubscriptionManager subMgr = mDeviceController.getSubscriptionManager();
		int dataState = TelephonyManager.DATA_DISCONNECTED;
		
		for (int slotId=0; slotId<simcount; ++slotId) {
			final long subId = subMgr.getSubscriptionId(slotId);
			if (subId == -1L) continue;
			
			final int substate = mOptionalGetDataState.invoke(subId);
			
			if (substate > dataState)
				dataState = substate;
		}
		
		return dataState;
	}
	
	@Override
	public int getCellularNetworkType(int simid) {
		long subId = mDeviceController.getSubscriptionManager().getSubscriptionId(simid);
		if (subId == -1L) return TelephonyManager.NETWORK_TYPE_UNKNOWN;

		return mGetNetworkType.invoke(subId);
	}

	@Override
	@SuppressLint("NewApi")
	public String getDeviceId(int simid) {
		// Passes the slot index straight through, with no subscription lookup or -1 guard.
		return mTelephonyManager.getDeviceId(simid);
	}

	@Override
	public String getLine1Number(int simid) {
		long subId = mDeviceController.getSubscriptionManager().getSubscriptionId(simid);
		// No subscription means no number, so callers must handle null here, as for the other
		// string queries.
		if (subId == -1L) return null;

		return mGetLine1Number.invoke(subId);
	}

	@Override
	public String getNetworkOperator(int simid) {
		long subId = mDeviceController.getSubscriptionManager().getSubscriptionId(simid);
		if (subId == -1L) return null;

		return mGetNetworkOperator.invoke(subId);
	}

	@Override
	public int getPhoneType(int simid) {
		return mTelephonyManager.getPhoneType(); // can only get for default simid
	}

	@Override
	public int getSIMCardCount() {
		// The hidden getPhoneCount gives the slot count, which bounds the loop in
		// getCellularDataState.
		return mGetPhoneCount.invoke();
	}

	@Override
	public int getSIMCardState(int simid) {
		// The SIM state overload takes the slot index itself, so no subscription lookup or -1
		// guard applies.
		return mGetSimState.invoke(simid);
	}

	@Override
	public String getSIMOperator(int simid) {
		long subId = mDeviceController.getSubscriptionManager().getSubscriptionId(simid);
		if (subId == -1L) return null;

		return mGetSimOperator.invoke(subId);
	}
	
	@Override
	public String getSIMSerialNumber(int simid) {
		long subId = mDeviceController.getSubscriptionManager().getSubscriptionId(simid);
		if (subId == -1L) return null;

		return mGetSimSerialNumber.invoke(subId);
	}

	@Override
	public String getSubscriberId(int simid) {
		long subId = mDeviceController.getSubscriptionManager().getSubscriptionId(simid);
		if (subId == -1L) return null;

		return mGetSubscriberId.invoke(subId);
	}

	@Override
	public boolean isNetworkRoaming(int simid) {
		long subId = mDeviceController.getSubscriptionManager().getSubscriptionId(simid);
		// A slot without a subscription is reported as not roaming.
		if (subId == -1L) return false;
		
		return mIsNetworkRoaming.invoke(subId);
	}

	@Override
	@SuppressLint("NewApi")
	public boolean isVoiceCapable() {
		return mTelephonyManager.isVoiceCapable();
	}

	@Override
	public void listen(PhoneStateListener listener, int events, int subId) {
		// listening is not supported by this implementation
	}
}
