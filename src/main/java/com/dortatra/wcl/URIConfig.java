/*
 * Java face of a native configuration object: every getter and setter is native, and
 * URIBuilder.makeValid reads the schemas and default host from it.
 */
package com.dortatra.wcl;

import androidx.annotation.NonNull;

import com.dortatra.wcl.jni.Native;

public final class URIConfig extends Native {

	URIConfig() { super(); }
	/**
	 * Passes an existing handle to Native's long constructor instead of the no-argument one.
	 */
	private URIConfig(long handle) { super(handle); }

    public native URI.Schema getInternationalSchema();

    public native URI.Schema getNationalSchema();

    public native String getCountryCode();

    public native String getDefaultHost();

    public native boolean getEnforceTelURIInternational();

    public native boolean isValid();

    public native void setInternationalSchema(@NonNull URI.Schema schema);

    public native void setNationalSchema(@NonNull URI.Schema schema);

    public native void setCountryCode(@NonNull String countryCode);

    public native void setDefaultHost(@NonNull String host);

    public native void setEnforceTelURIInternational(boolean enforceTelURIInternational);

    @Override
    protected native long jniCtor();

    @Override
    protected native void jniDtor(long handle);

}
