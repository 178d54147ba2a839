/*
 * Wraps a native USB camera capture session tied to a UsbCameraManager. The constructor creates
 * the native object through a static JNI call and hands its long value to the Native superclass.
 * Every other method is a native call that opens a camera by identifier, reports its size, sets
 * size and frame rate, directs output to a Surface, or starts and stops capture.
 */
package com.dortatra.wcl.sdk.media.session;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Surface;

import com.dortatra.wcl.jni.Native;

//***************************************************************************************************
//***************************************************************************************************

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class UsbCameraCaptureSession extends Native implements AutoCloseable
{
	public UsbCameraCaptureSession(UsbCameraManager manager)
	{
		super(jniCtor(manager));
	}

	public native boolean open(String identifier);

	public native int width();
	public native int height();

	public native boolean setup(int width, int height, float fps);

	public native void setOutputSurface(Surface surface);

	public native void start();
	public native void stop();

	private static native long jniCtor(UsbCameraManager manager);

	/**
	 * Lets try-with-resources dispose of the session through the inherited release.
	 */
	@Override
	public void close() { release(); }

	@Override
	protected native void jniDtor(long nativeHandle);
}
//***************************************************************************************************
//***************************************************************************************************
// EOF
