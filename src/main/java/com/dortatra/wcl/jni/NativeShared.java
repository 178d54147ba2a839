/*
 * Holds two handles, the inherited m_native and its own m_shared; the default constructor sets
 * only m_shared, from jniCtor.
 */
package com.dortatra.wcl.jni;

public abstract class NativeShared extends NativeRef
{
    protected NativeShared()
    {
        m_shared = jniCtor();
    }

    protected abstract long jniCtor();
    protected abstract void jniDtor(long nativeRef, long sharedRef);

    protected void finalize()
    {
        // Both handles are passed on every finalize, even when either of them is 0.
        jniDtor(m_native, m_shared);
    }

    protected NativeShared(long nativeObject, long sharedObject)
    {
        m_native = nativeObject;
        m_shared = sharedObject;
    }

    @Override
    protected Object clone()
    {
        return null;
    }

    private long m_shared;
}
