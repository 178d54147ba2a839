/*
 * Wraps a native image-transform pipeline around a dedicated looper thread on which GL is set up
 * and all SurfaceTexture work runs. The constructor starts that thread and blocks until its
 * handler is published. Public methods post work to that handler, and getInputSurfaceTexture
 * blocks for its result. Each frame arriving on the input texture is latched and passed with its
 * transform matrix and timestamp to native code. release posts teardown and then waits until the
 * thread clears the handler.
 */
package com.dortatra.wcl.sdk.media;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.jni.Native;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

@SuppressWarnings("unused")
public final class MediaSurfaceIO extends Native implements MediaObject, AutoCloseable {
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            CropMode.RATIO,
            CropMode.FULL,
    })
    public @interface CropMode {
        int RATIO = 0;
        int FULL = 1;
    }

    public interface Listener {
        void onSizeChanged(final int width, final int height);
    }

    public interface Filter {
        void release();
    }

    private SurfaceTexture mSurfaceTexture;
    private Handler mHandler;
    private Surface mInput;
    /**
     * Reset to false whenever a new texture is created and set true after a bitmap is enqueued; it
     * is sent to native code with every frame.
     */
    private boolean mIsBitmap;
    /**
     * Reused for every frame instead of allocating a matrix per callback.
     */
    private float[] mTexTransform = new float[16];
    private int mTextureId;

    @Override
    native protected long jniCtor();

    @Override
    native protected void jniDtor(final long handle);

    private native int setupGL(final String threadname);

    private native void onInputAvailable(final long timestamp, final float[] matrix, final boolean isBitmap);

    private native void releaseGL();

    private native void enqueueInputImage(final Bitmap bitmap, final int rotation, final Surface input);

    native public void attachOutputSurface(@NonNull final Surface output, @Nullable final Listener listener, @Nullable final Handler handler);

    public void attachOutputSurface(@NonNull final Surface output) {
        attachOutputSurface(output, null, null);
    }

    native public void detachOutputSurface(@NonNull final Surface output);

    native public void outputSurfaceChanged(@NonNull final Surface output);

    native public void setCropMode(final int croppingMode);

    native public void setCropRatio(final int width, final int height, final int imageWidth, final int imageHeight);

    native public void setRotation(final int degrees, final int dpi);

    public void setRotation(final int degrees) {
        setRotation(degrees, degrees & 3);
    }

    native public void setFilter(@Nullable final Filter filter);

    // Render thread: sets up GL, publishes its handler, then runs the looper until released
    private final Runnable mRenderer = new Runnable() {
        @Override
        public void run() {
            Looper.prepare();

            mTextureId = setupGL(Thread.currentThread().getName());

            // Here this is the Runnable itself, so it is the same monitor that the constructor and
            // release wait on via mRenderer.
            synchronized (this) {
                mHandler = new Handler(Looper.myLooper());
                notify();
            }

            Looper.loop();

            // Reached only after the looper quits, which release triggers; clearing the handler
            // wakes the thread waiting in release.
            synchronized (this) {
                mHandler = null;
                notify();
            }
        }
    };

    public MediaSurfaceIO() {
        this("ImageTransform");
    }

    public MediaSurfaceIO(final String threadname) {
        new Thread(mRenderer, threadname).start();

        // The loop re-checks after each wakeup, and interrupts are swallowed, so the constructor
        // never returns before the handler exists.
        synchronized (mRenderer) {
            while (mHandler == null) {
                try {
                    mRenderer.wait();
                } catch (final InterruptedException ignored) {
                }
            }
        }
    }

    private Surface createInputSurface() {
        mInput = new Surface(createSurfaceTexture());
        return mInput;
    }

    /**
     * Must run on the render thread, since the texture id comes from setupGL there. It releases
     * any earlier surface and texture, so each call invalidates what a previous call returned.
     */
    private SurfaceTexture createSurfaceTexture() {
        mIsBitmap = false;

        if (mInput != null) {
            mInput.release();
            mInput = null;
        }

        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener((texture) -> {
            // Frames from a superseded texture may still call back; they are ignored.
            if (texture != mSurfaceTexture) {
                return;
            }

            // updateTexImage latches the frame into the GL texture before its matrix and timestamp
            // are read.
            texture.updateTexImage();
            texture.getTransformMatrix(mTexTransform);
            onInputAvailable(texture.getTimestamp(), mTexTransform, mIsBitmap);
        });

        return mSurfaceTexture;
    }

    @Deprecated
    @NonNull
    public MediaSurfaceIO getIOSurface() {
        return this;
    }

    @NonNull
    public SurfaceTexture getInputSurfaceTexture() {
        // The texture is built on the render thread, and the caller blocks until it is ready;
        // failures are rethrown unchecked.
        FutureTask<SurfaceTexture> task = new FutureTask<>(this::createSurfaceTexture);
        mHandler.post(task);
        try {
            return task.get();
        } catch (final InterruptedException | ExecutionException e) {
            throw new RuntimeException("getInputSurfaceTexture execution was interrupted", e);
        }
    }

    public void enqueueInputImage(@NonNull final Bitmap bitmap, final int maxPixelCount) {
        // The format is checked on the caller's thread, so a wrong bitmap fails at once rather
        // than on the render thread.
        if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            throw new IllegalArgumentException("bitmap format must be ARGB_8888");
        }

        mHandler.post(() -> {
            // Reuses the current input surface or creates one.
            enqueueInputImage(bitmap, maxPixelCount, mInput != null ? mInput : createInputSurface());

            mIsBitmap = true;
        });
    }

    @Override
    public void release() {
        // Native GL state is released first, then the surface and texture. quitSafely lets
        // already-queued messages finish before the loop ends.
        mHandler.post(() -> {
            releaseGL();

            if (mInput != null) {
                mInput.release();
                mInput = null;
            }

            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }

            Looper.myLooper().quitSafely();
        });

        synchronized (mRenderer) {
            while (mHandler != null) {
                try {
                    mRenderer.wait();
                } catch (final InterruptedException ignored) {
                }
            }
        }
    }

    @Override
    public void close() {
        release();
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases only while the render thread still holds a handler.
        if (mHandler != null) {
            release();
        }

        super.finalize();
    }
}
