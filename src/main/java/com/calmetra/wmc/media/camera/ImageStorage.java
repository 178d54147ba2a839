package com.calmetra.wmc.media.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stores a taken picture in the public camera folder and adds it to the media store.
 */
final class ImageStorage {

    static final String IMAGE_DIRECTORY =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";

    private ImageStorage() {
    }

    /**
     * Writes the JPEG data (or, without it, the bitmap as JPEG) to directory/filename and registers it.
     *
     * @param degree out parameter: degree[0] receives the picture's EXIF rotation
     * @return the media store Uri of the picture, or null when it could not be written
     */
    static Uri addImage(ContentResolver resolver, String title, long dateTaken, Location location, String directory,
                        String filename, Bitmap source, byte[] jpegData, int[] degree) throws IOException {
        File dir = new File(directory);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + directory);
        }
        File file = new File(dir, filename);
        try (OutputStream out = new FileOutputStream(file)) {
            if (jpegData != null) {
                out.write(jpegData);
            } else {
                source.compress(Bitmap.CompressFormat.JPEG, 75, out);
            }
        }
        degree[0] = new ExifInterface(file.getAbsolutePath()).getRotationDegrees();

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.ORIENTATION, degree[0]);
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.SIZE, file.length());
        if (location != null) {
            values.put(MediaStore.Images.Media.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.Media.LONGITUDE, location.getLongitude());
        }
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
