/*
 * Answers per-SIM telephony queries by asking the platform SubscriptionManager for the active
 * subscription in a slot and passing its int id to hidden TelephonyManager overloads resolved by
 * reflection in the constructor. A slot with no active subscription yields a neutral value (idle,
 * unknown, null or false) instead of an invocation. Roaming and SIM count come from public
 * SubscriptionManager calls rather than reflection. SIM change monitoring adds a
 * subscription-change listener on top of the base class monitoring, and each change reruns the
 * base class's refreshHardSIMs.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

/**
 * Implementation of TelephonyManagerBase<br>
 * This implementation is designed for Android 5.1
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
class TelephonyManagerAPI22 extends TelephonyManagerBase {
	final ReflectionMethod<TelephonyManager, String> mGetLine1Number;
	final ReflectionMethod<TelephonyManager, String> mGetSimOperator;
	final ReflectionMethod<TelephonyManager, String> mGetSubscriberId;
	final ReflectionMethod<TelephonyManager, String> mGetNetworkOperator;
	final ReflectionMethod<TelephonyManager, String> mGetSimSerialNumber;
	final ReflectionMethod<TelephonyManager, Integer> mGetSimState;
	final ReflectionMethod<TelephonyManager, Integer> mGetCallState;
	final ReflectionMethod<TelephonyManager, Integer> mGetNetworkType;

	private final TelephonyManager mTelephonyManager;
	private final SubscriptionManager mSubscriptionManager;
	/**
	 * Kept as a field so unmonitorSIMCardChanges removes the same instance that
	 * monitorSIMCardChanges registered.
	 */
	private SubscriptionManager.OnSubscriptionsChangedListener mSubChangedListener;

	public TelephonyManagerAPI22(Context context, DeviceController deviceController) throws Exception {
		super("TelephonyManagerAPI22", deviceController);

		mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		mSubscriptionManager = SubscriptionManager.from(context);
		mSubChangedListener = new SubscriptionManager.OnSubscriptionsChangedListener() {
			@Override
			public void onSubscriptionsChanged() {
				super.onSubscriptionsChanged();
				// Each subscription change reruns the base class's SIM refresh, so cached SIM data
				// follows insertions and removals.
				refreshHardSIMs();
			}
		};

		// Subscription ids are int here, unlike the long overloads used for Android 5.0, and the
		// network operator uses the getNetworkOperatorForSubscription name.
		mGetLine1Number = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getLine1NumberForSubscriber", String.class, int.class);
		mGetSimOperator = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getSimOperator", String.class, int.class);
		mGetSubscriberId = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getSubscriberId", String.class, int.class);
		mGetNetworkOperator = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getNetworkOperatorForSubscription", String.class, int.class);
		mGetSimSerialNumber = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getSimSerialNumber" , String.class, int.class);
		mGetSimState = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getSimState", int.class, int.class);
		mGetCallState = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getCallState", int.class, int.class);
		mGetNetworkType = ReflectionMethod.loadInstanceMethod(mTelephonyManager, "getNetworkType", int.class, int.class);
	}

	@Override
	public @Nullable CellLocation getCellLocation(int simId) {
		return mTelephonyManager.getCellLocation();
	}

	@Override
	public int getCellularCallState(int simid) {
		// Null when the slot has no active subscription, so the call state falls back to idle
		// without invoking.
		SubscriptionInfo si = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simid);
		if (si == null) return TelephonyManager.CALL_STATE_IDLE;

		return mGetCallState.invoke(si.getSubscriptionId());
	}

	@Override
	public int getCellularNetworkType(int simid) {
		final SubscriptionInfo si = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simid);
		if (si == null) return TelephonyManager.NETWORK_TYPE_UNKNOWN;

		return mGetNetworkType.invoke(si.getSubscriptionId());
	}

	@Override
	@SuppressLint("NewApi")
	public String getDeviceId(int simid) {
		// Passes the slot index straight through, with no subscription lookup.
		return mTelephonyManager.getDeviceId(simid);
	}

	@Override
	public String getLine1Number(int simid) {
		final SubscriptionInfo si = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simid);
		if (si == null) return null;

		return mGetLine1Number.invoke(si.getSubscriptionId());
	}

	@Override
	public String getNetworkOperator(int simid) {
		final SubscriptionInfo si = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simid);
		if (si == null) return null;

		return mGetNetworkOperator.invoke(si.getSubscriptionId());
	}

	@Override
	public int getPhoneType(int simid) {
		return mTelephonyManager.getPhoneType(); // can only get for default simid
	}

	@Override
	public int getSIMCardCount() {
		// Returns the maximum number of subscriptions that can be active, a capacity that can
		// exceed the SIMs present; queries on an empty slot then hit the null guards.
		return mSubscriptionManager.getActiveSubscriptionInfoCountMax();
	}

	@Override
	public int getSIMCardState(int simid) {
		// Takes the slot index directly, with no subscription lookup or null guard.
		return mGetSimState.invoke(simid);
	}

	@Override
	public String getSIMOperator(int simid) {
		final SubscriptionInfo si = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simid);
		if (si == null) return null;

		return mGetSimOperator.invoke(si.getSubscriptionId());
	}

	@Override
	public String getSIMSerialNumber(int simid) {
		final SubscriptionInfo si = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simid);
		if (si == null) return null;

		return mGetSimSerialNumber.invoke(si.getSubscriptionId());
	}

	@Override
	public String getSubscriberId(int simid) {
		final SubscriptionInfo si = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simid);
		if (si == null) return null;

		return mGetSubscriberId.invoke(si.getSubscriptionId());
	}
	
	@Override
	public boolean isNetworkRoaming(int simid) {
		final SubscriptionInfo si = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simid);
		if (si == null) return false;
		
		// Roaming uses the public per-subscription call rather than a reflected handle.
		return mSubscriptionManager.isNetworkRoaming(si.getSubscriptionId());
	}

	@Override
	public boolean isVoiceCapable() {
		return mTelephonyManager.isVoiceCapable();
	}

	@Override
	public void listen(PhoneStateListener listener, int events, int subId) {
		// listening is not supported by this implementation
	}

	/*
	 * TelephonyManagerBase
	 */
	@Override
	protected final void monitorSIMCardChanges(Context context) {
		// Base monitoring starts first, then the subscription listener is added; a matching
		// unmonitorSIMCardChanges call removes it again.
		super.monitorSIMCardChanges(context);
		mSubscriptionManager.addOnSubscriptionsChangedListener(mSubChangedListener);
	}

	@Override
	protected final void unmonitorSIMCardChanges(Context context) {
		super.unmonitorSIMCardChanges(context);
		// Must pass the same mSubChangedListener instance that monitorSIMCardChanges added, or the
		// listener stays registered.
		mSubscriptionManager.removeOnSubscriptionsChangedListener(mSubChangedListener);
	}
}
