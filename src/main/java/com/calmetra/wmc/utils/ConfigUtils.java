package com.calmetra.wmc.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CoreConfig;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.AccountManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where the engine's configuration, databases and logs live, and reading and writing of the
 * stored local configuration.
 */
public final class ConfigUtils {
    /** The engine's databases folder, set up with the core configuration. */
    public static String dbDir;
    /** The engine's log folder, set up with the core configuration. */
    public static String logDir;

    private ConfigUtils() {
    }

    private static String filesDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * Fills the paths of the engine's core configuration: databases, logs, CA certificates, the
     * database template and the configuration file (the legacy one when it is there).
     */
    public static void setConfigInitConfiguration(Context context, CoreConfig coreConfig, String configFile,
                                                  String configFileLegacy) {
        String files = filesDir(context);
        dbDir = files + "databases" + File.separator;
        logDir = files + "logs" + File.separator;
        coreConfig.setDbDir(dbDir);
        coreConfig.setLogDir(logDir);
        coreConfig.setCACertsFilePath(new FileStorePath(files + "cacert.pem"));
        coreConfig.setDbOriginalGlobalFilePath(new FileStorePath(dbDir + "global.template.db"));
        coreConfig.setConfigFilePath(new FileStorePath(resolveConfigPath(context, configFile, configFileLegacy)));
    }

    /**
     * Path of the configuration file: the legacy file when it was stored, else the current one.
     */
    public static String resolveConfigPath(Context context, String configFile, String configFileLegacy) {
        File legacy = new File(context.getFilesDir(), configFileLegacy);
        File current = new File(context.getFilesDir(), configFile);
        return (legacy.exists() && !current.exists() ? legacy : current).getAbsolutePath();
    }

    /**
     * True when the engine is loaded and the account's configuration is available.
     *
     * @param waitForEngine whether the engine must be loaded; without it only the configuration
     *                      is checked.
     */
    public static boolean loadConfig(boolean waitForEngine) {
        if (waitForEngine && !COMLibApp.isCOMLibLoaded()) {
            return false;
        }
        return AccountManager.getInstance().getConfig() != null;
    }

    public static String getVendorName() {
        return Build.MANUFACTURER;
    }

    /**
     * The id the engine gave this device for the first SIM, else the device's Android id.
     */
    public static String getDeviceId() {
        Context context = COMLibApp.getContext();
        String deviceId = PreferencesProvider.getDefaultPreferences().getDeviceId(0);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * The stored local configuration of a login module; its bundled copy when none was stored.
     */
    public static InputStream openConfigStream(Context context, String module, String moduleEncrypt) throws IOException {
        if (!TextUtils.isEmpty(moduleEncrypt)) {
            File encrypted = new File(context.getFilesDir(), moduleEncrypt);
            if (encrypted.exists()) {
                return CipherUtils.decryptStreamLegacy(new FileInputStream(encrypted));
            }
        }
        File stored = new File(context.getFilesDir(), module);
        if (stored.exists()) {
            return new FileInputStream(stored);
        }
        return openAssetConfig(context, "comlib" + File.separator + module);
    }

    public static InputStream openAssetConfig(Context context, String assetPath) throws IOException {
        return context.getAssets().open(assetPath);
    }

    /**
     * Stores the local configuration of a login module, replacing an older one.
     */
    public static void writeConfigFile(Context context, String config, String module, String moduleEncrypt) throws IOException {
        if (config == null) {
            throw new IOException("No configuration to write");
        }
        if (!TextUtils.isEmpty(moduleEncrypt)) {
            File encrypted = new File(context.getFilesDir(), moduleEncrypt);
            if (encrypted.exists() && !encrypted.delete()) {
                throw new IOException("Unable to replace " + moduleEncrypt);
            }
        }
        if (AppUtils.saveBytesToFileOverwrite(new File(context.getFilesDir(), module).getPath(), config.getBytes(), true) == null) {
            throw new IOException("Unable to write " + module);
        }
    }
}
