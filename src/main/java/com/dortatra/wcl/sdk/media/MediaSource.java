/*
 * Abstract read-only media endpoint that fills a caller-supplied MediaSample; Impl wraps a native
 * handle and forwards read and info to native code.
 */
package com.dortatra.wcl.sdk.media;

abstract public class MediaSource extends MediaBase
{
	MediaSource(final long handle)
	{
		super(handle);
	}
	
	
	public MediaSource()
	{
		super();
	}

	
	abstract public boolean read(final MediaSample data);
	
	
	static class Impl extends MediaSource
	{
		Impl(final long handle)
		{
			super(handle);
		}
		
		
		@Override
		public native MediaKeyValueMap info();
		
		
		@Override
		public native boolean read(final MediaSample data);
	}
}
