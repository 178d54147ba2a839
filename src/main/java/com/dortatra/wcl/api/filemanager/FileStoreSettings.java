/*
 * Holds a file store path, its supported views and estimated sizes with getters only. The
 * package-private constructor starts the list and array empty rather than null, while the path
 * starts null.
 */
package com.dortatra.wcl.api.filemanager;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.Collections;
import java.util.List;

public final class FileStoreSettings {

    private FileStorePath mFilePath;
    private List<FileStorePath.View> mSupportedFileViews = Collections.emptyList();
    private long[] mEstimatedFileSizes = new long[0];

    FileStoreSettings() {}

    public final long[] getEstimatedFileSizes() {
        return mEstimatedFileSizes;
    }

    public final FileStorePath getFilePath() {
        return mFilePath;
    }

    public final List<FileStorePath.View> getSupportedFileViews() {
        return mSupportedFileViews;
    }

}
