/*
 * Native-handle base for media objects; its info() returns a new empty MediaKeyValueMap unless a
 * subclass overrides it.
 */
package com.dortatra.wcl.sdk.media;

import com.dortatra.wcl.jni.Native;

public class MediaBase extends Native
{
	@Override
	protected native void jniDtor(final long handle);

	
	MediaBase(final long handle)
	{
		super(handle);
	}
	
	
	MediaBase()
	{
	}

	
	public MediaKeyValueMap info()
	{
		return new MediaKeyValueMap();
	}
}
