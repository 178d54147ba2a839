/*
 * Connects a USB camera handled in native code to the VideoCaptureSession interface. setConfig,
 * start and stop are native; the Java side chooses a handler thread, opens the device through the
 * native open call and turns supported output objects into a Surface for the native side. Errors
 * from opening and from native code reach the Callback by being posted to mHandler.
 */
package com.dortatra.wcl.sdk.media.session;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.dortatra.wcl.jni.Native;
import com.dortatra.wcl.sdk.media.MediaKeyValueMap;
import com.dortatra.wcl.sdk.media.filters.MediaImageTransform;

/**
 * COMLib Camera implementation backed by a native USB camera implementation
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class CameraUsbCaptureSession extends Native implements VideoCaptureSession
{
    private Handler mHandler;
    private VideoCaptureSession.Callback mCallback;

    public CameraUsbCaptureSession(final VideoDeviceInfo deviceInfo, Callback callback,
            CameraUsbManager manager)
    {
        mCallback = callback;

        // Callbacks run on the caller's looper when it has one, otherwise on the main thread.
        Looper looper = Looper.myLooper();
        if(looper != null)
            mHandler = new Handler(looper);
        else
            mHandler = new Handler(Looper.getMainLooper());

        // If opening fails, report the error later through the callback
        if(!open(manager, deviceInfo.mId))
            mHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    // Posting the failure lets the constructor return first, so the error reaches
                    // the caller after it holds the session.
                    mCallback.onError("failed to open camera: " + deviceInfo.mId);
                }
            });
    }

    @Override
    public void setOutput(Object output)
    {
        if(output == null) {
            // Clear output surface by passing a null object.
            setOutputSurface(null);
            return;
        } else {
            // Otherwise setup the output surface
            Surface surface;
            // Only a Surface or a MediaImageTransform is accepted; a transform gives a new Surface
            // over its newly created input texture.
            if(output instanceof Surface)
                surface = (Surface) output;
            else if(output instanceof MediaImageTransform)
                surface = new Surface(((MediaImageTransform) output).getInputSurfaceTexture());
            else
                throw new IllegalArgumentException("unsupported output object of type \"" +
                        output.getClass().getName() + "\"");

            setOutputSurface(surface);
            // The Java Surface is released right after it is handed to the native side, for a
            // caller's Surface as well as one created here.
            surface.release();
        }
    }

    @Override
    public void close()
    {
        // Closing delegates to release inherited from Native.
        release();
    }

    // Called by JNI to report errors on the callback's thread
    @SuppressWarnings("unused")
    private void onError(final String what)
    {
        // Native code calls this from its own thread, and the post moves the callback onto
        // mHandler's thread.
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                mCallback.onError(what);
            }
        });
    }

    /**
     * Returns false when the device cannot be opened; the constructor then posts an error instead
     * of throwing.
     */
    private native boolean open(CameraUsbManager manager, String extra);

    @Override
    public native void setConfig(MediaKeyValueMap config);

    private native void setOutputSurface(Surface output);

    @Override
    public native void start();

    @Override
    public native void stop();

    @Override
    protected native long jniCtor();

    @Override
    protected native void jniDtor(long jCtx);
}
