// Stand-in for a vendor telephony class (not served; it exists only on that vendor's devices).
// The app picks the vendor telephony manager only when the class is in the device's system class
// loader, which never holds this copy. It reports no SIM, no call and no network, as a device
// without that vendor service would.
package com.htc.service;

import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

public class HtcTelephonyManager {

    private static final HtcTelephonyManager sDefault = new HtcTelephonyManager();

    public static HtcTelephonyManager getDefault() { return sDefault; }

    public static boolean dualPhoneEnable() { return false; }

    public static boolean dualGSMPhoneEnable() { return false; }

    public static int getDefMainPhoneType() { return TelephonyManager.PHONE_TYPE_GSM; }

    public static int getDefSubPhoneType() { return TelephonyManager.PHONE_TYPE_NONE; }

    public CellLocation getCellLocationExt(int phoneType) { return null; }

    public int getCallStateExt(int phoneType) { return TelephonyManager.CALL_STATE_IDLE; }

    public int getDataStateExt(int phoneType) { return TelephonyManager.DATA_DISCONNECTED; }

    public int getNetworkTypeExt(int phoneType) { return TelephonyManager.NETWORK_TYPE_UNKNOWN; }

    public String getDeviceIdExt(int phoneType) { return null; }

    public String getLine1NumberExt(int phoneType) { return null; }

    public String getNetworkOperatorExt(int phoneType) { return ""; }

    public int getIccState(int phoneType) { return TelephonyManager.SIM_STATE_ABSENT; }

    public String getIccOperator(int phoneType) { return ""; }

    public String getIccSerialNumber(int phoneType) { return null; }

    public String getSubscriberIdExt(int phoneType) { return null; }

    public boolean isNetworkRoamingExt(int phoneType) { return false; }
}
