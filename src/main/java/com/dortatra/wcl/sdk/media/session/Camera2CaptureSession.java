/*
 * Drives a camera through the asynchronous Camera2 API, running every camera and session callback
 * on mHandler. The constructor starts opening the device; onOpened builds a preview request and,
 * if start has already run, calls startPreview. startPreview adds the output target and frame
 * rate, then asks for a capture session, and onConfigured either starts the repeating request or
 * drops the session when the session has been stopped meanwhile. start and stop are posted to
 * mHandler, so they take effect in order with these callbacks, while close runs at once on the
 * caller's thread and sets mClosed for callbacks that arrive later.
 */
package com.dortatra.wcl.sdk.media.session;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.media.MediaKeyValueMap;
import com.dortatra.wcl.sdk.media.filters.MediaImageTransform;

import java.util.Collections;

/**
 * COMLib Camera implementation backed by the Camera2 API introduced in API 21.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2CaptureSession implements VideoCaptureSession
{
    /**
     * The single Surface the capture session writes to; it is added to mBuilder as a target when
     * the preview starts.
     */
    private Surface mOutput = null;
    private boolean mRunning = false;
    /**
     * True only when this class created mOutput from a SurfaceTexture, so this class must release
     * it; a caller's Surface is never released here.
     */
    private boolean mReleaseOutput = false;
    private CameraDevice mCameraDevice = null;
    private Handler mHandler;
    private CameraCaptureSession mCaptureSession = null;
    private CaptureRequest.Builder mBuilder;
    private Callback mCallback;
    private Range mFramerateRange;
    private Size mOutputSize;
    private CameraCharacteristics mCharacteristics;
    /**
     * Volatile because close may run on another thread while onOpened reads it on mHandler's
     * thread.
     */
    private volatile boolean mClosed = false;

    private CameraDevice.StateCallback mCameraStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice)
        {
            // The device opened after close was called, so it is closed right away and never
            // stored.
            if(mClosed) {
                cameraDevice.close();
                return;
            }

            mCameraDevice = cameraDevice;

            try {
                /*
                 * Set preview parameters.  Update these to configure
                 *	Noise reduction
                 *	Autofocus
                 *	Autoexposure
                 *	Color correction
                 *	...
                 *
                 *	Currently use default parameters equivalent
                 *	to the Camera1 parameters
                 *
                 */

                mBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                // Auto control mode with auto exposure and auto white balance, to match the
                // defaults of the Camera1 session.
                mBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
                mBuilder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
                mBuilder.set(CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO);

                // Autofocus
                int[] afModes = mCharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
                // Continuous video autofocus is only set when the device lists it; otherwise the
                // template's autofocus mode stays.
                for(int afMode: afModes) {
                    if(afMode == CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO) {
                        mBuilder.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                        break;
                    }
                }

                // The characteristics are only needed for this autofocus lookup, so the reference
                // is dropped once it is done.
                mCharacteristics = null;
            } catch(Exception ex) {
                // On failure mBuilder is not usable, so the method returns without starting the
                // preview even if start was called.
                mCallback.onError("camera request builder could not be created: " + ex.getMessage());
                return;
            }

            // start ran before the device finished opening; the preview starts now that the
            // request exists.
            if(mRunning)
                startPreview();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice)
        {
            mCameraDevice.close();
            mCameraDevice = null;
            mCallback.onError("camera device failed to open");
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error)
        {

            String errorDescription;
            // Maps each CameraDevice error code to a message; unknown codes are reported with
            // their number.
            switch(error) {
                case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                    errorDescription = "camera as encountered a fatal error";
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                    errorDescription = "camera could not be opened due to a device policy";
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                    errorDescription = "camera " + cameraDevice.getId() + " is already being used";
                    break;
                case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                    errorDescription = "camera service as encountered a fatal error";
                    break;
                case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                    errorDescription = "camera could not be opened because there are too many open camera devices";
                    break;
                default:
                    errorDescription = "unknown camera error: " + error;
                    break;
            }

            // The device from the callback is closed, not mCameraDevice, so this works even if
            // onOpened never stored it.
            cameraDevice.close();
            mCameraDevice = null;
            mCallback.onError(errorDescription);
        }
    };

    private CameraCaptureSession.StateCallback mSessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession)
        {
            // A null device means the camera was closed or failed while the session was being
            // configured, so the new session is discarded.
            if(mCameraDevice == null) {
                cameraCaptureSession.close();
                return;
            }

            mCaptureSession = cameraCaptureSession;
            // stop ran while the session was configuring; the session is closed instead of being
            // started.
            if(!mRunning) {
                mCaptureSession.close();
                mCaptureSession = null;
            } else {
                try {
                    // Repeats the preview request with no capture listener, on the same handler.
                    mCaptureSession.setRepeatingRequest(mBuilder.build(), null, mHandler);
                } catch(CameraAccessException ex) {
                    mCallback.onError("camera capture session could not be configured: " + ex.getMessage());
                }
            }
        }

        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession)
        {
            mCaptureSession = null;
            mCallback.onError("camera capture session failed to configure");
        }
    };

    @SuppressLint("MissingPermission")
    public Camera2CaptureSession(VideoDeviceInfo deviceInfo, Callback callback)
    {
        mCallback = callback;

        // Callbacks run on the caller's looper when it has one, otherwise on the main thread.
        Looper looper = Looper.myLooper();
        if(looper != null)
            mHandler = new Handler(looper);
        else
            mHandler = new Handler(Looper.getMainLooper());

        CameraManager cameraManager = (CameraManager) COMLibApp.getContext().
                getSystemService(Context.CAMERA_SERVICE);

        try {
            // Characteristics are read before opening because onOpened needs them to pick the
            // autofocus mode.
            mCharacteristics = cameraManager.getCameraCharacteristics(deviceInfo.mId);
            cameraManager.openCamera(deviceInfo.mId, mCameraStateCallback, mHandler);
        } catch(CameraAccessException ex) {
            // The error is posted so the callback fires after the constructor returns, on the
            // handler thread like every other error.
            mHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    mCallback.onError("camera could not be opened due to a permission exception: " + ex.getMessage());
                }
            });
        }
    }

    @Override
    public void setConfig(MediaKeyValueMap config)
    {
        if(mRunning)
            throw new IllegalStateException("cannot set config while camera is running");

        // Output width and height
        mOutputSize = new Size(config.getInt(2048),
                config.getInt(2049));

        // Framerate is in fps
        mFramerateRange = Range.create((int) config.getDouble(2052),
                (int) config.getDouble(2053));
    }

    @Override
    public void setOutput(Object output)
    {
        if(mRunning)
            throw new IllegalStateException("cannot set output while camera is running");

        // The previous Surface is taken out of the request so startPreview does not leave a stale
        // target next to the new one.
        if(mOutput != null && mBuilder != null) // remove first surface
            mBuilder.removeTarget(mOutput);

        // Only a Surface created by this class is released; a caller's Surface is left to the
        // caller.
        if(mOutput != null && mReleaseOutput) {
            mOutput.release();
            mOutput = null;
        }

        if(output == null)
            mOutput = null;
        else if(output instanceof SurfaceTexture) {
            SurfaceTexture st = (SurfaceTexture) output;
            // Sets the buffer size so the camera produces frames at the configured output size.
            st.setDefaultBufferSize(mOutputSize.getWidth(), mOutputSize.getHeight());
            mOutput = new Surface((SurfaceTexture) output);
            mReleaseOutput = true;
        } else if(output instanceof Surface) {
            mOutput = (Surface) output;
            mReleaseOutput = false;
        } else if(output instanceof MediaImageTransform) {
            // Each call makes the transform create a new input texture, replacing the one it had
            // before.
            SurfaceTexture st = ((MediaImageTransform) output).getInputSurfaceTexture();
            st.setDefaultBufferSize(mOutputSize.getWidth(), mOutputSize.getHeight());
            mOutput = new Surface(st);
            mReleaseOutput = true;
        } else
            throw new IllegalArgumentException("unsupported surface object of type \"" +
                    output.getClass().getName() + "\"");
    }

    /**
     * Needs mBuilder and mOutput to be set; any failure, including a null output, is sent to the
     * callback instead of being thrown.
     */
    private void startPreview()
    {
        try {
            mBuilder.addTarget(mOutput);
            mBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, mFramerateRange);

            mCameraDevice.createCaptureSession(Collections.singletonList(mOutput),
                    mSessionStateCallback, mHandler);
        } catch(Exception ex) {
            mCallback.onError("camera preview start exception: " + ex.getMessage());
        }
    }

    @Override
    public void start()
    {
        // Posted so it runs in order with the camera callbacks; a second start while running does
        // nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                if(mRunning)
                    return;

                mRunning = true;

                // If the device is not open yet, onOpened sees mRunning and starts the preview
                // later.
                if(mCameraDevice != null)
                    startPreview();
            }
        });
    }

    @Override
    public void stop()
    {
        // Closing the capture session ends the repeating request, while the device stays open so a
        // later start can build a new session.
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                if(!mRunning)
                    return;

                if(mCaptureSession != null) {
                    mCaptureSession.close();
                    mCaptureSession = null;
                }

                mRunning = false;
            }
        });
    }

    @Override
    public void close()
    {
        // Set first so an onOpened still queued on the handler closes the device it receives.
        mClosed = true;
        if(mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }

        if(mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }

        // The flag is cleared before the release so the owned Surface is released only once.
        if(mReleaseOutput) {
            mReleaseOutput = false;
            if(mOutput != null)
                mOutput.release();
        }

        mOutput = null;
    }
}
