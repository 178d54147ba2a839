package com.calmetra.wmc.config;

import android.content.Context;
import android.content.res.AssetManager;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.device.DeviceSupportParser;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CipherUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;

import unnamed.UiLog;

/**
 * Installs the bundled device config and decides whether a stored one is outdated or missing.
 */
public class DeviceConfigUtils {

	/**
	 * Tag for logs
	 */
	private static final String TAG = "DeviceConfigManagerUtils";

	/**
	 * Path to device info file
	 */
	public static final String deviceInfoPath =
			"comlib" + File.separator + "device-info.xml";

	/**
	 * Copy original device-info file to the temporary location.
	 *
	 * @param context Available context
	 */
	public static void setupEarlyDeviceConfig(Context context) {
		UiLog.info(TAG, "setupEarlyDeviceConfig");
		AssetManager assetManager = context.getAssets();
		InputStream encryptedMap = null;
		InputStream decryptedMap = null;
		InputStream currentConfigStream = null;
		InputStream templateEncryptedMap = null;
		InputStream templateDecryptedMap = null;
		try {
			// The bundled asset is encrypted, so it is decrypted before its version can be read.
			encryptedMap = assetManager.open(deviceInfoPath);
			decryptedMap = CipherUtils.decryptStreamLegacy(encryptedMap);
			// When no stored file exists, null is passed as the current stream.
			currentConfigStream = AppUtils.fileExists(AccountManager.getInstance().getStorage().getDeviceConfigPath())
					? new FileInputStream(AccountManager.getInstance().getStorage().getDeviceConfigPath()) : null;
			if (!shouldStoreNewDeviceConfig(currentConfigStream, decryptedMap)) {
				UiLog.info(TAG, "setupEarlyDeviceConfig | ignore setup device config, device cfg already found, skip update");
				return;
			} else {
				// The stored file is deleted before the new one is written. If the delete fails,
				// nothing is written and the preferences stay as they were.
				if (!AppUtils.deleteFile(AccountManager.getInstance().getStorage().getDeviceConfigPath())) {
					UiLog.warnMessage(TAG, "setupEarlyDeviceConfig | Unable to delete deprecated device cfg file");
					return;
				}
			}

			// The asset is opened and decrypted again because the first decrypted stream may
			// already have been read by the version check.
			templateEncryptedMap = assetManager.open(deviceInfoPath);
			templateDecryptedMap = CipherUtils.decryptStreamLegacy(templateEncryptedMap);
			File file = AppUtils.saveStreamToFile(AccountManager.getInstance().getStorage().getDeviceConfigPath(), templateDecryptedMap, true);
			// A null file means the save failed, so the source preferences are left unchanged.
			if (null == file) {
				UiLog.warnMessage(TAG, "setupEarlyDeviceConfig | Unable to store new device cfg file");
				return;
			}
			UiLog.info(TAG, "setupEarlyDeviceConfig| default device cfg store with success");
			// These are only updated after a successful write. isMissingDeviceConfig reads the
			// source set here.
			PreferencesProvider.getDefaultPreferences().setDeviceConfigReference(null);
			PreferencesProvider.getDefaultPreferences().setDeviceConfigFrom("LOCAL");
		} catch (IOException e) {
			UiLog.debug(TAG, "setupEarlyDeviceConfig | Unable to store file");
		} finally {
			AppUtils.closeQuietly(templateDecryptedMap);
			AppUtils.closeQuietly(templateEncryptedMap);
			AppUtils.closeQuietly(currentConfigStream);
			AppUtils.closeQuietly(decryptedMap);
			AppUtils.closeQuietly(encryptedMap);
		}
	}

	/**
	 * Verify if we should store the default device-info file.
	 *
	 * @param defaultDeviceConfigStream New device config file stream.
	 * @return true if the new device config file should be stored
	 */
	public static boolean shouldUseLocalConfigFile(InputStream defaultDeviceConfigStream) {
		InputStream currentConfigStream = null;
		// With no stored file to compare against, the bundled one is always chosen.
		try {
			currentConfigStream = new FileInputStream(AccountManager.getInstance().getStorage().getDeviceConfigPath());
		} catch (FileNotFoundException e) {
			UiLog.debug(TAG, "shouldUseLocalConfigFile | Unable to get local device config");

			return true;
		}

		try {
			return shouldStoreNewDeviceConfig(currentConfigStream, defaultDeviceConfigStream);
		} finally {
			AppUtils.closeQuietly(currentConfigStream);
		}
	}

	/**
	 * Verify if we should overwrite the device info file.
	 *
	 * @param currentConfigStream One of the device config file input stream.
	 * @param defaultDeviceConfigStream The other device config file input stream to which its version
	 *                                  will be compared with the currentConfigStream version.
	 * @return true if we should store the new device info file.
	 */
	private static boolean shouldStoreNewDeviceConfig(InputStream currentConfigStream, InputStream defaultDeviceConfigStream) {

		// A stored config that is not valid XML is always replaced.
		if (!AppUtils.isValidXml(currentConfigStream)) {
			UiLog.debug(TAG, "shouldStoreNewDeviceConfig | Invalid local config input stream");
			return true;
		}

		// A value of -1 in any of these means the version was never saved, so it is read from the
		// stored file instead.
		int localConfigVersionMajor = PreferencesProvider.getDefaultPreferences().getDeviceConfigVersionMajor();
		int localConfigVersionMinor = PreferencesProvider.getDefaultPreferences().getDeviceConfigVersionMinor();
		int localConfigVersion = PreferencesProvider.getDefaultPreferences().getDeviceConfigVersion();
		// Get the current device configuration version
		try {
			if (localConfigVersionMajor == -1 || localConfigVersionMinor == -1 || localConfigVersion == -1) {
				// Some of the files values are not saved, the config version was never stored.
				// The validity check above closed currentConfigStream, so the stored file is opened again.
				InputStream storedConfigStream = new FileInputStream(AccountManager.getInstance().getStorage().getDeviceConfigPath());
				DeviceSupportParser.DeviceSupportHandler deviceSupportHandler;
				try {
					deviceSupportHandler = DeviceSupportParser.parseDeviceSupportFile(new InputSource(storedConfigStream));
				} finally {
					AppUtils.closeQuietly(storedConfigStream);
				}
				localConfigVersionMajor = deviceSupportHandler.getMajorVersion();
				localConfigVersionMinor = deviceSupportHandler.getMinorVersion();
				localConfigVersion = deviceSupportHandler.getConfigVersion();
			}

			UiLog.debug(TAG, "shouldStoreNewDeviceConfig | localConfigVersionMajor=" + localConfigVersionMajor
					+ " | localConfigVersionMinor="+ localConfigVersionMinor + " | localConfigVersion="
					+ localConfigVersion);
		} catch (Exception e) {
			// If the stored version can't be read, the stored file is replaced.
			UiLog.debug(TAG, "shouldStoreNewDeviceConfig | Unable to find local device config version");

			return true;
		}

		int newDeviceConfigVersionMajor, newDeviceConfigVersionMinor, newDeviceConfigVersion;
		// Get the new device configuration version
		try {
			DeviceSupportParser.DeviceSupportHandler newDeviceSupportHandler =
					DeviceSupportParser.parseDeviceSupportFile(new InputSource(defaultDeviceConfigStream));
			newDeviceConfigVersionMajor = newDeviceSupportHandler.getMajorVersion();
			newDeviceConfigVersionMinor = newDeviceSupportHandler.getMinorVersion();
			newDeviceConfigVersion = newDeviceSupportHandler.getConfigVersion();
			UiLog.debug(TAG, "shouldStoreNewDeviceConfig | newDeviceConfigVersionMajor=" + newDeviceConfigVersionMajor
			+ " | newDeviceConfigVersionMinor="+ newDeviceConfigVersionMinor + " | newDeviceConfigVersion="
			+ newDeviceConfigVersion);
		} catch (Exception e) {
			// If the bundled file can't be parsed, the stored one is kept.
			UiLog.debug(TAG, "shouldStoreNewDeviceConfig | Unable to load new device config version");
			return false;
		}

		// Major and minor are checked first, then the config version must be strictly newer. For
		// example, local 2.1.5 against new 2.1.6 gives true, while 2.1.6 against 2.1.6 gives
		// false.
		if (localConfigVersionMajor != newDeviceConfigVersionMajor) {
			return localConfigVersionMajor < newDeviceConfigVersionMajor;
		}

		if (localConfigVersionMinor != newDeviceConfigVersionMinor){
			return localConfigVersionMinor < newDeviceConfigVersionMinor;
		}

		// Local deviceinfo.xml has older version: return true to update deviceinfo.xml
		return localConfigVersion < newDeviceConfigVersion;
	}

	/**
	 * Verify if the device config is missing.
	 * A remote config is missing when its file doesn't exist; in any other state it is missing
	 * until the first get has completed.
	 * @return <code>true</code> if the config is missing, or <code>false</code> if it is not missing
	 */
	public static boolean isMissingDeviceConfig() {
		String from = PreferencesProvider.getDefaultPreferences().getDeviceConfigFrom();
		UiLog.debug(TAG, "isMissingDeviceConfig | from=" + from);

		// Every source except REMOTE, including unknown values, counts as missing until the first
		// get completes, whether or not the file exists. The file check there is only logged.
		switch (from) {
			case "LOCAL":
			case "NONE":
			default:
				boolean isDeviceAvailable = AppUtils.fileExists(AccountManager.getInstance().getStorage().getDeviceConfigPath());
				boolean isLocalFirstCheckCompleted = PreferencesProvider.getDefaultPreferences().isDeviceCfgFirstGetCompleted();
				UiLog.debug(TAG, "isMissingDeviceConfig | is device cfg available: " + isDeviceAvailable
				+ " | from: " + from + " | first get completed: " + isLocalFirstCheckCompleted);
				// Missing until the first get has completed
				return !isLocalFirstCheckCompleted;
			// For a remote source, only an absent file counts as missing.
			case "REMOTE":
				isDeviceAvailable = AppUtils.fileExists(AccountManager.getInstance().getStorage().getDeviceConfigPath());
				UiLog.debug(TAG, "isMissingDeviceConfig | is device cfg available: " + isDeviceAvailable
						+ " | from: " + from);
				// Check if the file exists
				return !isDeviceAvailable;
		}
	}
}
