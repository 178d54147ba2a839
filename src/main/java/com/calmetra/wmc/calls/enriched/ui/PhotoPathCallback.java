package com.calmetra.wmc.calls.enriched.ui;

import android.net.Uri;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.filetransfer.FileStorePathCallback;

/**
 * Callback that resolves the local path of a call composer photo and shows it in the fragment.
 */
class PhotoPathCallback implements FileStorePathCallback {

    final EnrichedCallFragment fragment;

    final Uri uri;

    PhotoPathCallback(EnrichedCallFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void onFilePath(FileStorePath photoPath) {
        // A null path from the file store falls back to resolving the path from the uri through
        // the fragment.
        if (photoPath == null) {
            photoPath = fragment.resolvePhotoFilePath(uri);
        }
        // If neither source gives a path, the current photo is left unchanged.
        if (photoPath != null) {
            fragment.setPhotoFromPath(FileStore.fullpath(photoPath), true);
        }
    }
}
