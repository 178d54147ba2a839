/*
 * Declares the backup and restore entry points, all but one of them native, where each operation
 * reports through a single-method callback instead of a return value. Status arrives in those
 * callbacks as an int matching the constants below, and the backup and restore families reuse the
 * same numbers, so a status means nothing without knowing which callback delivered it.
 */
package com.dortatra.wcl.api;

import android.util.Pair;

import com.dortatra.wcl.api.backup.BackupConfig;
import com.dortatra.wcl.api.backup.BackupEstimates;
import com.dortatra.wcl.api.backup.RestoreConfig;
import com.dortatra.wcl.api.backup.RestoreInfo;
import com.dortatra.wcl.api.backup.RestoreProcessData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BackupAPI {

    /**
     * Source-retention marker with no members, discarded at compile time; it adds no checks to the
     * int status values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BackupStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RestoreStatus {
    }

    public interface BackupCompleteCallback {
        void onBackupComplete(int status);
    }

    public interface BackupDryRunCallback {
        void onBackupDryRun(int status, BackupEstimates estimates);
    }

    public interface RestoreCheckCallback {
        void onRestoreCheck(boolean dbInvalidated, boolean restoreError);
    }

    public interface RestoreCompleteCallback {
        void onRestoreComplete(int status);
    }

    public interface RestoreDryRunCallback {
        void onRestoreDryRun(int status, RestoreInfo info);
    }

    /**
     * Backup status values for BackupCompleteCallback and BackupDryRunCallback; they overlap with
     * the restore values, so 1 here means an I/O error while in a restore callback it means
     * success with a media I/O error.
     */
    public static final int BACKUP_SUCCESS = 0;
    public static final int BACKUP_ERROR_IO = 1;
    public static final int BACKUP_ERROR_ONGOING_BACKUP = 2;
    public static final int BACKUP_ERROR_STOPPED = 3;
    public static final int BACKUP_ERROR_RESUME = 4;
    public static final int BACKUP_ERROR_CONFIG = 5;
    public static final int BACKUP_ERROR_NO_AVAILABLE_SPACE = 6;
    public static final int BACKUP_ERROR_MAX_SIZE_REACHED = 7;

    /**
     * Restore status values for RestoreCompleteCallback and RestoreDryRunCallback; 0 and 1 are
     * both success results, so a check for success must accept either.
     */
    public static final int RESTORE_SUCCESS = 0;
    public static final int RESTORE_SUCCESS_MEDIA_IO_ERROR = 1;
    public static final int RESTORE_ERROR_GENERIC = 2;
    public static final int RESTORE_ERROR_ONGOING_RESTORE = 3;
    public static final int RESTORE_ERROR_STOPPED = 4;
    public static final int RESTORE_ERROR_CONFIG = 5;
    public static final int RESTORE_ERROR_FILE_INVALID = 6;
    public static final int RESTORE_ERROR_FILE_ENCRYPTION = 7;
    public static final int RESTORE_ERROR_OPERATION_UNSUPPORTED = 8;
    public static final int RESTORE_ERROR_UNSUPPORTED_FILE_VERSION = 9;

    /**
     * Set only by the package-private constructor, so instances come from code in this package.
     */
    private COMLib m_comlib = null;

    BackupAPI(COMLib comlib)
    {
        m_comlib = comlib;
    }

    public native Pair<Integer, Integer> getFileMajorMinorVersions();

    public native void backupDryRun(BackupDryRunCallback callback, BackupConfig config);
    public native void backupStart(BackupCompleteCallback callback, BackupConfig config);
    public native void backupStop();

    public native void restoreCheck(RestoreCheckCallback callback, RestoreConfig config);
    public native void restoreDryRun(RestoreDryRunCallback callback, RestoreConfig config);
    /**
     * Convenience form that passes null for the process data, e.g. restoreStart(cb, cfg) becomes
     * restoreStart(cb, cfg, null).
     */
    public void restoreStart(RestoreCompleteCallback callback, RestoreConfig config)
    {
        restoreStart(callback, config, null);
    }
    public native void restoreStart(RestoreCompleteCallback callback, RestoreConfig config, RestoreProcessData processData);
    public native void restoreStop();
}
