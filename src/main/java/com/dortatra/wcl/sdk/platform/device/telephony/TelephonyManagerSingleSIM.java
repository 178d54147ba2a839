/*
 * Wraps the standard TelephonyManager for a device treated as having one SIM. Every slot argument
 * is ignored, and each query goes to the default manager. The SIM count is settled once in the
 * constructor. The four identity getters return an empty string, without calling the manager, when
 * READ_PHONE_STATE has not been granted.
 */
package com.dortatra.wcl.sdk.platform.device.telephony;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

class TelephonyManagerSingleSIM extends TelephonyManagerBase {

    private final TelephonyManager mTelephonyManager;
    private final int mSIMCount;

    public TelephonyManagerSingleSIM(final Context context, final DeviceController deviceController) {
        super("TelephonyManagerSingleSIM", deviceController);

        mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        // Decides the count in order: the telephony feature alone gives 1; without it, a missing
        // READ_PHONE_STATE grant gives 0 before getDeviceId is ever called; otherwise the count is
        // 1 only if the device reports a non-empty ID. The permission is checked against
        // COMLibApp.getContext(), here and in the getters, not against the context passed in.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            mSIMCount = 1;
        } else if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mSIMCount = 0;
        } else {
            mSIMCount = TextUtils.isEmpty(mTelephonyManager.getDeviceId()) ? 0 : 1;
        }
    }

    @Override
    @Nullable
    public CellLocation getCellLocation(int slotId) {
        return mTelephonyManager.getCellLocation();
    }

    @Override
    public int getCellularCallState(int slotId) {
        return mTelephonyManager.getCallState();
    }

    @Override
    public int getCellularNetworkType(int slotId) {
        return mTelephonyManager.getNetworkType();
    }

    @Override
    public String getDeviceId(int slotId) {
        // no READ_PHONE_STATE permission
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Callers get an empty string here rather than a value from the manager.
            return "";
        }
        return mTelephonyManager.getDeviceId();
    }

    @Override
    public String getLine1Number(int slotId) {
        // no READ_PHONE_STATE permission
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return mTelephonyManager.getLine1Number();
    }

    @Override
    public String getNetworkOperator(int slotId) {
        return mTelephonyManager.getNetworkOperator();
    }

    @Override
    public int getPhoneType(int slotId) {
        return mTelephonyManager.getPhoneType();
    }

    @Override
    public int getSIMCardCount() {
        // Returns the value fixed in the constructor, so granting the permission later does not
        // change it.
        return mSIMCount;
    }

    @Override
    public int getSIMCardState(int slotId) {
        return mTelephonyManager.getSimState();
    }

    @Override
    public String getSIMOperator(int slotId) {
        return mTelephonyManager.getSimOperator();
    }

    @Override
    public String getSIMSerialNumber(int slotId) {
        // no READ_PHONE_STATE permission
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return mTelephonyManager.getSimSerialNumber();
    }

    @Override
    public String getSubscriberId(int slotId) {
        // no READ_PHONE_STATE permission
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return mTelephonyManager.getSubscriberId();
    }

    @Override
    public boolean isNetworkRoaming(int slotId) {
        return mTelephonyManager.isNetworkRoaming();
    }

    @Override
    @SuppressLint("NewApi")
    public boolean isVoiceCapable() {
        return mTelephonyManager.isVoiceCapable();
    }

    @Override
    public void listen(final PhoneStateListener listener, final int events, final int slot) {
        // The slot is ignored, and the listener is registered with the default manager.
        mTelephonyManager.listen(listener, events);
    }

}
