/*
 * Receives the files loaded for the extract-app-info row and zips them into a timestamped
 * "_AppData.zip" on external storage. It follows the same steps as EmailLogsCallback, but failures
 * are only logged and nothing is sent. On success it shows ExtractedInfoSnackbar on the UI thread,
 * which offers to open the output folder.
 */
package com.calmetra.wmc.debugtools.ui;

import android.text.TextUtils;

import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.AppUtils;

import java.io.File;
import java.util.List;

import unnamed.OnFilesSelectedListener;
import unnamed.UiLog;

class ExtractAppInfoCallback implements OnFilesSelectedListener {
    final ExtractAppInfoAction action;

    ExtractAppInfoCallback(ExtractAppInfoAction extractAppInfoAction) {
        this.action = extractAppInfoAction;
    }

    @Override
    public void onFilesSelected(List<File> files) {
        // An empty list ends the export before any folder is touched.
        if (files.isEmpty()) {
            UiLog.warnMessage(action.fragment.logTag, "getSettingExtractAppInfo | onPress | onFilesLoaded | No files to extract");
            return;
        }

        final String externalSdcardPath = StorageManager.getInstance().getExternalStoragePath();
        // Unlike the email path, no snackbar tells the user about a missing storage path.
        if (TextUtils.isEmpty(externalSdcardPath)) {
            UiLog.errorMessage(action.fragment.logTag, "getSettingExtractAppInfo | onPress | onFilesLoaded | Invalid external storage path: " + externalSdcardPath);

            return;
        }

        final String outFolder = externalSdcardPath + File.separator + "JioCallInfo/";
        File folder = new File(outFolder);
        if (folder.exists()) {
            // A plain file at the folder's path blocks the directory, so the export stops.
            if (!folder.isDirectory()) {
                UiLog.errorMessage(action.fragment.logTag, "getSettingExtractAppInfo | onPress | onFilesLoaded | A file already exists on the following path: " + outFolder);

                return;
            }
        } else {
            folder.mkdirs();
        }

        final String timestamp = AppUtils.createTimestampedFileName();
        final String outFile = outFolder + File.separator + timestamp + "_AppData.zip";

        File out = new File(outFile);
        // On failure the user gets no result snackbar, only the log entry.
        if (!AppUtils.zipFiles(out, files)) {
            UiLog.errorMessage(action.fragment.logTag, "getSettingExtractAppInfo | onPress | onFilesLoaded | Failed preparing the app data file");

            return;
        }

        UiLog.debug(action.fragment.logTag, "getSettingExtractAppInfo | onPress | onFilesLoaded | " + files.size() + " files extracted to " + outFile + " (" + out.length() + " bytes)");

        // The zip is already written at this point; only the notice is skipped if the fragment can
        // no longer be used.
        if (!action.fragment.isFragmentUsable())
            return;

        // Inform the user that all info was extracted
        action.fragment.getActivity().runOnUiThread(new ExtractedInfoSnackbar(this, outFile, outFolder));
    }
}
