/*
 * Loads the device support file in the background so the manager's settings replace the model
 * defaults. It prefers the current account's stored copy at its device config path and reads that
 * copy without decryption. Otherwise it opens the bundled asset and asks the manager to decrypt
 * it. Both paths end in the manager's synchronized parse, which replaces the shared device config.
 */
package com.calmetra.wmc.device;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.UriConstants;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.BaseRunnable;
import unnamed.UiLog;

class ConfigLoadTask extends BaseRunnable {

    private final DeviceSupportManagerImpl manager;

    ConfigLoadTask(DeviceSupportManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            String localCfgPath = AccountManager.getInstance().getCurrentAccount().getDeviceConfigPath();
            if (AppUtils.fileExists(localCfgPath)) {
                FileInputStream dfcCfgInputStream = new FileInputStream(localCfgPath);
                UiLog.debug("DeviceSupportManager", "DeviceSupportManagerImpl | Reading file from path: " + localCfgPath);
                manager.readStoredDeviceSupportFile(dfcCfgInputStream);
            } else {
                // The bundled asset is the only input handed over with the encrypted flag set, so
                // it is decrypted before parsing.
                InputStream assetFromStream = COMLibApp.getContext().getAssets().open(UriConstants.configKey);
                UiLog.debug("DeviceSupportManager", "DeviceSupportManagerImpl | Reading file from assets: " + UriConstants.configKey);
                manager.readDeviceSupportFile(assetFromStream, true);
            }
        } catch (IOException e) {
            // A failure to open either stream is only logged, and the manager keeps the defaults
            // it built from the device model.
            UiLog.error("DeviceSupportManager", "DeviceSupportManagerImpl | unable to open default device cfg", e);
        }
    }
}
