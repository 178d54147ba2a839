package com.dortatra.wcl.sdk.media;

import com.dortatra.wcl.jni.Native;

/**
 * One sample (buffer) exchanged with the engine's media sources, sinks and codecs, with its flags
 * (bit 1: end of stream).
 */
public class MediaSample extends Native {

    public static final int FLAG_END_OF_STREAM = 1;

    private MediaSample(long nativeRef) {
        super(nativeRef);
    }

    /** A new sample carrying the given flags. */
    public static native MediaSample make(int flags);

    public native int getFlags();

    public native void addFlag(int flag);

    public native void removeFlag(int flag);

    @Override
    protected native void jniDtor(long nativeObject);
}
