/*
 * Forwards per-slot telephony queries to the multi-SIM manager obtained from the "phone_msim"
 * system service, passing slot indices through unchanged. The phone type, network type and SIM
 * operator queries go through ReflectionMethod handles loaded once in the constructor. The
 * standard TelephonyManager serves cell location, voice capability and the phone type fallback.
 * Nothing is cached between calls.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.MSimTelephonyManager;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

class TelephonyManagerMSim extends TelephonyManagerBase {

    public static class ClassLoader {
        // @formatter:off
        static public String[] DEPENDENCIES = new String[] {
            "android.telephony.MSimTelephonyManager",
        };

    }

    private final MSimTelephonyManager mMSimTelephonyManager;
    private final ReflectionMethod<MSimTelephonyManager, Integer> mGetPhoneType;
    private final ReflectionMethod<MSimTelephonyManager, Integer> mGetNetworkType;
    private final ReflectionMethod<MSimTelephonyManager, String> mGetSimOperator;
    private final TelephonyManager mTelephonyManager;

    public TelephonyManagerMSim(final Context context, final DeviceController deviceController) throws Exception {
        super("TelephonyManagerMSim", deviceController);

        mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        mMSimTelephonyManager = (MSimTelephonyManager)context.getSystemService("phone_msim");
        // Exceptions from these lookups propagate out of the constructor. Of the three handles,
        // only mGetPhoneType is tested for null later, in getPhoneType.
        mGetPhoneType = ReflectionMethod.loadOptionalInstanceMethod(mMSimTelephonyManager, "getPhoneType",
                Integer.TYPE, Integer.TYPE);
        mGetNetworkType = ReflectionMethod.loadPolimorphicMethod(mMSimTelephonyManager, "getNetworkType",
                Integer.TYPE, Integer.TYPE);
        mGetSimOperator = ReflectionMethod.loadInstanceMethod(mMSimTelephonyManager, "getSimOperator",
                String.class, Integer.TYPE);
    }

    @Override
    @Nullable
    public CellLocation getCellLocation(int slotId) {
        // the slot is ignored; the default telephony manager is used
        return mTelephonyManager.getCellLocation();
    }

    @Override
    public int getCellularCallState(int slotId) {
        // Slot indices reach the multi-SIM manager exactly as given, with no range check in this
        // class.
        return mMSimTelephonyManager.getCallState(slotId);
    }

    @Override
    public int getCellularNetworkType(int slotId) {
        // The handle was loaded with loadPolimorphicMethod; its Integer result is unboxed into the
        // int returned here.
        return mGetNetworkType.invoke(slotId);
    }

    @Override
    public String getDeviceId(int slotId) {
        return mMSimTelephonyManager.getDeviceId(slotId);
    }

    @Override
    public String getLine1Number(int slotId) {
        return mMSimTelephonyManager.getLine1Number(slotId);
    }

    @Override
    public String getNetworkOperator(int slotId) {
        return mMSimTelephonyManager.getNetworkOperator(slotId);
    }

    @Override
    public int getPhoneType(int slotId) {
        // SubscriptionManager.INVALID_SUBSCRIPTION_ID is -1, so a slot of -1 also takes the
        // default-manager path even when the reflective method exists.
        if (mGetPhoneType == null || slotId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            // getPhoneType(int) not available or no slot given: use the method without a slot
            return mTelephonyManager.getPhoneType();
        }
        return mGetPhoneType.invoke(slotId);
    }

    @Override
    public int getSIMCardCount() {
        // Queried from the multi-SIM manager on every call; unlike the HTC and MediaTek classes,
        // no count is cached.
        return mMSimTelephonyManager.getPhoneCount();
    }

    @Override
    public int getSIMCardState(int slotId) {
        return mMSimTelephonyManager.getSimState(slotId);
    }

    @Override
    public String getSIMOperator(int slotId) {
        // called through the reflection method loaded in the constructor
        return mGetSimOperator.invoke(slotId);
    }

    @Override
    public String getSIMSerialNumber(int slotId) {
        return mMSimTelephonyManager.getSimSerialNumber(slotId);
    }

    @Override
    public String getSubscriberId(int slotId) {
        return mMSimTelephonyManager.getSubscriberId(slotId);
    }

    @Override
    public boolean isNetworkRoaming(int slotId) {
        return mMSimTelephonyManager.isNetworkRoaming(slotId);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean isVoiceCapable() {
        return mTelephonyManager.isVoiceCapable();
    }

    /**
     * Nothing is registered, so callers get no state callbacks for any slot.
     */
    @Override
    public void listen(final PhoneStateListener listener, final int events, final int slot) {
        // Not implemented
    }
}
