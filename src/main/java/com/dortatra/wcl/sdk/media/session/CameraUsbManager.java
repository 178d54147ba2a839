/*
 * Keeps a locked list of USB video devices that the native layer reports. The UsbDeviceManager
 * listener passes attaches to native onAttach. On detach it drops the cached entry before calling
 * native onDetach. add decodes packed size and frame-rate buffers into a VideoDeviceInfo tagged
 * with the USB session class.
 */
package com.dortatra.wcl.sdk.media.session;

import android.annotation.TargetApi;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.view.Surface;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.jni.Native;
import com.dortatra.wcl.sdk.usb.UsbDeviceManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class CameraUsbManager extends Native
{
	private static final String TAG = "COMLib.Media.CameraUsbManager";

	// variables
	private UsbDeviceManager		mManager;
	private final ArrayList<VideoDeviceInfo>	mCameras = new ArrayList<VideoDeviceInfo>();

	public CameraUsbManager()
	{
		mManager = new UsbDeviceManager(new UsbDeviceManager.Listener()
		{
			@Override
			public void onDeviceAttached(UsbDevice device, String name, int handle)
			{ CameraUsbManager.this.onAttach(device, name, handle); }

			@Override
			public void onDeviceDetached(UsbDevice device, String name)
			{
				// The entry is dropped first, so the list no longer reports the device when native
				// onDetach runs.
				CameraUsbManager.this.remove(name);
				CameraUsbManager.this.onDetach(name);
			}
		}, UsbConstants.USB_CLASS_VIDEO);
	}

	public List<VideoDeviceInfo> getDeviceList()
	{
		// The copy is made under the lock, so callers can iterate over it while add or remove
		// change the list.
		synchronized (mCameras)
		{ return new ArrayList<VideoDeviceInfo>(mCameras); }
	}

	// callbacks
	@SuppressWarnings("unused")
	private void add(String name, ByteBuffer sizes, int stride, ByteBuffer frameRates)
	{
		// create the camera object
		final VideoDeviceInfo camera = new VideoDeviceInfo();

		// add camera information
		camera.mId = name;
		camera.mClass = CameraUsbCaptureSession.class;
		camera.mFacing = VideoDeviceInfo.Facing.NONE;
		// USB devices get no facing and no rotation, and the mirror bit 4 stays clear.
		camera.mRotation = 0;

		// add preview sizes
		sizes.order(ByteOrder.nativeOrder());
		while (sizes.hasRemaining())
		{
			VideoDeviceInfo.Size size = new VideoDeviceInfo.Size();
			// Records are stride bytes apart, and each starts with width then height as
			// native-order ints; with stride 12 the next record starts at byte 12. Moving the
			// position past the limit throws, so the buffer must hold whole strides.
			int                  pos  = sizes.position();

			// add the size
			size.width = sizes.getInt();
			size.height = sizes.getInt();
			camera.mPreviewSizes.add(size);

			// set position for next entry
			sizes.position(pos + stride);
		}

		// add supported frame rates
		DoubleBuffer buffer = frameRates.order(ByteOrder.nativeOrder()).asDoubleBuffer();
		// get(0) leaves the position at zero, so the loop reads the first value again and every
		// range shares it as min: doubles 5, 15 and 30 give 5-5, 5-15 and 5-30.
		double min = buffer.get(0);
		while (buffer.hasRemaining())
		{
			VideoDeviceInfo.Range range = new VideoDeviceInfo.Range();
			range.min = min;
			range.max = buffer.get();
			camera.mFrameRates.add(range);
		}

		// log (rotation bit 4 marks a mirrored image)
		ReportManagerAPI.debug(TAG, "add(\"" + camera.mId + "\")" +
		                       ": facing=" + camera.getFacing() +
		                       " flip=" + (((camera.getRotation() & 4) != 0) ? true : false) +
		                       " rotation=" + (camera.getRotation() & Surface.ROTATION_270) +
		                       " frameRates=" + camera.getFrameRates() +
		                       " sizes=" + camera.getPreviewSizes());

		// add the camera
		synchronized (mCameras)
		{ mCameras.add(camera); }
	}

	@SuppressWarnings("unused")
	private void remove(String name)
	{
		ReportManagerAPI.debug(TAG, "remove(\"" + name + "\")");
		synchronized (mCameras)
		{
			for (VideoDeviceInfo camera : mCameras)
			{
				// Only the first matching id is removed, and the break ends the for-each loop
				// before its iterator would throw ConcurrentModificationException on the changed
				// list.
				if (camera.mId.equals(name))
				{
					mCameras.remove(camera);
					break;
				}
			}
		}
	}

	private native void onAttach(UsbDevice device, String name, int handle);
	private native void onDetach(String name);
	@Override
	protected native long jniCtor();
	@Override
	protected native void jniDtor(long instance);
}
