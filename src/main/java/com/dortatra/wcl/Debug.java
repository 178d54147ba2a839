package com.dortatra.wcl;

/**
 * Debug entry points of the native engine (libcomlib, loaded by COMLibApp).
 */
public class Debug {

    /**
     * Makes the engine write a core dump of its process.
     */
    public static native void coredump();
}
