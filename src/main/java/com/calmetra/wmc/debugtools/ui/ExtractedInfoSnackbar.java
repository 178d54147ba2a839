/*
 * Runnable that ExtractAppInfoCallback posts to the UI thread after a successful export. It shows
 * a long snackbar naming the zip file, whose "Show" action opens the containing folder through
 * OpenFileClickListener. That listener reads the fragment and the folder path back through this
 * object's fields.
 */
package com.calmetra.wmc.debugtools.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.galsavik.join.R;
import com.calmetra.wmc.components.SnackbarUtils;

class ExtractedInfoSnackbar implements Runnable {
    final ExtractAppInfoCallback callback;
    final String filePath;
    final String folderPath;

    ExtractedInfoSnackbar(ExtractAppInfoCallback extractAppInfoCallback, String filePath, String folderPath) {
        callback = extractAppInfoCallback;
        this.filePath = filePath;
        this.folderPath = folderPath;
    }

    @Override
    public void run() {
        final String info = callback.action.fragment.getString(R.string.setting_external_info_extracted, filePath);
        final View.OnClickListener listener = new OpenFileClickListener(this);

        final Snackbar snackbar = SnackbarUtils.makeLong(callback.action.fragment.getActivity().findViewById(android.R.id.content), info);
        // SnackbarUtils.makeLong can return null here. The notice is then simply not shown.
        if (snackbar != null) {
            snackbar.setAction("Show", listener);
            snackbar.show();
        }
    }
}
