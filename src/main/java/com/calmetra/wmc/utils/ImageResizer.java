/*
 * Shrinks a bitmap until its compressed encoding fits a byte limit, then writes it to a file store
 * path. Each loop pass compresses the bitmap into memory at a fixed quality. If it fits, the bytes
 * are saved; otherwise both dimensions are scaled down and the pass repeats. For JPEG sources, the
 * EXIF orientation is copied from the original file onto the saved one. Any exception ends the
 * attempt with false.
 */
package com.calmetra.wmc.utils;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStoreOutputStream;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.ByteArrayOutputStream;

import unnamed.UiLog;

/**
 * Utility class for reducing image sizes.
 */
public final class ImageResizer {

    private static final String RESIZE_UTILS_TAG = "ResizeUtils";
    /**
     * Quality is the same for every compress call; only the scale changes between attempts.
     */
    private static final int FILE_QUALITY = 50;
    /**
     * Each retry multiplies width and height by this and truncates to int, so 1000x800 becomes
     * 750x600, then 562x450.
     */
    private static final float FILE_SCALE_FACTOR = 0.75F;

    /**
     * Resize an image and save the file to another location
     *
     * @param image           Image to be resized
     * @param imagePath       Image file path
     * @param resizedFilePath Location to save the resized image
     * @param maxSize         Maximum file size
     * @return True if image was resized, false otherwise
     */
    public static boolean resizeImage(Bitmap image, FileStorePath imagePath, FileStorePath resizedFilePath, long maxSize) {
        // The output format is chosen from the destination path, not the source path.
        Bitmap.CompressFormat compressFormat = BitmapUtils.getCompressFormat(resizedFilePath.getPath());
        // Scale the image down until its compressed size fits maxSize
        while (true) {
            ByteArrayOutputStream byteArray = null;
            try {
                byteArray = new ByteArrayOutputStream();
                image.compress(compressFormat, FILE_QUALITY, byteArray);
                // The size compared is that of the in-memory encoding, which is exactly the bytes
                // written below.
                int resizeFileSize = byteArray.toByteArray().length;
                if (resizeFileSize <= maxSize) {
                    FileStoreOutputStream resizedFileStream = new FileStoreOutputStream(resizedFilePath);
                    try {
                        resizedFileStream.write(byteArray.toByteArray(), 0, resizeFileSize);
                    } finally {
                        AppUtils.flushAndClose(resizedFileStream);
                    }
                    // Recycles the bitmap just compressed; if it fitted on the first pass, that is
                    // the caller's own image, which must not be drawn afterwards.
                    image.recycle();
                    // For JPG is required to rewrite the EXIF information
                    if (MediaTypeUtils.isJpegFile(imagePath.getPath())) {
                        ExifInterface originalExif = new ExifInterface(FileStore.fullpath(imagePath));
                        String exifOrientation = originalExif.getAttribute(ExifInterface.TAG_ORIENTATION);
                        if (exifOrientation != null) {
                            UiLog.debug(RESIZE_UTILS_TAG, "resize image, update rotation metadata: " + exifOrientation);
                            ExifInterface resizedExif = new ExifInterface(FileStore.fullpath(resizedFilePath));
                            UiLog.debug(RESIZE_UTILS_TAG, "set resized orientation: " + exifOrientation);
                            resizedExif.setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation);
                            resizedExif.saveAttributes();
                        } else {
                            UiLog.errorMessage(RESIZE_UTILS_TAG, "null exif orientation");
                        }
                    }
                    UiLog.debug(RESIZE_UTILS_TAG, "resizeImage. resizedFilePath: " + DebugStrings.fileStorePathToString(resizedFilePath) + " | resizeFileSize: " + resizeFileSize);
                    return true;
                }
                image = Bitmap.createScaledBitmap(image, (int) (image.getWidth() * FILE_SCALE_FACTOR), (int) (image.getHeight() * FILE_SCALE_FACTOR), true);
            } catch (Exception e) {
                // If the EXIF step throws, the resized file has already been written, yet false is
                // returned.
                UiLog.warnMessage(RESIZE_UTILS_TAG, "resizeImage. Couldn't resized image | Reason: " + e.getMessage());
                return false;
            } finally {
                // Runs on every pass, including the ones that return, so each pass's buffer is
                // closed.
                AppUtils.flushAndClose(byteArray);
            }
        }
    }
}
