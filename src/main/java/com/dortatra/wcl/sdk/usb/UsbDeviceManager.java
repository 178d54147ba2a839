package com.dortatra.wcl.sdk.usb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;

import java.util.HashMap;

/**
 * Watches the USB devices that have an interface of one class (video for the cameras). Devices
 * already plugged in are reported at construction; later ones on the attach/detach broadcasts.
 * Attached devices are opened and reported with the connection's file descriptor.
 */
public final class UsbDeviceManager
{
	private static final String TAG = "COMLib.UsbDeviceManager";

	public interface Listener
	{
		void onDeviceAttached(UsbDevice device, String name, int handle);

		void onDeviceDetached(UsbDevice device, String name);
	}

	private final Listener mListener;
	private final int mUsbClass;
	private final HashMap<String, UsbDeviceConnection> mOpened = new HashMap<>();

	private final BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			if (device == null) { return; }
			if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) { attach(device); }
			else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) { detach(device); }
		}
	};

	public UsbDeviceManager(Listener listener, int usbClass)
	{
		mListener = listener;
		mUsbClass = usbClass;
		Context context = COMLibApp.getContext();
		if (context == null) { return; }

		IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		context.registerReceiver(mReceiver, filter);

		UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		if (manager != null)
		{
			for (UsbDevice device : manager.getDeviceList().values()) { attach(device); }
		}
	}

	private boolean hasClass(UsbDevice device)
	{
		if (device.getDeviceClass() == mUsbClass) { return true; }
		for (int i = 0; i < device.getInterfaceCount(); i++)
		{
			if (device.getInterface(i).getInterfaceClass() == mUsbClass) { return true; }
		}
		return false;
	}

	private synchronized void attach(UsbDevice device)
	{
		String name = device.getDeviceName();
		if (!hasClass(device) || mOpened.containsKey(name)) { return; }
		UsbManager manager = (UsbManager) COMLibApp.getContext().getSystemService(Context.USB_SERVICE);
		// Without the user's permission the device cannot be opened, so it is not offered.
		UsbDeviceConnection connection = manager != null && manager.hasPermission(device) ? manager.openDevice(device) : null;
		if (connection == null)
		{
			ReportManagerAPI.warn(TAG, "attach | cannot open " + name);
			return;
		}
		mOpened.put(name, connection);
		mListener.onDeviceAttached(device, name, connection.getFileDescriptor());
	}

	private synchronized void detach(UsbDevice device)
	{
		String name = device.getDeviceName();
		UsbDeviceConnection connection = mOpened.remove(name);
		if (connection == null) { return; }
		mListener.onDeviceDetached(device, name);
		connection.close();
	}
}
