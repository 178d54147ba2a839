/*
 * Routes per-slot telephony queries to the MediaTek TelephonyManagerEx, passing slot indices
 * through unchanged. The standard TelephonyManager is kept for voice capability and the slot-count
 * fallbacks. getSIMCardCount works out the slot count in three stages (cache, reflective
 * getPhoneCount, device-ID probing) and stores it in mCachedPhoneCount. getCellularDataState polls
 * that many slots. getPhoneType falls back on the class of the slot's cell location when the
 * extension reports no phone type.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.mediatek.telephony.TelephonyManagerEx;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

import java.util.HashSet;

class TelephonyManagerMediaTek extends TelephonyManagerBase {

    public static class ClassLoader {
        // @formatter:off
        public static String[] DEPENDENCIES = new String[] {
                "com.mediatek.telephony.TelephonyManagerEx",
        };

    }

    /**
     * -1 until getSIMCardCount first computes the count; afterwards it stays fixed for this
     * instance.
     */
    private int mCachedPhoneCount;
    /**
     * Handle for TelephonyManager.getPhoneCount, tested for null in getSIMCardCount, which then
     * falls back to probing device IDs.
     */
    final ReflectionMethod<TelephonyManager, Integer> mOptionalGetPhoneCount;
    private final TelephonyManager mTelephonyManager;
    private final TelephonyManagerEx mTelephonyManagerEx;

    public TelephonyManagerMediaTek(final Context context, final DeviceController deviceController) throws Exception {
        super("TelephonyManagerMediaTek", deviceController);

        mCachedPhoneCount = -1;
        mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManagerEx = TelephonyManagerEx.getDefault();
        mOptionalGetPhoneCount = ReflectionMethod.loadOptionalInstanceMethod(mTelephonyManager, "getPhoneCount",
                Integer.TYPE);
    }

    @Override
    @Nullable
    public CellLocation getCellLocation(int slotId) {
        return mTelephonyManagerEx.getCellLocation(slotId);
    }

    @Override
    public int getCellularCallState(int slotId) {
        return mTelephonyManagerEx.getCallState(slotId);
    }

    @Override
    public int getCellularDataState() {
        final int phoneCount = getSIMCardCount();
        // Keeps the largest data state value across slots 0 to count-1, so a count of 0 yields
        // DATA_DISCONNECTED.
        int dataState = TelephonyManager.DATA_DISCONNECTED;
        for (int phoneIndex = 0; phoneIndex < phoneCount; ++phoneIndex) {
            int state = mTelephonyManagerEx.getDataState(phoneIndex);
            if (state > dataState) {
                dataState = state;
            }
        }
        return dataState;
    }

    @Override
    public int getCellularNetworkType(int slotId) {
        return mTelephonyManagerEx.getNetworkType(slotId);
    }

    @Override
    public String getDeviceId(int slotId) {
        return mTelephonyManagerEx.getDeviceId(slotId);
    }

    @Override
    public String getLine1Number(int slotId) {
        return mTelephonyManagerEx.getLine1Number(slotId);
    }

    @Override
    public String getNetworkOperator(int slotId) {
        return mTelephonyManagerEx.getNetworkOperator(slotId);
    }

    @Override
    public int getPhoneType(int slotId) {
        int result = mTelephonyManagerEx.getPhoneType(slotId);
        if (result != TelephonyManager.PHONE_TYPE_NONE) {
            return result;
        }
        // Example: if the extension reports PHONE_TYPE_NONE but the slot's cell location is a
        // GsmCellLocation, PHONE_TYPE_GSM is returned. A null or other location leaves
        // PHONE_TYPE_NONE, since instanceof is false for null.
        CellLocation cellLocation = mTelephonyManagerEx.getCellLocation(slotId);
        if (cellLocation instanceof GsmCellLocation) {
            return TelephonyManager.PHONE_TYPE_GSM;
        }
        if (cellLocation instanceof CdmaCellLocation) {
            return TelephonyManager.PHONE_TYPE_CDMA;
        }
        return result;
    }

    @Override
    public int getSIMCardCount() {
        if (mCachedPhoneCount != -1) {
            return mCachedPhoneCount;
        }

        // The reflective getPhoneCount result is cached as returned, including 0, and device-ID
        // probing is skipped entirely.
        if (mOptionalGetPhoneCount != null) {
            mCachedPhoneCount = mOptionalGetPhoneCount.invoke();
            return mCachedPhoneCount;
        }

        // get number of sim slots in the device
        String deviceId = getDeviceId(0);
        // Without a slot-0 ID, the standard manager's device ID decides between 0 and 1 slots.
        if (TextUtils.isEmpty(deviceId)) {
            // no device id means no phone
            mCachedPhoneCount = (TextUtils.isEmpty(mTelephonyManager.getDeviceId()) ? 0 : 1);
            return mCachedPhoneCount;
        }

        // save all imei from all sim cards
        HashSet<String> deviceIDs = new HashSet<>();

        // Counts distinct IDs from slot 0 upward, stopping at the first empty or repeated one. IDs
        // "X", "X" give 1, while "X", "Y" followed by an empty ID give 2.
        for (int i = 0; ;) {
            deviceIDs.add(deviceId);
            deviceId = getDeviceId(++i);
            if (TextUtils.isEmpty(deviceId)) {
                break;
            }
            if (deviceIDs.contains(deviceId)) {
                break;
            }
        }
        mCachedPhoneCount = deviceIDs.size();
        return mCachedPhoneCount;

    }
    @Override
    public int getSIMCardState(int slotId) {
        return mTelephonyManagerEx.getSimState(slotId);
    }

    @Override
    public String getSIMOperator(int slotId) {
        return mTelephonyManagerEx.getSimOperator(slotId);
    }

    @Override
    public String getSIMSerialNumber(int slotId) {
        return mTelephonyManagerEx.getSimSerialNumber(slotId);
    }

    @Override
    public String getSubscriberId(int slotId) {
        return mTelephonyManagerEx.getSubscriberId(slotId);
    }

    @Override
    public boolean isNetworkRoaming(int slotId) {
        return mTelephonyManagerEx.isNetworkRoaming(slotId);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean isVoiceCapable() {
        return mTelephonyManager.isVoiceCapable();
    }

    @Override
    public void listen(final PhoneStateListener listener, final int events, int slot) {
        // the slot is passed to the api as is
        mTelephonyManagerEx.listen(listener, events, slot);
    }

}
