/*
 * Java handle to a native file-transfer bundle. Every accessor is a native method that reads the
 * current state from the native object, and the Native base class manages that object's lifetime
 * through jniCtor and jniDtor.
 */
package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;

import java.util.ArrayList;
import java.util.Date;

public class FileTransferBundle extends Native {

    public FileTransferBundle() {
    }

    /**
     * Wraps an existing native object by its id instead of creating a new one.
     */
    protected FileTransferBundle(long nativeId) {
        super(nativeId);
    }

    public native int getAccId();

    public native int getCount();

    public native FileTransferInfo.DispositionState getDispositionState();

    public native ArrayList<FileTransferInfo> getFileTransferInfos();

    public native Date getHistoryTimestamp();

    public native int getId();

    public native String getNetworkId();

    public native URI getPeer();

    public native FileTransferInfo.State getState();

    public native Date getTimestamp();

    public native long getTotalSize();

    public native long getTransferredSize();

    public native boolean isDisplayed();

    public native boolean isIncoming();

    /**
     * Returns the id of the newly created native object, and jniDtor later receives that same id.
     */
    @Override
    protected native long jniCtor();

    @Override
    protected native void jniDtor(long nativeId);
}
