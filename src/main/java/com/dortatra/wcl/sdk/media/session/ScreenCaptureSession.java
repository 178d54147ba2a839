package com.dortatra.wcl.sdk.media.session;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.dortatra.wcl.sdk.media.MediaKeyValueMap;
import com.dortatra.wcl.sdk.media.filters.MediaImageTransform;

/**
 * Config and output may only change while no virtual display exists. Both setters throw while
 * capture runs.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ScreenCaptureSession implements VideoCaptureSession
{
	// constants
	private static final String TAG = "COMLib.Media.ScreenCaptureSession";

	// variables
	private Handler                 mHandler;
	private MediaProjection         mProjection;
	private VirtualDisplay          mVirtualDisplay;
	private Surface                 mSurface;
	private int                     mDPI;
	private int                     mWidth;
	private int                     mHeight;

	public ScreenCaptureSession(MediaProjection projection, VideoCaptureSession.Callback handler)
	{
	   // Display callbacks run on the creating thread's looper, or on the main looper if that
	   // thread has none.
	   Looper looper = Looper.myLooper();
	   if (looper != null) mHandler = new Handler(looper);
	   else mHandler = new Handler(Looper.getMainLooper());

		mProjection = projection;
	}

	// VideoCaptureSession implementation
	@Override
	public void setConfig(MediaKeyValueMap config)
	{
		if (mVirtualDisplay != null)
			throw new IllegalStateException("cannot set config while screen capture is running");

		// set values (dpi, width, height keys)
		mDPI = config.getInt(2055);
		mWidth = config.getInt(2048);
		mHeight = config.getInt(2049);
	}

	@Override
	public void setOutput(Object output)
	{
		if (mVirtualDisplay != null)
			throw new IllegalStateException("cannot set output while screen capture is running");

		// check if output is being cleared
		if (output == null)
		{
			// cleanup old surface
			if (mSurface != null)
			{
				// The session owns whatever surface it holds, including one the caller passed in,
				// and releases it here and in close.
				mSurface.release();
				mSurface = null;
			}
		}

		// check if surface is being set
		else if (output instanceof Surface)
		{
			if (mSurface != null && mSurface != output) mSurface.release();
			mSurface = (Surface)output;
		}

		// check if transform is being set
		else if (output instanceof MediaImageTransform)
		{
			// get the transform's input surface texture
			SurfaceTexture surfaceTexture = ((MediaImageTransform)output).getInputSurfaceTexture();
			// The buffer size comes from the config at this moment, so setConfig must come before
			// a transform output is set.
			surfaceTexture.setDefaultBufferSize(mWidth, mHeight);
			if (mSurface != null) mSurface.release();
			mSurface = new Surface(surfaceTexture);
		}

		// all other objects aren't valid
		else throw new IllegalArgumentException ("unsupported output object of type \"" + output.getClass().getName() + "\"");
	}

	/**
	 * A second start while running is ignored.
	 */
	@Override
	public void start()
	{
		// check if already running
		if (mVirtualDisplay != null) return;

		// create the virtual display
		mVirtualDisplay = mProjection.createVirtualDisplay(TAG, mWidth, mHeight, mDPI,
	                                             DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
	                                             mSurface, null, mHandler);
	}

	@Override
	public void stop()
	{
		// The projection stays alive so capture can be started again; close stops it.
		if (mVirtualDisplay != null)
		{
			mVirtualDisplay.release();
			mVirtualDisplay = null;
		}
	}

	/**
	 * Stops capture first, then releases the surface, so the display never outlives its target.
	 */
	@Override
	public void close()
	{
		// stop capture and free display
		stop();
		mProjection.stop();

		// free the surface
		if (mSurface != null)
		{
			mSurface.release();
			mSurface = null;
		}
	}
}
