package com.calmetra.wmc.chats.mms;

import java.io.Serializable;

/**
 * MMS Picture or Video part. It contains file path and packed content data
 */
public class MmsPartImageOrVideo implements Serializable {

    private String mFilePath;

    private byte[] mData;

    private String mContentType;

    public MmsPartImageOrVideo(String filePath, byte[] data, String contentType) {
        mFilePath = filePath;
        // The array is kept by reference, not copied, and getData returns that same array.
        mData = data;
        mContentType = contentType;
    }

    public byte[] getData() {
        return mData;
    }

    public String getFilePath() {
        return mFilePath;
    }

    /**
     * Returns if part is an image
     *
     * @return boolean "true" if part is an image, "false" otherwise
     */
    public boolean isImage() {
        return wit.com.google.android.mms.a.c(mContentType);
    }
}
