/*
 * Opens a file store path as an app asset: FileStoreAsset maps the path and opens it through its
 * asset manager, and FilterInputStream passes every read and close to that stream.
 */
package com.dortatra.wcl.sdk.filestore.asset;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.filestore.IFileStoreInputStream;

import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Reads a file of the app's assets (asset:// paths).
 */
public class FileStoreInputStreamAsset extends FilterInputStream implements IFileStoreInputStream {

    public FileStoreInputStreamAsset(FileStorePath fileStorePath) throws IOException {
        super(FileStoreAsset.getAssetManager().open(FileStoreAsset.getAssetPath(fileStorePath)));
    }
}
