/*
 * Receives the files loaded for the email-logs row. It zips them into a timestamped "_AppData.zip"
 * in a folder on external storage, then hands the result to EmailLogsAction.sendEmail. Each
 * failure is logged. Missing storage, a blocked folder and a failed zip also show an error
 * snackbar. An empty file list only logs a warning and sends nothing. A failed zip still sends the
 * email, without an attachment.
 */
package com.calmetra.wmc.debugtools.ui;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.material.snackbar.Snackbar;
import com.galsavik.join.R;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.AppUtils;

import java.io.File;
import java.util.List;

import unnamed.OnFilesSelectedListener;
import unnamed.UiLog;

class EmailLogsCallback implements OnFilesSelectedListener {
    final EmailLogsAction action;

    EmailLogsCallback(EmailLogsAction emailLogsAction) {
        action = emailLogsAction;
    }

    @Override
    public void onFilesSelected(List<File> files) {
        // With nothing to zip, no email is sent at all.
        if (files.isEmpty()) {
            UiLog.warnMessage(action.fragment.logTag, "getSettingEmailLogs | onPress | onFilesLoaded | No files to extract");
            return;
        }

        final String externalSdcardPath = StorageManager.getInstance().getExternalStoragePath();
        // Both the missing-storage case and the blocked-folder case below show the same "no
        // sdcard" error string.
        if (TextUtils.isEmpty(externalSdcardPath)) {
            UiLog.errorMessage(action.fragment.logTag, "getSettingEmailLogs | onPress | onFilesLoaded | Invalid external storage path: " + externalSdcardPath);

            final Snackbar snackbar = SnackbarUtils.makeShortRes(action.fragment.getActivity().findViewById(android.R.id.content), R.string.setting_external_compressing_error_no_sdcard);
            snackbar.show();

            return;
        }

        final String outFolder = externalSdcardPath + File.separator + "JioCallInfo/";
        File folder = new File(outFolder);
        // A plain file at the folder's path blocks creation of the directory, so the export is
        // abandoned.
        if (folder.exists()) {
            if (!folder.isDirectory()) {
                UiLog.errorMessage(action.fragment.logTag, "getSettingEmailLogs | onPress | onFilesLoaded | A file already exists on the following path: " + outFolder);

                final Snackbar snackbar = SnackbarUtils.makeShortRes(action.fragment.getActivity().findViewById(android.R.id.content), R.string.setting_external_compressing_error_no_sdcard);
                snackbar.show();

                return;
            }
        } else {
            // Creates any missing parent directories as well.
            folder.mkdirs();
        }

        final String timestamp = AppUtils.createTimestampedFileName();
        // The timestamp keeps each export in its own file instead of overwriting the previous one.
        final String outFile = outFolder + File.separator + timestamp + "_AppData.zip";

        File out = new File(outFile);
        // Unlike ExtractAppInfoCallback, a zip failure here still sends the email, just with no
        // attachment.
        if (!AppUtils.zipFiles(out, files)) {
            UiLog.errorMessage(action.fragment.logTag, "getSettingEmailLogs | onPress | onFilesLoaded | Failed preparing the app data file");

            final Snackbar snackbar = SnackbarUtils.makeShortRes(action.fragment.getActivity().findViewById(android.R.id.content), R.string.setting_external_compressing_error_logs);
            snackbar.show();

            // Send the email without an app data attachment
            action.sendEmail(null);
            return;
        }

        // The size comes from the zip file on disk after compression.
        UiLog.debug(action.fragment.logTag, "getSettingEmailLogs | onPress | onFilesLoaded | " + files.size() + " files compressed to " + outFile + " (" + out.length() + " bytes)");

        // Send the email with the compressed app data attached
        action.sendEmail(Uri.fromFile(out));
    }
}
