/*
 * Mutable holder of two directory paths; FileStore keeps one shared instance and builds temp file
 * locations under its temp path.
 */
package com.dortatra.wcl.sdk.filestore;

public class FileStoreCommonPaths {

    private String mReceivedFilesPath;
    private String mTempFilesPath;

    public String getReceivedFilesPath() {
        return mReceivedFilesPath;
    }

    public String getTempFilesPath() {
        return mTempFilesPath;
    }

    public void setReceivedFilesPath(String receivedFilesPath) {
        mReceivedFilesPath = receivedFilesPath;
    }

    public void setTempFilesPath(String tempFilesPath) {
        mTempFilesPath = tempFilesPath;
    }

}
