package com.calmetra.wmc.media.camera;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import com.dortatra.wcl.COMLibApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.UiLog;

public class ImageSaver {

    private Uri savedUri;
    private ContentResolver resolver = COMLibApp.getContext().getContentResolver();

    /**
     * Save a picture onto storage device
     *
     * @param picture The picture data to be stored
     * @return The value written by the storage call, or 0 on failure
     */
    public int saveImage(byte[] picture) {
        UiLog.debug("ImageCapture", "Saving image");
        // Stays 0 if the storage call throws.
        int result = 0;
        try {
            long dateTaken = System.currentTimeMillis();
            String title = buildFileName(dateTaken);
            String fileName = title + ".jpg";
            // One-element array used as an out parameter for the storage result.
            int[] res = new int[1];
            savedUri = ImageStorage.addImage(resolver, title, dateTaken, null, ImageStorage.IMAGE_DIRECTORY, fileName, null, picture, res);
            result = res[0];
        } catch (Exception e) {
            UiLog.errorMessage("ImageCapture", "Unable to compress image: " + e.getMessage());
            savedUri = null;
            return result;
        }
        // The broadcast is sent only after a save that did not throw.
        Intent retIntent = new Intent("com.android.camera.NEW_PICTURE", savedUri);
        retIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        COMLibApp.getContext().sendBroadcast(retIntent);

        return result;
    }

    private String buildFileName(long dateTaken) {
        Date date = new Date(dateTaken);
        // Second resolution, so two saves within the same second get the same title.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
        return dateFormat.format(date);
    }

    public Uri getSavedUri() {
        return savedUri;
    }
}
