/*
 * Abstract codec configured with key-value maps (init, modify) that moves data through MediaSample
 * objects (read, write). create passes the URI to the native factory in Impl, and every operation
 * on Impl is native, so each boolean result comes straight from native code.
 */
package com.dortatra.wcl.sdk.media;

public abstract class MediaCodec extends MediaBase
{
	MediaCodec(final long handle)
	{
		super(handle);
	}
	
	
	static public MediaCodec create(String uri)
	{
		return Impl.create(uri);
	}
	
	
	abstract public boolean init(final MediaKeyValueMap parameters);
	
	
	abstract public boolean modify(final MediaKeyValueMap parameters);

	
	abstract public boolean read(final MediaSample data);
	
	
	abstract public boolean write(final MediaSample data);

	
	/**
	 * Concrete codec around a native handle; it also replaces the empty base info() with a native
	 * lookup.
	 */
	static class Impl extends MediaCodec
	{
		Impl(final long handle)
		{
			super(handle);
		}
		
		
		native static public MediaCodec create(String uri);
		
		
		@Override
		public native MediaKeyValueMap info();
		
		
		@Override
		public native boolean init(final MediaKeyValueMap parameters);

		
		@Override
		public native boolean modify(final MediaKeyValueMap parameters);
		
		
		@Override
		public native boolean read(final MediaSample data);
		
		
		@Override
		public native boolean write(final MediaSample data);
	}
}
