package com.calmetra.wmc.overlayengine;

/**
 * OverlayInfo - contains info about a specific overlay which can be used on rendering it.
 */
public class OverlayInfo
{

	/**
	 * Size and timestamp of one overlay, read when rendering it.
	 */
	public int width;
	public int height;
	public long timestamp;
}
