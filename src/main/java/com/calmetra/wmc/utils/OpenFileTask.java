/*
 * Opens a stored file with a fitting handler, chosen by its file name. A vCard becomes an import
 * intent. An audio file is handed to ActivityLauncher and the method returns. Anything else
 * becomes a view intent on a file URI. The intent is started through AppUtils only if some app can
 * resolve it.
 */
package com.calmetra.wmc.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.components.SnackbarUtils;

import java.io.File;

import unnamed.BaseRunnable;
import unnamed.UiLog;

final class OpenFileTask extends BaseRunnable {
    final FileStorePath path;
    final String mimeType;
    final Fragment fragment;
    final FragmentActivity activity;

    OpenFileTask(FileStorePath path, String mimeType, Fragment fragment, FragmentActivity activity) {
        this.path = path;
        this.mimeType = mimeType;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        final String filename = FileStore.filename(path);
        final String fullpath = FileStore.fullpath(path);
        Intent intent;

        String mime = MediaTypeUtils.getMimeType(filename);
        if (!TextUtils.isEmpty(mimeType) && "*/*".equals(mime)) {
            mime = mimeType;
        }

        UiLog.debug("Utils", "openFile: MIME type=" + mime);

        if (MediaTypeUtils.isVcardFile(filename)) {
            intent = IntentCreator.VCardIntents.vCardImport(fullpath);
        } else if (MediaTypeUtils.isAudioFile(filename)) {
            // A fragment is preferred as launcher when present; otherwise the activity is used.
            if (this.fragment != null) ActivityLauncher.openTerms(this.fragment, fullpath);
            else ActivityLauncher.openTermsFromActivity(this.activity, fullpath);
            return;
        } else {
            Uri uri = AppUtils.getFileUri(new File(fullpath));
            // With no URI for the file a snackbar is shown on the activity's content view, so
            // activity must be non-null here.
            if(uri == null) {
                SnackbarUtils.showShortRes(activity.findViewById(android.R.id.content), R.string.chat_open_file_error);
                return;
            }
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mime);
            // The read-permission flag lets the receiving app read the URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // An unresolvable intent yields a toast instead of an exception.
        if (AppUtils.isIntentResolvable(intent)) {
            AppUtils.runOnUiThreadWithFragment(activity, fragment, intent);
        } else {
            ToastUtils.showShortToastResId(R.string.open_file_error);
        }
    }
}
