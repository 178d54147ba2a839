package com.calmetra.wmc.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.dortatra.wcl.COMLibApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import unnamed.ConfigCharacteristic;
import unnamed.ConfigParam;
import unnamed.ConfigXmlBuilder;
import unnamed.ListHolder;
import unnamed.TemplateConfigParser;
import unnamed.UiLog;

/**
 * Brings the data of an older installed version of the app up to the running one: the stored
 * local configuration keeps its values under the new template, per-SIM preference files of the old
 * layout go away, and the old raw contact sync is turned off.
 */
public final class AppMigrationHelper {
    private static final String TAG = "AppMigrationHelper";
    private static final String KEY_MIGRATED_VERSION = "preference_app_migrated_version";
    private static final String KEY_ANDROID_VERSION = "preference_android_version";
    /** The stored local configuration, copied from the assets at the first start. */
    private static final String LOCAL_CONFIG_FILE = "config.xml";

    /** Preference files that the old version kept for each SIM. */
    static final Pattern simPattern = Pattern.compile("^.*_sim\\d+\\.xml$");
    /** Preference files that the old version kept for each SIM slot. */
    static final Pattern simSlotPattern = Pattern.compile("^.*_slot\\d+\\.xml$");

    private static final AppMigrationHelper instance = new AppMigrationHelper();

    private final List<MigrationListener> listeners = new CopyOnWriteArrayList<>();

    public interface MigrationListener {
        void onMigrationFinished();
    }

    private AppMigrationHelper() {
    }

    public static AppMigrationHelper getInstance() {
        return instance;
    }

    private static AppPreferences prefs() {
        return PreferencesProvider.getDefaultPreferences();
    }

    private static Context context() {
        return COMLibApp.getContext();
    }

    public void addListener(MigrationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MigrationListener listener) {
        listeners.remove(listener);
    }

    /**
     * True when an older version of the app ran on this device and its data was not migrated yet.
     * A fresh install has nothing to migrate.
     */
    public boolean shouldMigrate() {
        if (prefs().isFirstRun()) {
            return false;
        }
        return prefs().getInt(context(), KEY_MIGRATED_VERSION, -1) < AppUtils.getVersionCode();
    }

    /**
     * Runs the migration once the account is set up, records it for this version and tells the
     * listeners.
     */
    public void migrate() {
        boolean pending = shouldMigrate();
        if (pending) {
            UiLog.info(TAG, "migrate | Migrating data of the previous version");
            deleteOldSimFiles();
            if (!disableRawContactSync()) {
                // Retried when the contacts permission is granted.
                PermissionUtils.addPermissionListener(new ConnectionStateListener(this));
            }
        }
        prefs().setInt(context(), KEY_MIGRATED_VERSION, AppUtils.getVersionCode());
        if (pending) {
            for (MigrationListener listener : listeners) {
                listener.onMigrationFinished();
            }
        }
    }

    /**
     * Rebuilds the stored local configuration from the current template, keeping the values that
     * the stored one had for the same parameters.
     */
    public void migrateConfiguration() {
        File localConfig = new File(context().getFilesDir(), LOCAL_CONFIG_FILE);
        if (!localConfig.exists()) {
            return;
        }
        ListHolder template = TemplateConfigParser.readLocalConfig();
        ListHolder oldConfig;
        try (InputStream in = new FileInputStream(localConfig)) {
            oldConfig = TemplateConfigParser.parseConfig(in);
        } catch (IOException e) {
            UiLog.warnMessage(TAG, "migrateConfiguration | Unable to read the stored config | " + e);
            return;
        }
        if (template == null || oldConfig == null) {
            return;
        }
        List<ConfigParam> params = new ArrayList<>();
        collectValueParams(template.getItems(), params);
        Collections.sort(params, new ParamOrderComparator(this));
        String config = ConfigXmlBuilder.buildConfig(template, new MigrationParamSource(this, oldConfig, params));
        if (config != null) {
            AppUtils.saveBytesToFileOverwrite(localConfig.getPath(), config.getBytes(), true);
        }
    }

    private static void collectValueParams(List<ConfigCharacteristic> characteristics, List<ConfigParam> out) {
        for (ConfigCharacteristic characteristic : characteristics) {
            for (ConfigParam param : characteristic.getCharacteristics()) {
                if (param.hasValueParam()) {
                    out.add(param);
                }
            }
            if (characteristic.hasChildren()) {
                collectValueParams(characteristic.getChildren(), out);
            }
        }
    }

    /**
     * The parameter of the given name in the characteristics or their children, null if none.
     */
    ConfigParam findSetting(List<ConfigCharacteristic> characteristics, String name) {
        if (characteristics == null) {
            return null;
        }
        for (ConfigCharacteristic characteristic : characteristics) {
            ConfigParam param = characteristic.findCharacteristic(name);
            if (param != null) {
                return param;
            }
            if (characteristic.hasChildren()) {
                param = findSetting(characteristic.getChildren(), name);
                if (param != null) {
                    return param;
                }
            }
        }
        return null;
    }

    private void deleteOldSimFiles() {
        File prefsDir = new File(context().getApplicationInfo().dataDir, "shared_prefs");
        List<File> oldFiles = new ArrayList<>();
        File[] simFiles = prefsDir.listFiles(new PatternFileFilter(this));
        File[] slotFiles = prefsDir.listFiles(new PatternFilenameFilter(this));
        if (simFiles != null) {
            Collections.addAll(oldFiles, simFiles);
        }
        if (slotFiles != null) {
            Collections.addAll(oldFiles, slotFiles);
        }
        for (File file : oldFiles) {
            if (!file.delete()) {
                UiLog.warnMessage(TAG, "deleteOldSimFiles | Unable to delete " + file.getName());
            }
        }
    }

    /**
     * Turns off the old raw contact sync. Needs the contacts permission.
     *
     * @return true once done, false while the permission is missing.
     */
    boolean disableRawContactSync() {
        if (!PermissionUtils.areAllPermissionsGranted(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)) {
            return false;
        }
        prefs().setRawContactsEnabled(false);
        return true;
    }

    public boolean hasAndroidVersionChanged() {
        int saved = prefs().getInt(context(), KEY_ANDROID_VERSION, -1);
        return saved != -1 && saved != Build.VERSION.SDK_INT;
    }

    public void saveAndroidVersion() {
        prefs().setInt(context(), KEY_ANDROID_VERSION, Build.VERSION.SDK_INT);
    }
}
