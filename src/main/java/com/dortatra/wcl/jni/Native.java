/*
 * Owns one native handle in m_native: the default constructor obtains it from jniCtor, and the
 * long constructor adopts an existing one.
 */
package com.dortatra.wcl.jni;

public abstract class Native extends NativeRef {
    protected Native() {
        m_native = jniCtor();
    }

    protected long jniCtor() {
        return 0;
    }

    protected abstract void jniDtor(long nativeObject);

    protected void finalize() throws Throwable {
        long native_ = this.m_native;

        // Zeroing the handle before calling jniDtor, here and in release, means a later release or
        // finalize sees 0 and skips the destructor.
        this.m_native = 0;

        super.finalize();

        if (native_ != 0) {
            this.jniDtor(native_);
        }
    }

    public void release() {
        long native_ = this.m_native;

        this.m_native = 0;

        if (native_ != 0) {
            this.jniDtor(native_);
        }
    }

    protected Native(long nativeObject) {
        this.m_native = nativeObject;
    }

    @Override
    protected Object clone() {
        return null;
    }
}
