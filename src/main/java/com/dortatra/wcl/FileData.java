/*
 * Mutable holder for one file and its optional thumbnail: their storage paths, sizes and media
 * types, plus an opaque tag. Each value is set and read independently, and nothing here validates
 * or links them.
 */
package com.dortatra.wcl;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

public class FileData {

    /**
     * Stored and returned unchanged; nothing in this class interprets it.
     */
    private String        mOpaqueTag;
    private FileStorePath mFilePath;
    private FileStorePath mThumbPath;
    /**
     * Both sizes start at -1 rather than 0 and stay there until a setter runs, while paths and
     * media types start as null.
     */
    private int           mFileSize = -1;
    private int           mThumbSize = -1;
    private MediaType     mFileMediaType;
    private MediaType     mThumbMediaType;

    public MediaType getFileMediaType() {
        return mFileMediaType;
    }
    public FileStorePath getFilePath() {
        return mFilePath;
    }
    public int getFileSize() {
        return mFileSize;
    }
    public String getOpaqueTag() {
        return mOpaqueTag;
    }
    public MediaType getThumbMediaType() {
        return mThumbMediaType;
    }
    public FileStorePath getThumbPath() {
        return mThumbPath;
    }
    public int getThumbSize() {
        return mThumbSize;
    }

    public void setFileMediaType(MediaType fileMediaType) {
        mFileMediaType = fileMediaType;
    }
    public void setFilePath(FileStorePath filePath) {
        mFilePath = filePath;
    }
    public void setFileSize(int fileSize) {
        mFileSize = fileSize;
    }
    public void setOpaqueTag(String opaqueTag) {
        mOpaqueTag = opaqueTag;
    }
    public void setThumbMediaType(MediaType thumbMediaType) {
        mThumbMediaType = thumbMediaType;
    }
    public void setThumbPath(FileStorePath thumbPath) {
        mThumbPath = thumbPath;
    }
    public void setThumbSize(int thumbSize) {
        mThumbSize = thumbSize;
    }
}
