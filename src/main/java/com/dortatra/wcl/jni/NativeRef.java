package com.dortatra.wcl.jni;

/**
 * Base of every Java object that stands for an object of the native engine. m_native holds the
 * engine's handle; 0 means no native object.
 */
public abstract class NativeRef {

    protected long m_native;

    protected NativeRef() {
        m_native = 0;
    }

    public long getNativeRef() {
        return m_native;
    }
}
