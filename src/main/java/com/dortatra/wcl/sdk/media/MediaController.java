/*
 * Abstract media controller with start and stop; release and requestIDR do nothing at this level
 * unless a subclass overrides them.
 */
package com.dortatra.wcl.sdk.media;

public abstract class MediaController extends MediaBase
{
	public MediaController()
	{
		super();
	}

	
	MediaController(final long handle)
	{
		super(handle);
	}
	
	
	@Override
	public void release()
	{
	}
	
	
	abstract public void start();
	
	
	public void requestIDR()
	{
	}
	
	
	abstract public void stop();
}
