/*
 * Click handler for the "Show" action of ExtractedInfoSnackbar. It opens a file-viewer intent on
 * the export folder, not the zip itself, and starts it from the services fragment it reaches
 * through the snackbar's callback chain.
 */
package com.calmetra.wmc.debugtools.ui;

import android.content.Intent;
import android.view.View;

import com.calmetra.wmc.utils.IntentCreator;

class OpenFileClickListener implements View.OnClickListener {
    final ExtractedInfoSnackbar snackbarTask;

    OpenFileClickListener(ExtractedInfoSnackbar extractedInfoSnackbar) {
        snackbarTask = extractedInfoSnackbar;
    }

    @Override
    public void onClick(View view) {
        Intent intent = IntentCreator.FilePickerIntents.viewFile(snackbarTask.folderPath);
        snackbarTask.callback.action.fragment.startActivity(intent);
    }
}
