package com.dortatra.wcl.jni.media;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.jni.NativeRef;

import java.nio.ByteBuffer;

/**
 * Feeds frames from an ImageReader to native code. Callbacks run on a dedicated looper thread
 * owned by this object.
 */
class AImageReader extends NativeRef
{
    private AImageReader(long nativeObject)
    {
        m_native = nativeObject;

        // Inside mLooperRun, "this" is mLooperRun itself, so its notify calls wake the waits below
        // on the same monitor.
        new Thread(mLooperRun, TAG).start();

        // Wait until the handler has been successfully created
        synchronized (mLooperRun)
        {
            // The loop covers spurious wakeups. Interrupts are ignored, so the constructor returns
            // only once the handler exists.
            while (mHandler == null) {
                try {
                    mLooperRun.wait();
                } catch (InterruptedException ignore) {
                }
            }
        }
    }

    /**
     * Returns a Surface that can be used as a source of images.
     */
    @SuppressWarnings("deprecation")
    private Surface getSurface(int width, int height, int format)
    {
        // Inside the anonymous listener, "this" is the listener, so the outer object is captured
        // here.
        final AImageReader self = this;

        // Calling this again closes the previous reader, and its surface stops receiving frames.
        if (mReader != null) {
            mReader.close();
            mReader = null;
        }

        // Create image reader holding at most 2 images
        mReader = ImageReader.newInstance(width, height, format, 2);
        mReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener()
        {
            public void onImageAvailable(ImageReader r) {
                Image img = null;
                try {
                    // Older queued frames are dropped; null means no frame is ready.
                    img = r.acquireLatestImage();
                    if (img == null)
                        return;
                    final Image.Plane [] pp = img.getPlanes();
                    // Only the first plane's buffer and row stride are forwarded. The buffer
                    // belongs to img, so native code must finish with it before img.close().
                    self.onImageAvailable(pp[0].getBuffer(), pp[0].getRowStride(), img.getTimestamp());
                } catch (Exception e) {
                    ReportManagerAPI.warn(TAG, "failed to acquire image: " + e.getMessage());
                    // On failure, native code receives a null buffer, stride 0 and timestamp 0.
                    self.onImageAvailable(null, 0, 0);
                } finally {
                    if (img != null)
                        img.close();
                }
            }
        }, mHandler);

        return mReader.getSurface();
    }

    /**
     * Stops the looper thread and closes the image reader.
     */
    private void release()
    {
        // Stop the looper thread
        mHandler.getLooper().quitSafely();
        // quitSafely lets already-queued callbacks finish. After that, run() clears mHandler and
        // notifies.
        synchronized (mLooperRun) {
            // Wait until we have exited
            while (mHandler != null) {
                try {
                    mLooperRun.wait();
                } catch (InterruptedException ignore) {}
            }
        }

        // Release in case it has not been done yet
        if (mReader != null) {
            mReader.close();
            mReader = null;
        }
    }

    private final String TAG = "COMLib.AImageReader";

    // Our listening Looper
    private Handler mHandler;
    /**
     * mHandler is set and cleared under this Runnable's monitor, which makes the change visible to
     * the waiting constructor and release().
     */
    private final Runnable mLooperRun = new Runnable() {
        public void run() {
            Looper.prepare();
            synchronized (this) {
                mHandler = new Handler(Looper.myLooper());
                notify();
            }
            Looper.loop();
            synchronized (this) {
                // Let the caller know we are done
                mHandler = null;
                notify();
            }
        }
    };
    // The image reader delivering the frames
    private ImageReader mReader;

    private native void onImageAvailable(ByteBuffer buffer, int stride, long timeStamp);
}
