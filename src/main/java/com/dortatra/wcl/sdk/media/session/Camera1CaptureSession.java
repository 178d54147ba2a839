/*
 * Wraps the legacy android.hardware.Camera for one device whose id is parsed as an integer camera
 * index. The constructor opens the camera, prepares a Parameters object and routes camera errors
 * to the session Callback. setConfig and setOutput throw while mRunning is set, so they belong
 * between construction and start or after stop. close stops the preview and releases the camera
 * once, and finalize releases a camera that was never closed.
 */
package com.dortatra.wcl.sdk.media.session;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.dortatra.wcl.sdk.media.MediaKeyValueMap;
import com.dortatra.wcl.sdk.media.filters.MediaImageTransform;

import java.io.IOException;
import java.util.List;

/**
 * COMLib Camera implementation backed by the Camera API introduced in API 1.
 */
public class Camera1CaptureSession implements VideoCaptureSession
{
    private Camera mCamera;
    private boolean mRunning = false;
    private Camera.Parameters mParameters;
    private VideoCaptureSession.Callback mCallback;

    public Camera1CaptureSession(VideoDeviceInfo device, Callback callback)
    {
        // Camera.open takes an integer index, so a non-numeric mId fails here with a
        // NumberFormatException.
        mCamera = Camera.open(Integer.parseInt(device.mId));
        mCallback = callback;

        // The focus mode chosen below only changes this cached Parameters object; it reaches the
        // camera when setConfig calls setParameters.
        mParameters = mCamera.getParameters();

        List<String> modes = mParameters.getSupportedFocusModes();
        if(modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
            mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);

        mCamera.setErrorCallback(new Camera.ErrorCallback() {
            @Override
            public void onError(int error, Camera camera)
            {
                String description;
                // Only the server-died code gets its own text; every other code is reported with
                // its number.
                if(error == Camera.CAMERA_ERROR_SERVER_DIED)
                    description = "camera service died";
                else
                    description = "unknown camera error: " + error;

                mCallback.onError(description);
            }
        });
    }

    @Override
    public void setConfig(MediaKeyValueMap config)
    {
        if(mRunning)
            throw new IllegalStateException("cannot set config while camera is running");

        // Preview width and height
        mParameters.setPreviewSize(config.getInt(2048),
                config.getInt(2049));

        // Framerate is in fps * 1000
        int minFrameRate = (int) (config.getDouble(2052) * 1000);
        // For example, 15.0 and 30.0 fps become the range 15000 to 30000.
        int maxFrameRate = (int) (config.getDouble(2053) * 1000);
        mParameters.setPreviewFpsRange(minFrameRate, maxFrameRate);

        mCamera.setParameters(mParameters);
    }

    @Override
    public void setOutput(Object output) throws IOException
    {
        if(mRunning)
            throw new IllegalStateException("cannot set output while camera is running");

        // Legacy Camera API allows for null output surface
        if(output == null) {
            // Both are cleared because the previous output may have been either a SurfaceHolder or
            // a SurfaceTexture.
            mCamera.setPreviewDisplay(null);
            mCamera.setPreviewTexture(null);
            return;
        }

        if(output instanceof SurfaceHolder)
            mCamera.setPreviewDisplay((SurfaceHolder) output);
        else if(output instanceof SurfaceTexture)
            mCamera.setPreviewTexture((SurfaceTexture) output);
        else if(output instanceof MediaImageTransform) {
            MediaImageTransform transform = (MediaImageTransform) output;
            // getInputSurfaceTexture blocks until the transform's render thread builds a new RGB
            // input texture, replacing any texture it had before.
            mCamera.setPreviewTexture(transform.getInputSurfaceTexture());
        } else
            throw new IllegalArgumentException("unsupported surface object of type \"" +
                    output.getClass().getName() + "\"");
    }

    @Override
    public void start()
    {
        mCamera.startPreview();
        mRunning = true;
    }

    @Override
    public void stop()
    {
        if(!mRunning)
            return;

        mCamera.stopPreview();
        // Clearing the preview callback here means a later start has no frame callback left over.
        mCamera.setPreviewCallback(null);
        mRunning = false;
    }

    @Override
    public void close()
    {
        if(mCamera != null) {
            // stop returns early when the preview is not running, so close works in either state,
            // and nulling mCamera makes a second close do nothing.
            stop();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        if(mCamera != null) {
            try {
                // The exception is thrown inside try so the finally block still releases the
                // camera.
                if(mRunning)
                    throw new IllegalStateException("disposing of camera while still running");
            } finally {
                mCamera.release();
                mCamera = null;
            }
        }

        super.finalize();
    }
}
