/*
 * Lists the device's video sources and builds capture sessions for them. enumerate first asks the
 * USB camera list, then, if the CAMERA permission is granted, probes local cameras through Camera2
 * on Lollipop and later or the legacy Camera API before it. Each probe fills a VideoDeviceInfo
 * with id, session class, facing, a rotation code, preview sizes and frame-rate ranges. create
 * later dispatches on the mClass stored during enumeration, so its argument should come from
 * enumerate; createScreenCapture builds a screen session from a MediaProjection instead.
 */
package com.dortatra.wcl.sdk.media.session;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.projection.MediaProjection;
import android.os.Build;
import androidx.core.content.ContextCompat;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;

import java.util.ArrayList;
import java.util.List;

public class VideoCaptureSessionFactory
{
	private static final String    TAG = "COMLib.Media.VideoCaptureSessionFactory";
	private static final CameraUsbManager sUsbCameras = null;

	/**
	 * Private constructor: the class only offers static methods.
	 */
	private VideoCaptureSessionFactory()
	{ }

	/**
	 * Returns a USB list when one is non-null, null when camera permission is missing, and
	 * otherwise a possibly empty list of local cameras, so callers must treat null and empty
	 * differently.
	 */
	public static List<VideoDeviceInfo> enumerate()
	{
		// try to get usb cameras
		if (sUsbCameras != null)
		{
			List<VideoDeviceInfo> list = sUsbCameras.getDeviceList();
			if (list != null) return list;
		}

		// check for camera permissions
		if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
		{
			ReportManagerAPI.error(TAG, "enumerateCameras: no camera permission");
			return null;
		}

		// get local cameras
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ?
		       enumerateCamera2() :
		       enumerateCamera1();
	}

	/**
	 * Each camera is opened just to read its parameters and released in the finally block, so a
	 * camera that fails to open or answer is logged and skipped while the loop goes on to the next
	 * index.
	 */
	private static List<VideoDeviceInfo> enumerateCamera1()
	{
		List<VideoDeviceInfo> list = new ArrayList<VideoDeviceInfo>();

		// check all camera
		for (int i = 0, count = Camera.getNumberOfCameras(); i < count; ++i)
		{
			Camera camera = null;
			try
			{
				// create the camera info object
				VideoDeviceInfo         info         = new VideoDeviceInfo();
				Camera.CameraInfo       cameraInfo   = new Camera.CameraInfo();
				Camera.getCameraInfo(i, cameraInfo);

				// add camera information (rotation bit 4 marks a mirrored image)
				info.mId = Integer.toString(i);
				info.mClass = Camera1CaptureSession.class;
				info.mFacing = cameraInfo.facing;
				// Converts degrees to a rotation code in 0..3 by masking with ROTATION_270 (3):
				// orientation 90 gives (4 - 1) & 3 = 3, orientation 0 gives 4 & 3 = 0.
				info.mRotation = (4 - cameraInfo.orientation / 90) & Surface.ROTATION_270;
				// A front camera with orientation 270 thus ends as 1 | 4 = 5.
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
					info.mRotation |= 4;

				// get the camera's parameters
				camera = Camera.open(i);
				Camera.Parameters params = camera.getParameters();

				// add preview sizes
				info.mPreviewSizes = new ArrayList<VideoDeviceInfo.Size>();
				for (Camera.Size size : params.getSupportedPreviewSizes())
				{
					VideoDeviceInfo.Size psize = new VideoDeviceInfo.Size();
					psize.width = size.width;
					psize.height = size.height;
					info.mPreviewSizes.add(psize);
				}

				// add supported frame rates
				info.mFrameRates = new ArrayList<VideoDeviceInfo.Range>();
				for (int[] framerate : params.getSupportedPreviewFpsRange())
				{
					VideoDeviceInfo.Range range = new VideoDeviceInfo.Range();
					// The legacy API reports fps scaled by 1000, so {15000, 30000} becomes 15.0 to
					// 30.0.
					range.min = (double) framerate[0] / 1000.0;
					range.max = (double) framerate[1] / 1000.0;
					info.mFrameRates.add(range);
				}

				// add the camera to the list
				list.add(info);
				// The logged rotation masks off the mirror bit, so a code of 5 prints flip=true
				// rotation=1.
				ReportManagerAPI.debug(TAG, "enumerateCameras(" + i + ")" +
				                       ": facing=" + info.getFacing() +
				                       " flip=" + (((info.getRotation() & 4) != 0) ? true : false) +
				                       " rotation=" + (info.getRotation() & Surface.ROTATION_270) +
				                       " frameRates=" + info.getFrameRates() +
				                       " sizes=" + info.getPreviewSizes());
			}
			catch (Exception e)
			{ ReportManagerAPI.error(TAG, "enumerateCameras(" + i + "): failed to get camera info", e); }
			finally
			{
				if (camera != null)
					camera.release();
			}
		}

		return list;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static List<VideoDeviceInfo> enumerateCamera2()
	{
		// Filled in place; if the id list cannot be read, the outer catch logs and this still
		// returns whatever was added, usually an empty list.
		List<VideoDeviceInfo> list = new ArrayList<VideoDeviceInfo>();

		try
		{
			// get the camera manager
			CameraManager manager = (CameraManager) COMLibApp.getContext().getSystemService(Context.CAMERA_SERVICE);

			// enumerate all cameras
			for (String cameraId : manager.getCameraIdList())
			{
				// A CameraAccessException for one id only drops that camera; the loop continues
				// with the rest.
				try
				{
					// create the camera info object
					VideoDeviceInfo        info      = new VideoDeviceInfo();
					CameraCharacteristics  chars     = manager.getCameraCharacteristics(cameraId);

					// add the camera info (rotation bit 4 marks a mirrored image)
					info.mId = cameraId;
					info.mClass = Camera2CaptureSession.class;
					info.mFacing = chars.get(CameraCharacteristics.LENS_FACING);
					info.mRotation = (4 - chars.get(CameraCharacteristics.SENSOR_ORIENTATION) / 90) & Surface.ROTATION_270;
					// External lenses are flagged as mirrored just like front lenses.
					if (info.mFacing == CameraMetadata.LENS_FACING_FRONT || info.mFacing == CameraMetadata.LENS_FACING_EXTERNAL)
						info.mRotation |= 4;

					// add preview sizes
					info.mPreviewSizes = new ArrayList<VideoDeviceInfo.Size>();
					StreamConfigurationMap map = chars.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
					// Sizes are those the camera can stream into a SurfaceTexture, matching the
					// texture outputs used for previews.
					for (Size size : map.getOutputSizes(SurfaceTexture.class))
					{
						VideoDeviceInfo.Size psize = new VideoDeviceInfo.Size();
						psize.width = size.getWidth();
						psize.height = size.getHeight();
						info.mPreviewSizes.add(psize);
					}

					// add supported frame rates
					info.mFrameRates = new ArrayList<VideoDeviceInfo.Range>();
					for (Range<Integer> framerate : chars.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES))
					{
						VideoDeviceInfo.Range range = new VideoDeviceInfo.Range();
						// Camera2 ranges are already whole frames per second, so no scaling is
						// needed here, unlike the legacy path.
						range.min = framerate.getLower();
						range.max = framerate.getUpper();
						info.mFrameRates.add(range);
					}

					// add the camera to the list
					list.add(info);
					ReportManagerAPI.debug(TAG, "enumerateCameras(" + cameraId + ")" +
					                       ": facing=" + info.getFacing() +
					                       " flip=" + (((info.getRotation() & 4) != 0) ? true : false) +
					                       " rotation=" + (info.getRotation() & Surface.ROTATION_270) +
					                       " frameRates=" + info.getFrameRates() +
					                       " sizes=" + info.getPreviewSizes());
				}
				catch (CameraAccessException e)
				{ ReportManagerAPI.error(TAG, "enumerateCameras(" + cameraId + "): failed to get camera characteristics", e); }
			}
		}
		catch (CameraAccessException e)
		{ ReportManagerAPI.error(TAG, "enumerateCameras: failed to get camera id list", e); }

		return list;
	}

	/**
	 * Returns null when mClass matches none of the branches for this API level.
	 */
	public static VideoCaptureSession create(VideoDeviceInfo camera, VideoCaptureSession.Callback handler)
	{
		// LOLLIPOP has Camera2 API and USB support
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// Classes are compared by identity, so mClass must be exactly one of the session
			// classes set during enumeration.
			if (camera.mClass == CameraUsbCaptureSession.class) return new CameraUsbCaptureSession(camera, handler, sUsbCameras);
			else if (camera.mClass == Camera2CaptureSession.class) return new Camera2CaptureSession(camera, handler);
		}

		// pre-LOLLIPOP has Camera1
		if (camera.mClass == Camera1CaptureSession.class) return new Camera1CaptureSession(camera, handler);
		// Camera1 is reached on every API level, so legacy-enumerated devices still get a session
		// on Lollipop and later.
		return null;
	}

	/**
	 * The returned session calls stop on the projection in its close, so the caller hands over the
	 * projection's lifetime.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static VideoCaptureSession createScreenCapture(MediaProjection projection, VideoCaptureSession.Callback handler)
	{ return new ScreenCaptureSession(projection, handler); }
}
