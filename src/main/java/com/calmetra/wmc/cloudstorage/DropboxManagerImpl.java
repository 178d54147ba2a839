/*
 * Implements the cloud-storage manager for the Dropbox chooser: it reports whether the chooser is
 * available, reads the app key from app metadata once, picks the 64x64 thumbnail URI from a
 * chooser result, and stores that thumbnail in the file store. The URI from getThumbnailUri is
 * meant to be passed to downloadFileThumbnail, which uses the same file-store path both to find an
 * earlier download and to save a new one.
 */
package com.calmetra.wmc.cloudstorage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStoreOutputStream;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.cloudstorage.utils.DbxChooser;
import com.calmetra.wmc.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import unnamed.UiLog;

/**
 * Dropbox implementation of the cloud storage manager.
 */
public class DropboxManagerImpl implements DropboxManager {

    private static final String TAG = "DropboxManagerImpl";
    private static final String DROPBOX_PACKAGE = "com.dropbox.android";

    /**
     * Static, so the key is shared by all instances after the first lookup; a null lookup result
     * is retried on the next call.
     */
    private static String appKey;

    @Override
    public boolean isChooserAvailable(Context context) {
        return DbxChooser.isAvailable(context);
    }

    @Override
    public String getAppKey() {
        if (appKey == null) {
            appKey = FileUtils.getMetaData("com.galsavik.join.dropbox.APP_KEY");
        }
        return appKey;
    }

    @Override
    public Uri getThumbnailUri(DbxChooser.ChooserResult chooserResult) {
        Map<String, Uri> thumbs = chooserResult.getThumbnails();
        if (thumbs != null && !thumbs.isEmpty()) {
            // The map is keyed by size label, so this looks up "64x64" and gives null if the
            // result has no thumbnail of that size.
            return thumbs.get(ThumbnailSize.SIZE_64x64.size());
        }
        return null;
    }

    @Override
    public String downloadFileThumbnail(Uri dbUri) {
        if (dbUri == null) {
            return null;
        }

        // The path is keyed by the URI string, so a given URI always maps to the same stored file;
        // the exists check below relies on this.
        FileStorePath dbPath = new FileStorePath(dbUri.toString(), FileStorePath.View.ORIGINAL);
        String thumbPath = FileStore.fullpath(dbPath);
        if (FileStore.exists(dbPath)) {
            UiLog.log(TAG, "downloadFileThumbnail |File thumbnail already exists, returning: " + thumbPath);
            return thumbPath;
        }

        try {
            URL thumbUrl = new URL(dbUri.toString());

            URLConnection conn = thumbUrl.openConnection();
            conn.connect();

            InputStream input = new BufferedInputStream(thumbUrl.openStream());
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();

            // A stream that does not decode to an image writes nothing, and the method falls
            // through to return null.
            if (bitmap != null) {
                UiLog.log(TAG, "downloadFileThumbnail | thumb path=" + thumbPath);

                // Save thumbnail to the file store
                OutputStream outputStream = new FileStoreOutputStream(dbPath);
                // The image is saved as JPEG at quality 75, and recycle frees the bitmap's pixels
                // once the write is done.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
                outputStream.flush();
                outputStream.close();
                bitmap.recycle();

                return thumbPath;
            }

        } catch (MalformedURLException ex) {
            UiLog.error(TAG, "downloadFileThumbnail | Exception downloading Dropbox thumbnail - MalformedURLException", ex);
        } catch (IOException iex) {
            UiLog.error(TAG, "downloadFileThumbnail | Exception downloading Dropbox thumbnail - IOException", iex);
        }
        // Reached on decode failure or any URL or I/O error, so callers must handle null.
        return null;
    }

    @Override
    public String getPackageName() {
        return DROPBOX_PACKAGE;
    }

    /**
     * The labels double as keys into the chooser's thumbnail map.
     */
    private enum ThumbnailSize {

        SIZE_64x64("64x64"),
        SIZE_200x200("200x200"),
        SIZE_640x480("640x480");

        private String size;

        ThumbnailSize(String size) {
            this.size = size;
        }

        public String size() {
            return size;
        }
    }
}
