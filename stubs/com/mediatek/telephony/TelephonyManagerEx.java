// Stand-in for a vendor telephony class (not served; it exists only on that vendor's devices).
// The app picks the vendor telephony manager only when the class is in the device's system class
// loader, which never holds this copy. It reports no SIM, no call and no network, as a device
// without that vendor service would.
package com.mediatek.telephony;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class TelephonyManagerEx {

    private static final TelephonyManagerEx sDefault = new TelephonyManagerEx();

    public static TelephonyManagerEx getDefault() { return sDefault; }

    public CellLocation getCellLocation(int slotId) { return null; }

    public int getCallState(int slotId) { return TelephonyManager.CALL_STATE_IDLE; }

    public int getDataState(int slotId) { return TelephonyManager.DATA_DISCONNECTED; }

    public int getNetworkType(int slotId) { return TelephonyManager.NETWORK_TYPE_UNKNOWN; }

    public String getDeviceId(int slotId) { return null; }

    public String getLine1Number(int slotId) { return null; }

    public String getNetworkOperator(int slotId) { return ""; }

    public int getPhoneType(int slotId) { return TelephonyManager.PHONE_TYPE_NONE; }

    public int getSimState(int slotId) { return TelephonyManager.SIM_STATE_ABSENT; }

    public String getSimOperator(int slotId) { return ""; }

    public String getSimSerialNumber(int slotId) { return null; }

    public String getSubscriberId(int slotId) { return null; }

    public boolean isNetworkRoaming(int slotId) { return false; }

    public void listen(PhoneStateListener listener, int events, int slotId) { }
}
