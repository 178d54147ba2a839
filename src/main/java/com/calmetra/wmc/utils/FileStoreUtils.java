package com.calmetra.wmc.utils;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

/**
 * Helpers for file store paths.
 */
public final class FileStoreUtils {

    private FileStoreUtils() {
    }

    /**
     * Readable form of a file store path for logs: its file path, or "null".
     */
    public static String fileStorePathToString(FileStorePath path) {
        return path == null ? "null" : path.getPath();
    }
}
