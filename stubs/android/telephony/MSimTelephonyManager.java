// Stand-in for a vendor telephony class (not served; it exists only on that vendor's devices).
// The app picks the vendor telephony manager only when the class is in the device's system class
// loader, which never holds this copy. It reports no SIM, no call and no network, as a device
// without that vendor service would.
package android.telephony;

public class MSimTelephonyManager {

    public int getPhoneCount() { return 0; }

    public int getCallState(int slotId) { return TelephonyManager.CALL_STATE_IDLE; }

    public String getDeviceId(int slotId) { return null; }

    public String getLine1Number(int slotId) { return null; }

    public String getNetworkOperator(int slotId) { return ""; }

    public int getSimState(int slotId) { return TelephonyManager.SIM_STATE_ABSENT; }

    public String getSimSerialNumber(int slotId) { return null; }

    public String getSubscriberId(int slotId) { return null; }

    public boolean isNetworkRoaming(int slotId) { return false; }
}
