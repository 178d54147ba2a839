/*
 * Wraps the Android TelephonyManager and SubscriptionManager for API 23 behind the
 * TelephonyManagerBase contract, so callers get device, SIM and network details without handling
 * permissions or per-SIM plumbing themselves. Most methods first check READ_PHONE_STATE and return
 * a fixed fallback (null, zero, false, idle, unknown or absent) when it is not granted, so callers
 * cannot tell a denied permission from a genuinely empty answer. Per-SIM queries turn a slot index
 * into the active SubscriptionInfo for that slot, then pass its subscription id to
 * TelephonyManager methods reached through ReflectionMethod fields that are resolved when the
 * object is built. A subscription-change listener, added and removed by monitorSIMCardChanges and
 * unmonitorSIMCardChanges, calls the base class's refreshHardSIMs.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.CellularData;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

import java.util.Collections;
import java.util.List;

/**
 * TargetApi only silences lint for the API 23 calls used below, such as getDeviceId(int) and the
 * subscription lookups; it adds no runtime check, so this class must only be created on API 23 or
 * later.
 */
@TargetApi(Build.VERSION_CODES.M)
class TelephonyManagerAPI23 extends TelephonyManagerBase
{
    /*
     *  Telephony Manager instance
     */
    private final TelephonyManager mTelephonyManager;

    /*
     * Subscription Manager instance
     */
    private final SubscriptionManager mSubscriptionManager;

    /*
     * Subs changes listener
     */
    private SubscriptionManager.OnSubscriptionsChangedListener mSubChangedListener = new SubscriptionManager.OnSubscriptionsChangedListener()
    {
        // Only fires after monitorSIMCardChanges has registered this listener with the
        // SubscriptionManager.
        @Override
        public void onSubscriptionsChanged()
        {
            super.onSubscriptionsChanged();

            // Delegates to the base class every time the set of active subscriptions changes,
            // whether a SIM is inserted, removed or swapped.
            refreshHardSIMs();
        }
    };

    // Hidden method from TelephonyManager : getLine1NumberForSubscriber
    private final ReflectionMethod<TelephonyManager,String> mGetLine1Number = ReflectionMethod.loadClassMethod(TelephonyManager.class, "getLine1NumberForSubscriber", String.class, int.class);

    // Hidden method from TelephonyManager : getSimOperator
    private final ReflectionMethod<TelephonyManager,String> mGetSimOperator = ReflectionMethod.loadClassMethod(TelephonyManager.class, "getSimOperator", String.class, int.class);

    // Hidden method from TelephonyManager : getSubscriberId
    private final ReflectionMethod<TelephonyManager,String> mGetSubscriberId = ReflectionMethod.loadClassMethod(TelephonyManager.class, "getSubscriberId", String.class, int.class);

    // Hidden method from TelephonyManager : getNetworkOperatorForSubscription
    private final ReflectionMethod<TelephonyManager,String> mGetNetworkOperator = ReflectionMethod.loadClassMethod(TelephonyManager.class, "getNetworkOperatorForSubscription", String.class, int.class);

    // Hidden method from TelephonyManager : getSimSerialNumber
    private final ReflectionMethod<TelephonyManager,String> mGetSimSerialNumber = ReflectionMethod.loadClassMethod(TelephonyManager.class, "getSimSerialNumber", String.class, int.class);

    // Hidden method from TelephonyManager : getSimState
    private final ReflectionMethod<TelephonyManager,Integer> mGetSimState = ReflectionMethod.loadClassMethod(TelephonyManager.class, "getSimState", int.class, int.class);

    // Hidden method from TelephonyManager : getCallState
    private final ReflectionMethod<TelephonyManager,Integer> mGetCallState = ReflectionMethod.loadClassMethod(TelephonyManager.class, "getCallState", int.class, int.class);

    // Hidden method from TelephonyManager : getNetworkType
    private final ReflectionMethod<TelephonyManager,Integer> mGetNetworkType = ReflectionMethod.loadClassMethod(TelephonyManager.class, "getNetworkType", int.class, int.class);


    /**
     * Constructor
     *
     * @param context			                    Application context
     * @param deviceController				        device controller instance
     * @throws Exception        If an exception occurs when reflecting a method
     */
    public TelephonyManagerAPI23(Context context, DeviceController deviceController) throws Exception
    {
        // The reflected method fields are initialised before the rest of this constructor runs, so
        // a failed lookup can surface as the declared Exception before either manager is obtained.
        super("TelephonyManagerAPI23", deviceController);

        mTelephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

        // Used to turn slot indexes into subscription ids for the reflected per-SIM calls.
        mSubscriptionManager = SubscriptionManager.from(context);
    }


    /**
     * Returns an empty list rather than null when a permission is missing, but the underlying call
     * may itself return null, hence the Nullable annotation.
     */
    @Override
    @SuppressWarnings({"deprecation"})
    @Nullable
    public List<CellInfo> getAllCellInfo()
    {
        // Both the phone-state gate and the location gate below must pass; failing either gives
        // the same empty result.
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return Collections.emptyList();

        // Either coarse or fine location access is enough
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)
            return Collections.emptyList();

        return mTelephonyManager.getAllCellInfo();
    }


    /**
     * Reports the default subscription's call state mapped to the SDK enum; a denied permission is
     * reported as IDLE, the same as a real idle line.
     */
    @Override
    public CellularData.CellularCallState getCallState()
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return CellularData.CellularCallState.IDLE;

        return convertCellularCallState(mTelephonyManager.getCallState());
    }


    /**
     * The slot index is ignored; the location always comes from the default subscription, and null
     * is returned when the phone-state permission or both location permissions are missing.
     */
    @Override
    @Nullable
    public CellLocation getCellLocation(int simIndex)
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return null;

        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED)
            return mTelephonyManager.getCellLocation();
        else
            return null;
    }


    /**
     * Unlike getCallState, this returns the raw TelephonyManager constant for one slot, with no
     * conversion.
     */
    @Override
    public int getCellularCallState(int simIndex)
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return TelephonyManager.CALL_STATE_IDLE;

        // For example, with slot 1 empty this lookup returns null and the method reports
        // CALL_STATE_IDLE without making the reflected call.
        SubscriptionInfo simInfo = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simIndex);

        if(simInfo == null)
            return TelephonyManager.CALL_STATE_IDLE;
        else
            return mGetCallState.invoke(mTelephonyManager, simInfo.getSubscriptionId());
    }


    /**
     * Data state of the default subscription; DATA_DISCONNECTED doubles as the fallback when the
     * permission is missing.
     */
    @Override
    public int getCellularDataState()
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return TelephonyManager.DATA_DISCONNECTED;

        return mTelephonyManager.getDataState();
    }


    /**
     * Returns the raw TelephonyManager network type for one slot, whereas getNetworkType converts
     * its value through convertCellularNetworkType.
     */
    @Override
    public int getCellularNetworkType(int simIndex)
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;

        // An empty or inactive slot has no SubscriptionInfo and yields NETWORK_TYPE_UNKNOWN.
        SubscriptionInfo simInfo = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simIndex);

        if(simInfo == null)
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        else
            return mGetNetworkType.invoke(mTelephonyManager, simInfo.getSubscriptionId());
    }


    /**
     * The slot index goes straight to the public getDeviceId(int) with no subscription lookup.
     */
    @Override
    public String getDeviceId(int simIndex)
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return null;

        return mTelephonyManager.getDeviceId(simIndex);
    }


    /**
     * The number is read for the subscription in this slot, so an empty slot gives null rather
     * than the default line's number.
     */
    @Override
    public String getLine1Number(int simIndex)
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return null;

        SubscriptionInfo simInfo = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simIndex);

        if(simInfo == null)
            return null;
        else
            return mGetLine1Number.invoke(mTelephonyManager, simInfo.getSubscriptionId());
    }


    /**
     * Reads the line number of the default subscription only, unlike getLine1Number, which takes a
     * slot.
     */
    @Override
    public String getMSISDN()
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return null;

        return mTelephonyManager.getLine1Number();
    }


    /**
     * Operator of the network the default subscription is registered on; see
     * getNetworkOperator(int) for a specific slot.
     */
    @Override
    public String getNetworkOperator()
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return null;

        return mTelephonyManager.getNetworkOperator();
    }


    /**
     * A denied permission returns a literal 0 that is not passed through
     * convertCellularNetworkType, so it need not match the converted value for an unknown type.
     */
    @Override
    public int getNetworkType()
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return 0;

        return convertCellularNetworkType(mTelephonyManager.getNetworkType());
    }


    /**
     * No permission check is needed here because the count is kept by the base class; reading it
     * under the mHardSIMs lock keeps it consistent with whatever updates that state under the same
     * lock.
     */
    @Override
    public int getNumberOfHardSIMs()
    {
        synchronized (mHardSIMs)
        {
            return mNumberOfHardSIMs;
        }
    }


    /**
     * The slot index is ignored and the radio type of the default phone is returned.
     */
    @Override
    public int getPhoneType(int simIndex)
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return TelephonyManager.PHONE_TYPE_NONE;

        return mTelephonyManager.getPhoneType();
    }


    /**
     * Gives the maximum number of active subscriptions the device can hold, not the number of SIMs
     * currently present.
     */
    @Override
    public int getSIMCardCount()
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return 0;

        return mSubscriptionManager.getActiveSubscriptionInfoCountMax();
    }


    /**
     * The slot index is passed to the reflected getSimState as is, with no subscription lookup,
     * unlike the other reflected per-SIM calls.
     */
    @Override
    public int getSIMCardState(int simIndex)
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return TelephonyManager.SIM_STATE_UNKNOWN;

        return mGetSimState.invoke(mTelephonyManager, simIndex);
    }


    @Override
    public String getSIMOperator(int simIndex)
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return null;

        SubscriptionInfo simInfo = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simIndex);

        if(simInfo == null)
            return null;
        else
            return mGetSimOperator.invoke(mTelephonyManager, simInfo.getSubscriptionId());
    }


    @Override
    public String getSIMSerialNumber(int simIndex)
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return null;

        SubscriptionInfo simInfo = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simIndex);

        if(simInfo == null)
            return null;
        else
            return mGetSimSerialNumber.invoke(mTelephonyManager, simInfo.getSubscriptionId());
    }


    /**
     * SIM state of the default slot mapped to the SDK enum; a denied permission reads as
     * STATE_ABSENT.
     */
    @Override
    public SIMSlotInfo.SIMState getSIMState()
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return SIMSlotInfo.SIMState.STATE_ABSENT;

        return convertSIMSate(mTelephonyManager.getSimState());
    }


    /**
     * Returns null both when the permission is missing and when the slot has no active
     * subscription.
     */
    @Override
    public String getSubscriberId(int simIndex)
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return null;

        SubscriptionInfo simInfo = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simIndex);

        if(simInfo == null)
            return null;
        else
            return mGetSubscriberId.invoke(mTelephonyManager, simInfo.getSubscriptionId());
    }


    /**
     * Roaming flag of the default subscription only; see isNetworkRoaming(int) for a specific
     * slot.
     */
    @Override
    public boolean isNetworkRoaming()
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return false;

        return mTelephonyManager.isNetworkRoaming();
    }


    /**
     * Whether the device supports voice calls at all, regardless of SIM state.
     */
    @Override
    public boolean isVoiceCapable()
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return false;

        return mTelephonyManager.isVoiceCapable();
    }


    /**
     * Without the permission the listener is silently never registered, so the caller receives no
     * callbacks and no error.
     */
    @Override
    public void listen(PhoneStateListener phoneStateListener, int events)
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return;

        mTelephonyManager.listen(phoneStateListener, events);
    }


    /**
     * Per-subscription listening is not supported at this level; callers get no callbacks and no
     * error.
     */
    @Override
    public void listen(PhoneStateListener phoneStateListener, int events, int subId)
    {
        // No-op on this API level
    }

    /**
     * The base setup runs first and still runs when the permission is missing; only the
     * subscription listener is skipped then.
     */
    @Override
    protected final void monitorSIMCardChanges(Context context)
    {
        super.monitorSIMCardChanges(context);

        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return;

        mSubscriptionManager.addOnSubscriptionsChangedListener(mSubChangedListener);
    }


    /**
     * Mirrors monitorSIMCardChanges: base teardown first, then the listener is removed only while
     * the permission is granted.
     */
    @Override
    protected final void unmonitorSIMCardChanges(Context context)
    {
        super.unmonitorSIMCardChanges(context);

        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return;

        mSubscriptionManager.removeOnSubscriptionsChangedListener(mSubChangedListener);
    }


    /**
     * Per-slot version of getNetworkOperator, reading the operator through the reflected method
     * for the slot's subscription id.
     */
    @Override
    public String getNetworkOperator(int simIndex)
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return null;

        SubscriptionInfo simInfo = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simIndex);

        if(simInfo == null)
            return null;
        else
            return mGetNetworkOperator.invoke(mTelephonyManager, simInfo.getSubscriptionId());
    }


    /**
     * Uses the public SubscriptionManager.isNetworkRoaming for the slot's subscription id rather
     * than reflection; an empty slot counts as not roaming.
     */
    @Override
    public boolean isNetworkRoaming(int simIndex)
    {
        if(ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            return false;

        SubscriptionInfo simInfo = mSubscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(simIndex);

        return ((simInfo != null) && (mSubscriptionManager.isNetworkRoaming(simInfo.getSubscriptionId())));
    }
}
