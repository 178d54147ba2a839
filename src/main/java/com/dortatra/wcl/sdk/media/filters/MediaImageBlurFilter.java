/*
 * Blur stage for a MediaSurfaceIO pipeline whose work happens in native code, with its native
 * object made by jniCtor and disposed of by jniDtor.
 */
package com.dortatra.wcl.sdk.media.filters;

import com.dortatra.wcl.jni.Native;
import com.dortatra.wcl.sdk.media.MediaSurfaceIO;

//***************************************************************************************************
//***************************************************************************************************

public final class MediaImageBlurFilter extends Native implements MediaSurfaceIO.Filter
{
	/**
	 * Switches the blur on or off and passes its strength in the same native call.
	 */
	public native void setEnable(boolean enable, float blur);

	@Override
	public void release() { }

	@Override
	protected native long jniCtor();

	@Override
	protected native void jniDtor(long nativeHandle);
}
//***************************************************************************************************
//***************************************************************************************************
// EOF
