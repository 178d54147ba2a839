/*
 * Keeps one process-wide DeviceConfig for the current handset and answers feature questions from
 * it, often combined with live platform state such as SDK level, notification settings or a
 * connected headset. The constructor installs a default config built from the model name, hands a
 * ConfigLoadTask to the task executor, and registers for config-download events.
 * readDeviceSupportFile parses the XML support file through DeviceSupportParser, saves the file's
 * version numbers to preferences, replaces the config with the entry whose model matches, and
 * works out the VoLTE listing. After a successful download, onFetchFinished resets the config and
 * rereads the stored file.
 */
package com.calmetra.wmc.device;

import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.config.DeviceConfigDownloader;
import com.calmetra.wmc.config.DeviceConfigManager;
import com.calmetra.wmc.media.camera.CameraController;
import com.calmetra.wmc.media.headset.HeadsetManager;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.utils.UriConstants;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.CipherUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Main class responsible for initializing and retrieving devices specific configurations.
 */
public class DeviceSupportManagerImpl implements DeviceSupport, DeviceConfigDownloader.DeviceConfigListener {

    /**
     * Static, so every instance shares it; it is replaced as a whole, except that a vendor match
     * in readDeviceSupportFile sets its heads-up flag in place.
     */
    private static DeviceConfig deviceConfig;

    /**
     * Only ever set to true, in readDeviceSupportFile; a dual-SIM phone stays unlisted until a
     * file with a matching VoLTE section is read.
     */
    private boolean volteListed = false;

    protected DeviceSupportManagerImpl() {
        String deviceModel = PlatformService.getInstance().getDeviceModel();
        UiLog.debug("DeviceSupportManager", "DeviceSupportManagerImpl | Initializing "
                + " | Device model=" + deviceModel
                + " | Software model=" + PlatformService.getInstance().getOSVersion()
                + " | Firmware version=" + PlatformService.getInstance().getDeviceFirmware());

        // Default keyed only by model, so every getter has a value before any file has been read.
        deviceConfig = new DeviceConfig(deviceModel);

        // Set up after the default above, so the load task starts with a config already in place.
        TaskExecutors.launchSafely(new ConfigLoadTask(this));

        // Registered last, so a later download can make onFetchFinished reread the file.
        DeviceConfigManager.getInstance().addListener(this);
    }

    @Override
    public boolean isModeInCommunication() {
        return deviceConfig.isModeInCommunication();
    }

    @Override
    public boolean isHeadsUpSupported() {
        // Three gates in order: API 21 or later, notifications enabled for the app, then the
        // per-device flag; a false from either earlier check overrides the file.
        if (!CompatibilityUtils.isSdkVersionAtLeast(android.os.Build.VERSION_CODES.LOLLIPOP)) {
            return false;
        }

        if (!NotificationUtils.areNotificationsEnabled(COMLibApp.getContext())) {
            return false;
        }

        return deviceConfig.isHeadsUpNotifications();
    }

    @Override
    public boolean isVolteListed() {
        return volteListed;
    }

    @Override
    public boolean isSupportedModel() {
        String model = PlatformService.getInstance().getDeviceModel();
        // Exact match here but a substring match below, so any model name containing that text is
        // also rejected; every other model, including ones absent from the file, counts as
        // supported.
        if ("D2203".equals(model)) {
            return false;
        }
        if (model.contains("U9202L")) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isSpeakerWithBluetoothOnSupported() {
        boolean deviceIsWithBTOn = deviceConfig.isSpeakerWithBluetoothOn();

        boolean isBluetoothOn = HeadsetManager.getInstance().isConnected(1);

        UiLog.debug("DeviceSupportManager", "isSpeakerWithBluetoothOnSupported | " +
                "speaker with bluetooth on supported: " + deviceIsWithBTOn + " " +
                " is bluetooth on: " + isBluetoothOn);

        // False only for the one combination: config flag false and headset connected; flag false
        // with nothing connected still gives true.
        if (!deviceIsWithBTOn && isBluetoothOn) {
            UiLog.warnMessage("DeviceSupportManager", "isSpeakerWithBluetoothOnSupported | Speaker with bluetooth on not supported");
            return false;
        }

        return true;
    }

    @Override
    public boolean isContactInsertEditSupported() {
        return deviceConfig.isContactInsertEdit();
    }

    @Override
    public boolean isValidIntentSupported() {
        return deviceConfig.isCallInterceptValidIntent();
    }

    @Override
    public boolean isCallInterceptSupported() {
        // Three ways to allow intercept: the config's enable flag, a device firmware at or below
        // the configured firmware limit, or an OS version at or below the configured Android
        // limit; empty limits are skipped.
        if (deviceConfig.isCallInterceptEnabled()) {
            return true;
        }

        if (!TextUtils.isEmpty(deviceConfig.getFirmwareVersion())) {
            UiLog.debug("DeviceSupportManager", "isCallInterceptSupported | blocked firmware under version=" + deviceConfig.getFirmwareVersion());
            // Case-insensitive string comparison, not numeric: firmware "b12" against limit "B20"
            // compares '1' with '2', is negative, and allows intercept.
            if (PlatformService.getInstance().getDeviceFirmware().compareToIgnoreCase(deviceConfig.getFirmwareVersion()) <= 0) {
                UiLog.debug("DeviceSupportManager", "isCallInterceptSupported | Call intercept allowed with this firmware version");
                return true;
            }
        }

        if (!TextUtils.isEmpty(deviceConfig.getAndroidVersion())) {
            UiLog.debug("DeviceSupportManager", "isCallInterceptSupported | blocked software under version=" + deviceConfig.getAndroidVersion());
            if (PlatformService.getInstance().getOSVersion().compareToIgnoreCase(deviceConfig.getAndroidVersion()) <= 0) {
                UiLog.debug("DeviceSupportManager", "isCallInterceptSupported | Call intercept allowed with this software version");
                return true;
            }
        }
        UiLog.debug("DeviceSupportManager", "isCallInterceptSupported | Call intercept not allowed");
        return false;
    }

    @Override
    public boolean isInterceptAlwaysAsk() {
        return deviceConfig.getInterceptMode() == DeviceConfig.InterceptMode.ALWAYS_ASK;
    }

    @Override
    public boolean isScreenOffSupported() {
        return deviceConfig.isSupportsScreenOff();
    }

    /**
     * The default outgoing phone account, from which the default voice slot is read, exists from API 23.
     */
    @Override
    public boolean isDefaultVoiceSlotSupported() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }

    /**
     * The SIM slot of the voice prompt is read from the default voice slot, so it is valid where
     * that slot can be read.
     */
    @Override
    public boolean isSlotInfoValid() {
        return isDefaultVoiceSlotSupported();
    }

    /**
     * The config is only replaced after a successful parse, so a bad file leaves whatever config
     * was current, which after onFetchFinished is the model default.
     */
    final synchronized void readDeviceSupportFile(final InputStream inputStream, boolean isFileEncrypted) {
        try {
            InputSource inputSource;
            if (isFileEncrypted) {
                // Encrypted input is decrypted before parsing; plain input goes to the parser as
                // it is.
                inputSource = new InputSource(CipherUtils.decryptStreamLegacy(inputStream));
            } else {
                inputSource = new InputSource(inputStream);
            }
            DeviceSupportParser.DeviceSupportHandler handler = DeviceSupportParser.parseDeviceSupportFile(inputSource);

            // Saved before the device search; the parser leaves each at -1 when its attribute is
            // missing or not a number.
            PreferencesProvider.getDefaultPreferences().setDeviceConfigMajorVersion((handler.getMajorVersion()));
            PreferencesProvider.getDefaultPreferences().setDeviceConfigMinorVersion((handler.getMinorVersion()));
            PreferencesProvider.getDefaultPreferences().setDeviceConfigVersion(handler.getConfigVersion());

            List<DeviceConfig> devices = handler.getDevices();
            VolteInfo volteInfo = handler.getVolteInfo();
            UiLog.debug("DeviceSupportManager", "readDeviceSupportFile | total devices: " + devices.size() +
                    " - isVolteInfo valid: " + (volteInfo != null));

            final String inModel = PlatformService.getInstance().getDeviceModel();
            final String vendor = PlatformService.getInstance().getHardwareVendor();
            // The loop never stops early: a later entry with the same model replaces an earlier
            // one. Each vendor match copies its heads-up flag into whatever config is current at
            // that point. With entries [A model match, B vendor match with heads-up false], the
            // result is A's settings with heads-up false; in the order B then A, A's own flag
            // remains.
            for (DeviceConfig device : devices) {
                if (inModel.equalsIgnoreCase(device.getModel())) {
                    deviceConfig = new DeviceConfig(device);
                    UiLog.debug("DeviceSupportManager", "readDeviceSupportFile | Device found: " + DebugStrings.deviceInfoToString(deviceConfig));
                }

                if (vendor.equalsIgnoreCase(device.getVendor())) {
                    deviceConfig.setHeadsUpNotifications(device.isHeadsUpNotifications());
                    UiLog.debug("DeviceSupportManager", "readDeviceSupportFile | Vendor found: " + DebugStrings.deviceInfoToString(deviceConfig));
                }
            }

            // On a single-SIM phone the phone is always listed, whatever the file holds.
            if (!SimCardUtils.isDualSimPhone()) {
                // Without dual SIM the VoLTE lists are not checked.
                volteListed = true;
            } else if (volteInfo == null) {
                // Dual SIM with no VoLTE section: the flag keeps its previous value.
                return;
            } else {
                // Vendor patterns are tried first; find() matches anywhere in the text, so an
                // unanchored pattern "abc" matches vendor "xabcx".
                for (Pattern vendorPattern : volteInfo.getVendorPatterns()) {
                    if (vendorPattern.matcher(vendor).find()) {
                        volteListed = true;
                        break;
                    }
                }

                // Model patterns are consulted only when no vendor pattern matched.
                if (!volteListed) {
                    for (Pattern modelPattern : volteInfo.getModelPatterns()) {
                        if (modelPattern.matcher(inModel).find()) {
                            volteListed = true;
                            break;
                        }
                    }
                }
            }
        } catch (ParserConfigurationException e) {
            UiLog.error("DeviceSupportManager", "readDeviceSupportFile | Unable to parseDevices file: " + UriConstants.configKey, e);
        } catch (SAXException e) {
            UiLog.error("DeviceSupportManager", "readDeviceSupportFile | Unable to parseDevices file: " + UriConstants.configKey, e);
        } catch (IOException e) {
            UiLog.error("DeviceSupportManager", "readDeviceSupportFile | Unable to parseDevices file: " + UriConstants.configKey, e);
        } catch (Exception e) {
            // The catch-all also takes runtime exceptions, so no exception leaves this method.
            UiLog.error("DeviceSupportManager", "readDeviceSupportFile | Unable to parseDevices file: " + UriConstants.configKey, e);
        }
    }

    @Override
    public boolean isCameraQualitySupported(CameraController.Quality quality) {
        // A null quality is reported as unsupported.
        if (quality == null) {
            return false;
        }

        switch (quality) {
            case HIGH:
                // Only HIGH is restricted, and only for that exact model name; every other quality
                // is allowed on every model.
                return !"U9202L-4".equals(PlatformService.getInstance().getDeviceModel());
            default:
                return true;
        }
    }

    @Override
    public boolean isFaceDetectionSupported() {
        // The device support file has no face detection entry: no device is excluded, and the
        // camera's own face count decides (Camera.hasFaceRecognition).
        return true;
    }

    /**
     * Stored files are read as plain XML, so decryption is always off on this path.
     */
    synchronized void readStoredDeviceSupportFile(final InputStream inputStream) {
        readDeviceSupportFile(inputStream, false);
    }

    /**
     * Validation run: parses and logs matches but changes no config, flag or preference; parser
     * and decryption exceptions propagate to the caller instead of being logged.
     */
    @Override
    public synchronized void tryReadDeviceSupportFile(final InputStream inputStream, boolean isFileEncrypted) throws Exception {
        InputSource inputSource;
        if (isFileEncrypted) {
            inputSource = new InputSource(CipherUtils.decryptStreamLegacy(inputStream));
        } else {
            inputSource = new InputSource(inputStream);
        }

        DeviceSupportParser.DeviceSupportHandler handler = DeviceSupportParser.parseDeviceSupportFile(inputSource);
        List<DeviceConfig> devices = handler.getDevices();
        UiLog.debug("DeviceSupportManager", "tryReadDeviceSupportFile | total devices: " + devices.size());
        for (DeviceConfig device : devices) {
            String model = PlatformService.getInstance().getDeviceModel();
            if (model.equalsIgnoreCase(device.getModel())) {
                UiLog.debug("DeviceSupportManager", "tryReadDeviceSupportFile | Device found: " + DebugStrings.deviceInfoToString(deviceConfig));
            }

            String vendor =  PlatformService.getInstance().getHardwareVendor();
            if (vendor.equalsIgnoreCase(device.getVendor())) {
                UiLog.debug("DeviceSupportManager", "tryReadDeviceSupportFile | Vendor found: " + DebugStrings.deviceInfoToString(deviceConfig));
            }
        }
    }

    @Override
    public void onFetchStarted() {
        UiLog.debug("DeviceSupportManager", "onFetchStarted | on new device cfg fetch started");
    }

    @Override
    public void onFetchFinished(boolean success) {
        UiLog.debug("DeviceSupportManager", "onFetchCompleted | on new device cfg fetch completed. | success: " + success);

        // A failed fetch keeps the current config and VoLTE flag.
        if (!success) {
            return;
        }

        try {
            // The path comes from the current account; a missing file ends in the catch below.
            String localCfgPath = AccountManager.getInstance().getCurrentAccount().getDeviceConfigPath();
            FileInputStream dfcCfgInputStream = new FileInputStream(localCfgPath);

            final String inModel = PlatformService.getInstance().getDeviceModel();
            // Reset to the model default before rereading, so settings from the old file don't
            // survive when the new file has no entry for this model.
            deviceConfig = new DeviceConfig(inModel);

            readStoredDeviceSupportFile(dfcCfgInputStream);

        } catch (FileNotFoundException e) {
            // Only a missing file is handled here; parse failures are caught and logged inside
            // readDeviceSupportFile.
            UiLog.error("DeviceSupportManager", "onFetchCompleted | unable to open stored local config ", e);
        }
    }
}
