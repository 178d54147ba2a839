package com.dortatra.wcl.jni;

/**
 * A string owned by the engine and handed to a callback for the callback's duration (e.g. a
 * timestamp of the change); read it with toString.
 */
public class LocalStringRef extends NativeRef {

    protected LocalStringRef(long nativeRef) {
        m_native = nativeRef;
    }

    @Override
    public native String toString();
}
