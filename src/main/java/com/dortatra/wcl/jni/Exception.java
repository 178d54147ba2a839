/*
 * Throwable that carries two native handles next to its message; the finalizer hands both back to
 * native code through jniDtor when the object is collected.
 */
package com.dortatra.wcl.jni;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Exception extends Throwable
{
    private Exception()
    {
    }

    private Exception(String what, long n1, long n2)
    {
        super(what);
        m_native1 = n1;
        m_native2 = n2;
    }

    @Override
    protected void finalize()
    {
        jniDtor(m_native1, m_native2);
    }

    /**
     * Captures the full printed stack trace of t, including any causes, into a string.
     */
    private static String description(Throwable t)
    {
        StringWriter buffer = new StringWriter();
        PrintWriter writer = new PrintWriter(buffer);
        t.printStackTrace(writer);

        return buffer.toString();
    }

    @Override
    protected Object clone()
    {
        return null;
    }

    private native void jniDtor(long n1, long n2);
    private long m_native1;
    private long m_native2;
}
