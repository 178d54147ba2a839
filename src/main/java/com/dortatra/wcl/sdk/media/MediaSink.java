package com.dortatra.wcl.sdk.media;

/**
 * Abstract write-only media endpoint; Impl wraps a native handle and forwards write and info to
 * native code.
 */
abstract public class MediaSink extends MediaBase
{
	MediaSink(final long handle)
	{
		super(handle);
	}
	
	
	public MediaSink()
	{
		super();
	}

	
	abstract public boolean write(final MediaSample data);
	
	
	static class Impl extends MediaSink
	{
		Impl(final long handle)
		{
			super(handle);
		}
		
		
		@Override
		public native MediaKeyValueMap info();
		
		
		@Override
		public native boolean write(final MediaSample data);
	}
}
