/*
 * Tracks attached USB cameras by identifier, using a UsbDeviceManager listener as the only writer
 * of the list. On attach, native code sees the device first, and the identifier is recorded only
 * if native code accepts it. On detach, the identifier is removed before native code is told. The
 * list is guarded by synchronizing on itself.
 */
package com.dortatra.wcl.sdk.media.session;

import android.annotation.TargetApi;
import android.hardware.usb.UsbDevice;
import android.os.Build;

import com.dortatra.wcl.jni.Native;
import com.dortatra.wcl.sdk.usb.UsbDeviceManager;

import java.util.ArrayList;
import java.util.List;

//***************************************************************************************************
//***************************************************************************************************

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class UsbCameraManager extends Native
{
	public List<String> getDeviceList()
	{
		synchronized (mCameras)
		{
			// The copy is taken under the lock, so later attach or detach callbacks never change a
			// list a caller already holds.
			return new ArrayList<>(mCameras);
		}
	}

	//<editor-fold desc="Implementation">
	///////////////////////////////////////////////////////////////////////////////////////////////////
	//  Implementation
	///////////////////////////////////////////////////////////////////////////////////////////////////

	private final ArrayList<String> mCameras = new ArrayList<>();

	private UsbDeviceManager mManager = new UsbDeviceManager(new UsbDeviceManager.Listener()
	{
		@Override
		public void onDeviceAttached(UsbDevice device, String identifier, int interfaces)
		{
			// A false result from native code leaves the device out of the camera list.
			if (!onAttach(device, identifier, interfaces)) { return; }

			synchronized (mCameras)
			{
				mCameras.add(identifier);
			}
		}

		@Override
		public void onDeviceDetached(UsbDevice device, String identifier)
		{
			synchronized (mCameras)
			{
				// ArrayList.remove drops only the first match, so an identifier added twice stays
				// listed once.
				mCameras.remove(identifier);
			}

			onDetach(identifier);
		}
	}, 14);

	private native boolean onAttach(UsbDevice device, String identifier, int interfaces);
	private native void onDetach(String identifier);

	@Override
	protected native long jniCtor();

	@Override
	protected native void jniDtor(long nativeHandle);
	//</editor-fold>
}
//***************************************************************************************************
//***************************************************************************************************
// EOF
