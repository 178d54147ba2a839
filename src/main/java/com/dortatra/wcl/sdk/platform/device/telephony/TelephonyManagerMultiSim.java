/*
 * Serves each telephony query through a per-slot MultiSimTelephonyManager fetched on every call by
 * getDefaultHelper. That helper invokes the static getDefault(int) reflectively and falls back to
 * the no-argument getDefault when the slot is out of range or the call throws. The slot count is
 * read from MultiSimManager once, at construction. It bounds both getDefaultHelper and the polling
 * loop in getCellularDataState. Voice capability always uses the no-argument manager.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.MultiSimTelephonyManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

import com.samsung.android.telephony.MultiSimManager;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

class TelephonyManagerMultiSim extends TelephonyManagerBase {

    public static class ClassLoader {
        // @formatter:off
        public static String[] DEPENDENCIES = new String[] {
            "android.telephony.MultiSimTelephonyManager",
            "com.samsung.android.telephony.MultiSimManager",
        };

    }

    private final ReflectionMethod<MultiSimTelephonyManager, MultiSimTelephonyManager> mGetDefault;
    private final ReflectionMethod<MultiSimTelephonyManager, MultiSimTelephonyManager> mGetDefaultNoSlot;

    /**
     * Fixed at construction, so a later change in the reported slot count is not picked up.
     */
    private final int mSimSlotCount;

    public TelephonyManagerMultiSim(final Context context, final DeviceController deviceController) throws Exception {
        super("TelephonyManagerMultiSim", deviceController);

        mSimSlotCount = MultiSimManager.getSimSlotCount();
        // Exceptions from MultiSimManager or from either static method lookup propagate out of the
        // constructor.
        mGetDefault = ReflectionMethod.loadStaticMethod(MultiSimTelephonyManager.class, "getDefault",
                MultiSimTelephonyManager.class, Integer.TYPE);
        mGetDefaultNoSlot = ReflectionMethod.loadStaticMethod(MultiSimTelephonyManager.class, "getDefault",
                MultiSimTelephonyManager.class);
    }

    private MultiSimTelephonyManager getDefaultHelper(int slotId) {
        // Only slots from 0 to count-1 try the slot-specific overload. With 2 slots, slot 1 calls
        // getDefault(1), while -1 or 2 go straight to getDefault().
        if (slotId >= 0 && slotId < mSimSlotCount) {
            try {
                // The ArrayIndexOutOfBoundsException handler must stay before the Throwable
                // handler, because Java rejects a catch for a subclass placed after its
                // superclass. Both handlers only log and then fall through to the no-argument
                // manager.
                return mGetDefault.invoke(slotId);
            } catch (ArrayIndexOutOfBoundsException e) {
                // index rejected: fall back to the no-parameter method
                ReportManagerAPI.error("TelephonyManagerMultiSim", "unexpected index: " + slotId + " exception: ", e);
            } catch (Throwable e) {
                // just handle error and call no parameter method
                ReportManagerAPI.error("TelephonyManagerMultiSim", "error: ", e);
            }
        }
        // Reached for out-of-range slots and after a failed slot lookup; an exception thrown here
        // is not caught.
        return mGetDefaultNoSlot.invoke();
    }

    @Override
    @Nullable
    public CellLocation getCellLocation(int slotId) {
        return getDefaultHelper(slotId).getCellLocation();
    }

    @Override
    public int getCellularCallState(int slotId) {
        return getDefaultHelper(slotId).getCallState();
    }

    @Override
    public int getCellularDataState() {
        final int phoneCount = getSIMCardCount();
        // Keeps the largest data state value over all slots, so with zero slots DATA_DISCONNECTED
        // is returned.
        int dataState = TelephonyManager.DATA_DISCONNECTED;
        for (int phoneIndex = 0; phoneIndex < phoneCount; ++phoneIndex) {
            int state = getDefaultHelper(phoneIndex).getDataState();
            if (state > dataState) {
                dataState = state;
            }
        }
        return dataState;
    }

    @Override
    public int getCellularNetworkType(int slotId) {
        return getDefaultHelper(slotId).getNetworkType();
    }

    @Override
    public String getDeviceId(int slotId) {
        return getDefaultHelper(slotId).getDeviceId();
    }

    @Override
    public String getLine1Number(int slotId) {
        return getDefaultHelper(slotId).getLine1Number();
    }

    @Override
    public String getNetworkOperator(int slotId) {
        return getDefaultHelper(slotId).getNetworkOperator();
    }

    @Override
    public int getPhoneType(int slotId) {
        return getDefaultHelper(slotId).getPhoneType();
    }

    @Override
    public int getSIMCardCount() {
        // number of sim slots reported by MultiSimManager
        return mSimSlotCount;
    }

    @Override
    public int getSIMCardState(int slotId) {
        return getDefaultHelper(slotId).getSimState();
    }

    @Override
    public String getSIMOperator(int slotId) {

        return getDefaultHelper(slotId).getSimOperator();
    }

    @Override
    public String getSIMSerialNumber(int slotId) {
        return getDefaultHelper(slotId).getSimSerialNumber();
    }

    @Override
    public String getSubscriberId(int slotId) {
        return getDefaultHelper(slotId).getSubscriberId();
    }

    @Override
    public boolean isNetworkRoaming(int slotId) {
        return getDefaultHelper(slotId).isNetworkRoaming();
    }

    @Override
    public boolean isVoiceCapable() {
        return mGetDefaultNoSlot.invoke().isVoiceCapable();
    }

    @Override
    public void listen(final PhoneStateListener listener, final int events, final int slot) {
        // The listener is registered on the slot's manager, or on the default manager when the
        // slot is out of range or its lookup fails.
        getDefaultHelper(slot).listen(listener, events);
    }

}
