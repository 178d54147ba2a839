package com.dortatra.wcl.sdk.media;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ReportManagerAPI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicBoolean;

//***************************************************************************************************
//***************************************************************************************************

/**
 * Represents a single video unit, as either a sink (encoder) or source (decoder).  Handling of
 * video data depends on what is connected to the video unit.  If a MediaSink is connected,
 * uncompressed video data is written to the unit's input surface by calling the enqueueInputImage()
 * method.
 */
public final class MediaVideoUnit implements AutoCloseable
{
    /**
     * Specifies a hint which determines if a hardware or software codec should be used.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CodecHint.DEFAULT, CodecHint.HARDWARE, CodecHint.SOFTWARE})
    public @interface CodecHint
    {
        int DEFAULT = 0;
        int HARDWARE = 1;
        int SOFTWARE = 2;
    }

    /**
     * Send an uncompressed image to the codec for processing.
     *
     * @param image Uncompressed image to send to the codec for processing.
     */
    public void enqueueInputImage(@NonNull Bitmap image)
    {
        // The second argument is always 0 from this method; the bitmap is handed straight to the
        // surface IO.
        mMediaSurfaceIO.enqueueInputImage(image, 0);
    }

    /**
     * Method for retrieving the input SurfaceTexture of the surface IO.
     */
    public SurfaceTexture getInputSurfaceTexture()
    {
        return mMediaSurfaceIO.getInputSurfaceTexture();
    }

    /**
     * Returns a reference to the MediaSurfaceIO object.
     */
    public MediaSurfaceIO getSurfaceIO()
    {
        return mMediaSurfaceIO;
    }

    /**
     * This method is essential in setting up the MediaVideoUnit for operation.  If the MediaVideoUnit
     * is to be used as an encoder (noted by specifying a MediaSink as the output), an encoder will
     * be used.  Otherwise, a decoder will be used.  The codec hint selects a hardware or software
     * codec.
     *
     * @param config Configuration parameters for the video unit.
     * @param base The sink or source that the video unit should "connect" to.
     * @param codecHint Codec hint.
     */
    public void init(MediaKeyValueMap config, MediaBase base, @CodecHint int codecHint)
    {
        mConfig = config;
        mCodecHint = codecHint;

        // After init exactly one of mSink and mSource is non-null. A sink makes start() run the
        // encoder thread and a source the decoder thread; calling init again replaces the earlier
        // role.
        if (base instanceof MediaSink)
        {
            mSink = (MediaSink) base;
            mSource = null;
        }
        else if (base instanceof MediaSource)
        {
            mSource = (MediaSource) base;
            mSink = null;
        }
        else
        {
            // Null also lands here, since instanceof is false for null.
            throw new IllegalArgumentException("MediaBase must be a MediaSource or MediaSink");
        }
    }

    /**
     * @see #init(MediaKeyValueMap, MediaBase, int)
     */
    public void init(MediaKeyValueMap config, MediaBase base)
    {
        init(config, base, CodecHint.DEFAULT);
    }

    /**
     * Cleans up resources.
     */
    public void release()
    {
        close();
    }

    /**
     * Requests an IDR for the next frame.
     */
    public void requestIdr()
    {
        // Only sets a flag. The worker clears it with compareAndSet, so several requests before
        // the next loop pass collapse into one IDR.
        mRequestIdr.set(true);
    }

    /**
     * Sets the source cropping characteristics for scaling.
     *
     * @param mode Specifies the cropping strategy to be applied before scaling to the target window.
     */
    public void setCropMode(int mode)
    {
        mMediaSurfaceIO.setCropMode(mode);
    }

    /**
     * Sets the input dimensions, used together with the configured dimensions to compute the
     * crop ratio.
     *
     * @param width Width of the input image.
     * @param height Height of the input image.
     */
    public void setInputDimensions(int width, int height)
    {
        // Reads the configured dimensions from mConfig under keys 2048 and 2049, so init() must
        // have been called first.
        mMediaSurfaceIO.setCropRatio(width, height, mConfig.getInt(2048),
            mConfig.getInt(2049));
    }

    /**
     * Set the rotation applied by the surface IO.
     */
    public void setRotation(int rotation)
    {
        mMediaSurfaceIO.setRotation(rotation);
    }

    /**
     * Initiate encoding or decoding.  This method blocks until the codec has been created or the
     * video unit thread has ended.
     */
    public void start()
    {
        synchronized (mLock)
        {
            // A second start() while the thread is alive creates no new thread; it only waits
            // again.
            if (mThread == null)
            {
                if (mSink != null)
                {
                    mThread = new Thread(mEncoderRunnable, TAG);
                }
                else if (mSource != null)
                {
                    mThread = new Thread(mDecoderRunnable, TAG);
                }
                else
                {
                    throw new IllegalStateException("Unable to start codec due to incorrect " +
                        "initialization");
                }

                mThread.start();
            }

            // Returns once codecInit has set mCodec, or once threadCleanup has cleared mThread.
            // The loop re-checks because notifyAll also wakes waiters for other state changes.
            while (mThread != null && mCodec == null)
            {
                try
                {
                    // Interrupts of the caller are ignored and the wait resumes, so start() cannot
                    // be cancelled this way.
                    mLock.wait();
                }
                catch (InterruptedException e)
                {
                    // interrupted
                }
            }
        }
    }

    /**
     * Initiate stopping of encoding or decoding.  This method blocks until the video unit has fully
     * stopped.  This method should not be called from within the video unit thread.
     */
    public void stop()
    {
        synchronized (mLock)
        {
            if (mThread != null)
            {
                // Both worker loops poll isInterrupted(), so this ends the loop. The finally block
                // then runs threadCleanup, which clears mThread and notifies this wait.
                mThread.interrupt();

                while (mThread != null)
                {
                    try
                    {
                        mLock.wait();
                    }
                    catch (InterruptedException e)
                    {
                        // interrupted
                    }
                }
            }
        }
    }

    @Override
    public void close()
    {
        // Stop first, so the worker has released the codec before the surface IO it was given in
        // the config is released.
        stop();
        mMediaSurfaceIO.release();
    }

    /**
     * Not final because the logTag constructor replaces it. It names the worker thread and tags
     * log output.
     */
    private String TAG = "COMLib.Media.VideoUnit";

    private MediaKeyValueMap mConfig;
    private @CodecHint int mCodecHint;
    /**
     * Atomic because callers set it on their own threads while the worker thread clears it.
     */
    private AtomicBoolean mRequestIdr = new AtomicBoolean(false);

    private MediaSink mSink;
    private MediaSource mSource;

    private final MediaSurfaceIO mMediaSurfaceIO;

    /**
     * Set in codecInit and cleared in threadCleanup, both under mLock.
     */
    @Nullable private MediaCodec mCodec;
    /**
     * Non-null while a worker thread exists; only threadCleanup sets it back to null.
     */
    private Thread mThread;
    private final Object mLock = new Object();

    public MediaVideoUnit()
    {
        mMediaSurfaceIO = new MediaSurfaceIO(TAG);
    }

    public MediaVideoUnit(String logTag)
    {
        TAG = logTag;
        // TAG must be assigned before the surface IO is built so that it receives the caller's
        // tag.
        mMediaSurfaceIO = new MediaSurfaceIO(TAG);
    }

    /**
     * Initializes the codec.
     *
     * @return true if the codec was successfully opened, false otherwise.
     */
    private boolean codecInit()
    {
        synchronized (mLock)
        {
            // The surface IO goes into the config before mCodec.init reads that config.
            mConfig.setObject(2054, mMediaSurfaceIO);

            int hint = mCodecHint;

            // On API levels below 23 a DEFAULT hint is treated as SOFTWARE.
            if (hint == CodecHint.DEFAULT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                hint = CodecHint.SOFTWARE;
            }

            String prefix;

            switch (hint)
            {
                case CodecHint.HARDWARE:
                    prefix = "hardware.";
                    break;

                case CodecHint.SOFTWARE:
                    prefix = "software.";
                    break;

                default:
                    // DEFAULT on API 23 or later adds no prefix.
                    prefix = "";
                    break;
            }

            String description = prefix;

            if (mSink != null)
            {
                description += "encoder.";
            }
            else
            {
                description += "decoder.";
            }

            // Example: HARDWARE hint, a sink and a config string "x/y" give
            // "hardware.encoder.x.y".
            description += mConfig.getString(1).replace('/', '.');

            mCodec = MediaCodec.create(description);

            // On failure mCodec stays set; threadCleanup releases it after the runnable returns.
            if (!mCodec.init(mConfig))
            {
                ReportManagerAPI.error(TAG, "codec init error");

                // Wakes start() on failure as well as on success.
                mLock.notifyAll();

                return false;
            }

            mLock.notifyAll();

            return true;
        }
    }

    /**
     * Thread cleanup that should be called to dispose of any resources when cleaning up the thread.
     */
    private void threadCleanup()
    {
        synchronized (mLock)
        {
            // The thread and the codec are cleared under one lock, so waiters in start() and
            // stop() see the final state when notified.
            mThread = null;

            if (mCodec != null)
            {
                mCodec.release();
                mCodec = null;
            }

            mLock.notifyAll();
        }
    }

    /**
     * Thread that allows video to be encoded.
     */
    private final Runnable mEncoderRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                ReportManagerAPI.debug(TAG, "thread starting");

                if (!codecInit())
                {
                    // failed to initialize codec
                    return;
                }

                // One sample object is reused for every pass.
                MediaSample sample = MediaSample.make(0);

                // Read without the lock; mThread is only set back to null in threadCleanup, which
                // runs after this loop.
                while (!mThread.isInterrupted())
                {
                    if (mRequestIdr.compareAndSet(true, false))
                    {
                        // write IDR
                        mCodec.write(MediaSample.make(1));
                    }

                    // Only a successful codec read is passed on to the sink.
                    if (mCodec.read(sample))
                    {
                        mSink.write(sample);
                    }

                    // Clears the IDR flag so it does not carry over to the next frame.
                    sample.removeFlag(1);
                }

                ReportManagerAPI.debug(TAG, "thread stopping");
            }
            finally
            {
                threadCleanup();
            }
        }
    };

    /**
     * Thread that allows video to be decoded.
     */
    private final Runnable mDecoderRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                ReportManagerAPI.debug(TAG, "thread starting");

                if (!codecInit())
                {
                    // failed to initialize codec
                    return;
                }

                // One sample is reused; an IDR request adds the flag to the next sample read into
                // it.
                MediaSample sample = MediaSample.make(0);

                while (!mThread.isInterrupted())
                {
                    if (mRequestIdr.compareAndSet(true, false))
                    {
                        // set IDR
                        sample.addFlag(1);
                    }

                    // A failed source read ends the thread through the same cleanup as stop().
                    if (!mSource.read(sample))
                    {
                        ReportManagerAPI.debug(TAG, "stopping video decoding");
                        break;
                    }

                    // A rejected write makes the next sample carry the IDR flag.
                    if (!mCodec.write(sample))
                    {
                        // request idr on the next frame
                        mRequestIdr.set(true);
                    }

                    sample.removeFlag(1);
                }

                ReportManagerAPI.debug(TAG, "thread stopping");
            }
            finally
            {
                threadCleanup();
            }
        }
    };
}
//***************************************************************************************************
//***************************************************************************************************
// EOF
