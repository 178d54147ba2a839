package com.dortatra.wcl.sdk.media.filters;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Surface;

import com.dortatra.wcl.jni.Native;
import com.dortatra.wcl.sdk.media.MediaIOSurface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * An image filter that rotates and crops input images and renders them to
 * attached output surfaces.  The processing takes place on a dedicated
 * render thread using OpenGL.
 */
public class MediaImageTransform extends Native implements AutoCloseable
{
    @IntDef({ColorSpace.RGB, ColorSpace.YUV_BT601, ColorSpace.YUV_BT709})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ColorSpace
    {
        int RGB = 0;
        int YUV_BT601 = 1;
        int YUV_BT709 = 2;
    }

    public interface OutputChangeListener
    {
        void onOutputRatioChange(int ratioWidth, int ratioHeight);
    }

    private Thread mRenderThread;
    private Surface mInput;
    private SurfaceTexture mSurfaceTexture;
    private Handler mHandler;
    private int mTextureId;
    private float[] mTexTransform = new float[16]; // 4x4 texture transform matrix

    /**
     * Blocks until the render thread has published its Handler. Interrupts are swallowed so this
     * never returns with mHandler null, since every other method posts to it.
     */
    public MediaImageTransform(String name)
    {
        mRenderThread = new Thread(mRenderer, name);
        mRenderThread.start();

        // Wait for renderer to initialize
        synchronized(mRenderer) {
            // The loop re-checks after each wakeup, so spurious wakeups and stray notifies are
            // harmless.
            while(mHandler == null) {
                try {
                    mRenderer.wait();
                } catch(InterruptedException ex) {
                    // Ignore
                }
            }
        }
    }

    public MediaImageTransform()
    {
        this("ImageTransform");
    }

    /**
     * Retrieve the SurfaceTexture used to write input frames to this MediaImageTransform
     * @param colorSpace int format containing the color space of the input images.
     * See {@link ColorSpace ColorSpace} for descriptions of all allowed values.
     */
    @NonNull
    public SurfaceTexture getInputSurfaceTexture(@ColorSpace int colorSpace)
    {
        // Runs on the render thread. A SurfaceTexture built there binds to that thread's GL
        // texture, and its frame callbacks arrive on that thread's Looper.
        FutureTask<SurfaceTexture> futureTask = new FutureTask<>(new Callable<SurfaceTexture>() {
            @Override
            public SurfaceTexture call()
            {
                return createSurfaceTexture(colorSpace);
            }
        });

        // Blocks the caller until the render thread runs the task. Calling this from the render
        // thread itself would deadlock.
        mHandler.post(futureTask);
        try {
            return futureTask.get();
        } catch(InterruptedException | ExecutionException ex) {
            throw new RuntimeException("getInputSurfaceTexture execution was interrupted", ex);
        }
    }

    /**
     * Retrieve the SurfaceTexture used to write input frames to this MediaImageTransform.
     * This SurfaceTexture assumes RGB input color space
     */
    @NonNull
    public SurfaceTexture getInputSurfaceTexture()
    {
        return getInputSurfaceTexture(ColorSpace.RGB);
    }

    /**
     * Enqueue a new input image to be processed by this MediaImageTransform.
     * @param bitmap the image data as an Android Bitmap.
     * @param degrees the rotation to apply to the image.
     */
    public void enqueueInputImage(@NonNull final Bitmap bitmap, final int degrees)
    {
        // Checked on the caller's thread so the exception reaches the caller, not the render
        // thread.
        if(bitmap.getConfig() != Bitmap.Config.ARGB_8888)
            throw new IllegalArgumentException("bitmap format must be ARGB_8888");

        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                // The first bitmap lazily creates an RGB input surface, and later bitmaps reuse
                // it. This releases any texture from getInputSurfaceTexture, and
                // getInputSurfaceTexture in turn releases this surface.
                enqueueInputImage(bitmap, degrees, mInput != null ? mInput : createInputSurface());
            }
        });
    }

    /**
     * Rotate the input images of this MediaImageTransform.
     * @param degrees the rotation to apply to the image
     * @param planes a bitmask selecting the planes the rotation is relative to.
     */
    public void setRotation(final int degrees, final int planes)
    {
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                setInputRotation(degrees, planes);
            }
        });
    }

    /**
     * Rotate the input images of this MediaImageTransform.
     * @param degrees the rotation to apply to the image, relative to both planes
     */
    public void setRotation(final int degrees)
    {
        // Mask 3 sets both plane bits, which gives rotation relative to both planes.
        setRotation(degrees, 3);
    }

    /**
     * Crop the input images of this MediaImageTransform.
     * @param inputWidth the width of the input image
     * @param inputHeight the height of the input image
     * @param ratioWidth the numerator of the desired ratio. ex: a ratio of 4:3 is 4/3
     * @param ratioHeight the denominator of the desired ratio. ex: a ratio of 4:3 is 4/3
     */
    public void setCropRatio(final int inputWidth, final int inputHeight, final int ratioWidth,
            final int ratioHeight)
    {
        // Checked here rather than on the render thread so bad arguments throw to the caller.
        if(inputWidth <= 0 || inputHeight <= 0 || ratioWidth <= 0 || ratioHeight <= 0)
            throw new IllegalArgumentException("arguments must be greater than zero: inputWidth=" +
                    inputWidth + " inputHeight=" + inputHeight + " ratioWidth=" + ratioWidth +
                    " ratioHeight=" + ratioHeight);

        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
                setInputCropRatio(inputWidth, inputHeight, ratioWidth, ratioHeight);
            }
        });
    }

    /**
     * Attach an output Surface to this MediaImageTransform.
     * @param output a Surface to write the processed image to.
     */
    public void attachOutputSurface(@NonNull Surface output)
    {
        attachOutputSurface(output, null, null);
    }

    /**
     * Attach an output surface to this MediaImageTransform.
     * @param output a Surface to write the processed image to.
     * @param listener a OutputChangeListener to notify when the output ratio changes
     * @param handler a Handler to post the OutputChangeListener callback on
     */
    public native void attachOutputSurface(@NonNull Surface output, @Nullable OutputChangeListener listener,
            @Nullable Handler handler);

    /**
     * Detach an output surface from this MediaImageTransform.
     * @param output a Surface output that was previously attached.
     */
    public native void detachOutputSurface(@NonNull Surface output);

    /**
     * Retrieve the image data as a MediaIOSurface.
     * @return a MediaIOSurface containing the image data.
     */
    @NonNull
    public native MediaIOSurface getIOSurface();

    @Override
    public void release()
    {
        // The render thread runs this after every task posted before it: GL resources first, then
        // the input surface and texture, then the loop exits.
        mHandler.post(new Runnable() {
            @Override
            public void run()
            {
               releaseGL();

               if(mInput != null) {
                   mInput.release();
                   mInput = null;
               }

               if(mSurfaceTexture != null) {
                   mSurfaceTexture.release();
                   mSurfaceTexture = null;
               }

               Looper.myLooper().quitSafely();
            }
        });

        // After this returns mHandler is null, so no method that posts to it may be called again,
        // release included.
        synchronized(mRenderer) {
            while(mHandler != null) {
                try {
                    mRenderer.wait();
                } catch(InterruptedException ex) {
                    // Ignore
                }
            }
        }
    }

    @Override
    public void close()
    {
        release();
    }

    /**
     * Inside run(), `this` is this Runnable, which is the same monitor the constructor and
     * release() wait on.
     */
    private final Runnable mRenderer = new Runnable() {
        @Override
        public void run()
        {
            Looper.prepare();
            // GL is set up before mHandler is published, so every posted task finds a GL context.
            // Every SurfaceTexture created later uses this texture id.
            mTextureId = setupGL(Thread.currentThread().getName());

            synchronized(this) {
                mHandler = new Handler(Looper.myLooper());
                notify();
            }

            // Returns only after release() calls quitSafely.
            Looper.loop();

            synchronized(this) {
                mHandler = null;
                notify();
            }
        }
    };

    @Override
    protected void finalize() throws Throwable
    {
        // mHandler is non-null only while the render thread's loop is alive.
        if(mHandler != null)
            release();

        super.finalize();
    }

    private Surface createInputSurface()
    {
        // Bitmap input always uses the RGB color space.
        mInput = new Surface(createSurfaceTexture(ColorSpace.RGB));
        return mInput;
    }

    private SurfaceTexture createSurfaceTexture(@ColorSpace int colorSpace)
    {
        // Only one input exists at a time. The previous surface and texture are released before a
        // new texture is made.
        if(mInput != null) {
            mInput.release();
            mInput = null;
        }

        if(mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        // The color space is set before the texture exists, so the first frame already uses it.
        setInputColorSpace(colorSpace);

        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void  onFrameAvailable(SurfaceTexture surfaceTexture)
            {
                // Skips callbacks from a texture that has since been replaced.
                if(surfaceTexture != mSurfaceTexture)
                    return;

                // Runs on the render thread, where the GL context needed by updateTexImage is
                // current.
                surfaceTexture.updateTexImage();
                // Fills the reused 16-float buffer with the 4x4 texture transform for this frame.
                surfaceTexture.getTransformMatrix(mTexTransform);
                onInputAvailable(surfaceTexture.getTimestamp(), mTexTransform);
            }
        });

        return mSurfaceTexture;
    }

    // Called by JNI to notify a change in output ratio
    @SuppressWarnings("unused")
    private void notifyOutputRatioChanged(final int ratioWidth, final int ratioHeight,
            final OutputChangeListener listener, Handler handler)
    {
        // Posts to the given handler so the listener runs on that thread, not on the native
        // caller's.
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                listener.onOutputRatioChange(ratioWidth, ratioHeight);
            }
        });
    }

    @Override
    protected native long jniCtor();
    @Override
    protected native void jniDtor(long jCtx);

    private native int setupGL(String threadName);
    private native void releaseGL();
    private native void enqueueInputImage(Bitmap bitmap, int degrees, Surface output);
    private native void onInputAvailable(long timestamp, float[] texTransform);
    private native void setInputRotation(int degrees, int planes);
    private native void setInputCropRatio(int inputWidth, int inputHeight, int ratioWidth,
            int ratioHeight);
    private native void setInputColorSpace(@ColorSpace int colorSpace);
}
