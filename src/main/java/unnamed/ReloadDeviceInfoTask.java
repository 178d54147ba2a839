/*
 * When run, logs the request under the provisioning controller's log tag, then triggers a device
 * info reload through the platform service singleton.
 */
package unnamed;

import com.dortatra.wcl.sdk.platform.PlatformService;

class ReloadDeviceInfoTask extends BaseRunnable {

    final ProvisioningController owner;

    ReloadDeviceInfoTask(ProvisioningController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UiLog.info(owner.logTag, "sendAppEvent | Invoke app event reloadDeviceInfo");
        PlatformService.getInstance().reloadDeviceInfo();
    }

}
