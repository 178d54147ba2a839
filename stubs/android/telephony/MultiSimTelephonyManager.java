// Stand-in for a vendor telephony class (not served; it exists only on that vendor's devices).
// The app picks the vendor telephony manager only when the class is in the device's system class
// loader, which never holds this copy. It reports no SIM, no call and no network, as a device
// without that vendor service would.
package android.telephony;

public class MultiSimTelephonyManager {

    private static final MultiSimTelephonyManager sDefault = new MultiSimTelephonyManager();

    public static MultiSimTelephonyManager getDefault() { return sDefault; }

    public static MultiSimTelephonyManager getDefault(int slotId) { return sDefault; }

    public int getCallState() { return TelephonyManager.CALL_STATE_IDLE; }

    public CellLocation getCellLocation() { return null; }

    public int getDataState() { return TelephonyManager.DATA_DISCONNECTED; }

    public String getDeviceId() { return null; }

    public String getLine1Number() { return null; }

    public String getNetworkOperator() { return ""; }

    public int getNetworkType() { return TelephonyManager.NETWORK_TYPE_UNKNOWN; }

    public int getPhoneType() { return TelephonyManager.PHONE_TYPE_NONE; }

    public String getSimOperator() { return ""; }

    public String getSimSerialNumber() { return null; }

    public int getSimState() { return TelephonyManager.SIM_STATE_ABSENT; }

    public String getSubscriberId() { return null; }

    public boolean isNetworkRoaming() { return false; }

    public boolean isVoiceCapable() { return false; }

    public void listen(PhoneStateListener listener, int events) { }
}
