package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;

/**
 * Filter of the most used contacts search: how many contacts, and over how many hours back.
 */
public class HistoryMostUsedContactsFilter extends Native {

	public native void setCount(long count);

	/** Period, in hours before now, whose history counts. */
	public native void setValidPeriod(long hours);

	@Override
	protected native long jniCtor();

	@Override
	protected native void jniDtor(long handle);
}
