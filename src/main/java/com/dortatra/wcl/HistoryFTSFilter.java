package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;

/**
 * Filter of a full text search in the history: which entry types, the text, whether it matches
 * inside words, and from which offset results are returned.
 */
public class HistoryFTSFilter extends Native {

	public native void setTypes(int types);

	public native void setTextSearch(String text);

	/** Enables or disables matching the text inside words (not only at word starts). */
	public native void togglesSubStrSearch(boolean enable);

	public native void setOffset(long offset);

	public native void setCount(long count);

	@Override
	protected native long jniCtor();

	@Override
	protected native void jniDtor(long handle);
}
