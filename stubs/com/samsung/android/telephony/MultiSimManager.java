// Stand-in for a vendor telephony class (not served; it exists only on that vendor's devices).
// The app picks the vendor telephony manager only when the class is in the device's system class
// loader, which never holds this copy. It reports no SIM, no call and no network, as a device
// without that vendor service would.
package com.samsung.android.telephony;

public class MultiSimManager {

    public static int getSimSlotCount() { return 0; }
}
