/*
 * Receives the device MAC address result for an HgwRequestAccountWork. It writes the owner's state
 * field and then calls run on the owner again, so the owner continues from the new state.
 */
package unnamed;

import android.text.TextUtils;

class DeviceMacCallback implements StringConsumer {
    final HgwRequestAccountWork owner;

    DeviceMacCallback(HgwRequestAccountWork hgwRequestAccountWork) {
        this.owner = hgwRequestAccountWork;
    }

    @Override
    public void accept(String deviceMacAddress) {
        UiLog.debug(this.owner.displayName, "requestHgwDeviceMacAddress | onRequestDeviceMacAddressResult | deviceMacAddress=" + deviceMacAddress);
        // A null or empty address sets state to 0 before run is called again.
        if (TextUtils.isEmpty(deviceMacAddress)) {
            this.owner.state = 0;
            this.owner.run();
            return;
        }
        SimCardInfo simCardInfo = this.owner.virtualSimCard;
        // With no virtual SIM card, the address is dropped and state is left unchanged, but run is
        // still called.
        if (simCardInfo != null) {
            simCardInfo.setDeviceMacAddress(deviceMacAddress);
            this.owner.state = 8;
        }
        this.owner.run();
    }
}
