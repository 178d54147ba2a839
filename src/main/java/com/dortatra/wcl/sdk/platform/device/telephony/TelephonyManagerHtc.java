/*
 * Adapts the HTC dual-phone service to the TelephonyManagerBase interface, so callers address SIMs
 * as slot 0 or 1. Most per-slot queries turn the slot into an HTC phone type with
 * convertSlotIdToPhoneType and call the matching Ext method. The SIM (ICC) queries turn it into 10
 * or 11 with convertSlotIdToPhoneSlot instead. The standard TelephonyManager is used only for
 * isVoiceCapable and for the no-device-ID fallback in getSIMCardCount. getSIMCardCount caches its
 * answer in mCachedPhoneCount, and getCellularDataState uses that count to decide which slots to
 * poll.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.htc.service.HtcTelephonyManager;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.HashSet;

class TelephonyManagerHtc extends TelephonyManagerBase {

    public static class ClassLoader {
        // @formatter:off
        public static String[] DEPENDENCIES = new String[] {
                "com.htc.service.HtcTelephonyManager",
        };

    }

    /**
     * Slot count found by getSIMCardCount; -1 means it has not been computed yet, and once set it
     * is never recomputed for this instance.
     */
    private int mCachedPhoneCount;

    private final HtcTelephonyManager mHtcTelephonyManager;
    private TelephonyManager mTelephonyManager;

    public TelephonyManagerHtc(final Context context, final DeviceController deviceController) throws Exception {
        super("TelephonyManagerHtc", deviceController);

        mCachedPhoneCount = -1;
        // Any exception from obtaining the HTC service or from the query below leaves the
        // constructor through its throws clause, so no instance is created.
        mHtcTelephonyManager = HtcTelephonyManager.getDefault();
        mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // result unused; the HTC service is queried once with the main phone type
        mHtcTelephonyManager.getDeviceIdExt(convertSlotIdToPhoneType(0));
    }

    /** convert from slot id (0 or 1) to the HTC phone type */
    private int convertSlotIdToPhoneType(int slotId) {
        // Slot 0 maps to the default main phone type and slot 1 to the default sub phone type. Any
        // other value is returned unchanged, so callers can pass an HTC phone type directly and
        // getSIMCardCount can probe slot 2 and beyond.
        if (slotId == 0 || slotId == 1){
            slotId = (slotId == 0 ? HtcTelephonyManager.getDefMainPhoneType() : HtcTelephonyManager.getDefSubPhoneType());
        }
        return slotId;
    }

    public int convertIntentSlotIdToPhoneType(final int simSlot) {
        // Returns -1 unless one of the two dual modes is enabled. The two modes map different
        // incoming values; for example, 1 gives 11 in dual-phone mode but 10 in dual-GSM mode.
        if(!HtcTelephonyManager.dualPhoneEnable() && !HtcTelephonyManager.dualGSMPhoneEnable()){
            return -1;
        }
        if (HtcTelephonyManager.dualPhoneEnable()) {
            switch (simSlot) {
                case 2:
                    return 10;
                case 1:
                    return 11;
            }
        } else if (HtcTelephonyManager.dualGSMPhoneEnable()) {
            switch (simSlot) {
                case 1:
                    return 10;
                case 5:
                    return 11;
            }
        }
        // unknown sim connector type
        return -1;
    }

    @Override
    @Nullable
    public CellLocation getCellLocation(int slotId) {
        slotId = convertSlotIdToPhoneType(slotId);
        return mHtcTelephonyManager.getCellLocationExt(slotId);
    }

    @Override
    public int getCellularCallState(int slotId) {
        slotId = convertSlotIdToPhoneType(slotId);
        return mHtcTelephonyManager.getCallStateExt(slotId);
    }

    @Override
    public final int getCellularDataState() {
        final int phoneCount = getSIMCardCount();
        int dataState = TelephonyManager.DATA_DISCONNECTED;
        // Keeps the highest data state value over the counted slots, starting from
        // DATA_DISCONNECTED. For example, slots in states 1 (connecting) and 2 (connected) give 2,
        // and a count of 0 leaves DATA_DISCONNECTED.
        for (int phoneIndex = 0; phoneIndex < phoneCount; ++phoneIndex) {
            int state = mHtcTelephonyManager.getDataStateExt(convertSlotIdToPhoneType(phoneIndex));
            if (state > dataState) {
                dataState = state;
            }
        }
        return dataState;
    }

    @Override
    public int getCellularNetworkType(int slotId) {
        slotId = convertSlotIdToPhoneType(slotId);
        return mHtcTelephonyManager.getNetworkTypeExt(slotId);
    }

    @Override
    public String getDeviceId(int slotId) {
        slotId = convertSlotIdToPhoneType(slotId);
        return mHtcTelephonyManager.getDeviceIdExt(slotId);
    }

    @Override
    public String getLine1Number(int slotId) {
        slotId = convertSlotIdToPhoneType(slotId);
        return mHtcTelephonyManager.getLine1NumberExt(slotId);
    }

    @Override
    public String getNetworkOperator(int slotId) {
        slotId = convertSlotIdToPhoneType(slotId);
        return mHtcTelephonyManager.getNetworkOperatorExt(slotId);
    }

    @Override
    public int getPhoneType(int slotId) {
        // check if the slot id is correct
        if (slotId == 0 || slotId == 1) {
            // Reads the default main or sub phone type directly rather than through
            // convertSlotIdToPhoneType, so any slot other than 0 or 1 reports PHONE_TYPE_NONE.
            if (slotId == 0) {
                return HtcTelephonyManager.getDefMainPhoneType();
            }
            int result = HtcTelephonyManager.getDefSubPhoneType();
            if (result == 5) {
                // sub phone type 5 is reported as GSM
                result = TelephonyManager.PHONE_TYPE_GSM;
            }
            return result;
        }
        return TelephonyManager.PHONE_TYPE_NONE;
    }

    @Override
    public int getSIMCardCount() {
        if (mCachedPhoneCount != -1) {
            return mCachedPhoneCount;
        }
        // get number of sim slots in the device
        String deviceId = getDeviceId(0);
        // If slot 0 has no HTC device ID, the standard manager's single device ID decides the
        // count: 0 if it is empty, otherwise 1.
        if (TextUtils.isEmpty(deviceId)) {
            // no device id means no phone
            mCachedPhoneCount = (TextUtils.isEmpty(mTelephonyManager.getDeviceId()) ? 0 : 1);
            return mCachedPhoneCount;
        }

        // save all imei from all sim cards
        HashSet<String> deviceIDs = new HashSet<>();

        // htc method
        for (int i = 0; ;) {
            // Probes slots 1, 2 and onward until one returns an empty ID or an ID already seen.
            // For example, IDs "A", "B", "A" stop at slot 2 with a count of 2, and equal IDs in
            // slots 0 and 1 count as one slot.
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
        // on this device simple htc api uses different sim card slot constants
        slotId = convertSlotIdToPhoneSlot(slotId);
        return mHtcTelephonyManager.getIccState(slotId);
    }

    @Override
    public String getSIMOperator(int slotId) {
        // on this device simple htc api uses different sim card slot constants
        slotId = convertSlotIdToPhoneSlot(slotId);
        return mHtcTelephonyManager.getIccOperator(slotId);
    }

    @Override
    public String getSIMSerialNumber(int slotId) {
        // on this device simple htc api uses different sim card slot constants
        slotId = convertSlotIdToPhoneSlot(slotId);
        return mHtcTelephonyManager.getIccSerialNumber(slotId);
    }

    @Override
    public int getSlotIdFromIntentSlot(final int simSlot) {
        // Chains with convertIntentSlotIdToPhoneType, turning 10 into slot 0 and 11 into slot 1.
        // So in dual-phone mode an incoming 2 gives slot 0, while -1 or any other value gives -1.
        switch (Integer.valueOf(convertIntentSlotIdToPhoneType(simSlot))) {
            case 10:
                return 0;
            case 11:
                return 1;
        }
        return -1;
    }

    @Override
    public String getSubscriberId(int slotId) {
        slotId = convertSlotIdToPhoneType(slotId);
        return mHtcTelephonyManager.getSubscriberIdExt(slotId);
    }

    @Override
    public boolean isNetworkRoaming(int slotId) {
        slotId = convertSlotIdToPhoneType(slotId);
        return mHtcTelephonyManager.isNetworkRoamingExt(slotId);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean isVoiceCapable() {
        return mTelephonyManager.isVoiceCapable();
    }

    /**
     * Maps slots 0 and 1 to 10 and 11, the same values convertIntentSlotIdToPhoneType produces;
     * other values pass through unchanged to the ICC calls.
     */
    private int convertSlotIdToPhoneSlot(int slotId) {
        if (slotId == 0 || slotId == 1) {
            slotId = (slotId == 0 ? 10 : 11);
        }
        return slotId;
    }

    /**
     * Registers nothing, so a listener passed here receives no callbacks for any slot.
     */
    @Override
    public void listen(final PhoneStateListener listener, final int events, int slot) {
        //not supported at the moment
    }
}
