/*
 * Wraps one platform MediaCodec encoder or decoder for a native peer: a static factory picks a
 * codec by MIME type and kind, and each instance runs its own looper thread that owns the codec.
 * Configuration, start, stop and flush post their codec work to that thread. Buffers reach native
 * code through the native onInputBufferAvailable/onOutputBufferAvailable callbacks, either from
 * MediaCodec.Callback on Lollipop and later or from a 10 ms polling loop on older releases.
 * updateFormat turns each reported format into a Y/U/V plane layout (stride, offsets, sizes) that
 * is used to slice raw YUV buffers. All running state is guarded by the mLooperRun monitor, and
 * mRunning gates every callback so nothing is delivered after stop().
 */
package com.dortatra.wcl.jni.media;

import android.annotation.TargetApi;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.jni.NativeRef;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * android.media.MediaCodec JNI bridge.
 */
@SuppressWarnings("unused")
class ACodec extends NativeRef
{
    /**
     * Forwards asynchronous codec events to the owning ACodec under the mLooperRun lock. Each
     * handler returns at once when mRunning is false, so events still queued after stop() are
     * dropped instead of reaching native code.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static class Callback extends MediaCodec.Callback
    {
        Callback(ACodec codec)
        {
            mCodec = codec;
        }

        @Override
        public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e)
        {
            synchronized (mCodec.mLooperRun)
            {
                if (!mCodec.mRunning)
                    return;

                // Transient errors are swallowed entirely; only non-transient ones reach native
                // code, together with whether the codec can recover.
                if (e.isTransient())
                    return; // ignore transient errors

                mCodec.onError(e.isRecoverable(), e.getDiagnosticInfo());
            }
        }

        @Override
        public void onInputBufferAvailable(@NonNull MediaCodec codec, int index)
        {
            synchronized (mCodec.mLooperRun)
            {
                if (!mCodec.mRunning)
                    return;

                // postInputBuffer can throw IllegalStateException if the codec changed state
                // before this event was handled; it is reported as a non-recoverable error instead
                // of killing the looper thread.
                try
                {
                    mCodec.postInputBuffer(index);
                }
                catch (IllegalStateException e)
                {
                    mCodec.onError(false, e.getMessage());
                }
            }
        }

        @Override
        public void onOutputBufferAvailable(
                @NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info)
        {
            synchronized (mCodec.mLooperRun)
            {
                if (!mCodec.mRunning)
                    return;

                mCodec.postOutputBuffer(index, info);
            }
        }

        @Override
        public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format)
        {
            synchronized (mCodec.mLooperRun)
            {
                if (!mCodec.mRunning)
                    return;

                // The layout is recomputed before native code is notified, so onFormatChanged
                // receives the cropped width and height and the normalized color format.
                mCodec.updateFormat(format);
                mCodec.onFormatChanged(mCodec.mWidth, mCodec.mHeight, mCodec.mFormat);
            }
        }

        private ACodec mCodec;
    }

    /**
     * Blocks until the looper thread has published mHandler. That happens even when codec creation
     * fails, so the constructor always returns, and callers must check mCodec for null, as
     * createByCodecType does.
     */
    private ACodec(String tag, String type, boolean isEncoder, String name)
    {
        mIsEncoder = isEncoder;
        mName = name;
        mType = type;
        mTag = tag;

        // create looper thread
        Thread t = new Thread(mLooperRun, isEncoder ? "WCLACodecEncoder" : "WCLACodecDecoder");
        t.start();

        synchronized (mLooperRun)
        {
            // The loop guards against spurious wakeups and interrupts; an interrupt is ignored and
            // the wait simply resumes.
            while (mHandler == null)
            {
                try
                {
                    mLooperRun.wait();
                }
                catch (InterruptedException e)
                {
                    // continue
                }
            }
        }
    }

    /**
     * Body of the codec thread; it also serves as the monitor for mHandler, mRunning and all
     * callback processing. Looper.prepare() runs before the codec is created, so the codec is
     * built on a thread that already has a looper.
     */
    private final Runnable mLooperRun = new Runnable()
    {
        @Override
        public void run()
        {
            ReportManagerAPI.trace(mTag, "looper started");

            // prepare looper
            Looper.prepare();

            try
            {
                // create codec
                mCodec = MediaCodec.createByCodecName(mName);
            }
            catch (Exception e)
            {
                ReportManagerAPI.error(mTag, "createByCodecName(name=\""+mName+"\")", e);
            }

            // init handler
            synchronized (this)
            {
                // Publishing the handler under the lock and calling notify() releases the waiting
                // constructor; after this point every posted task runs on this thread.
                mHandler = new Handler(Looper.myLooper());
                notify();
            }

            // On a creation failure the thread ends here without looping, while mHandler stays
            // set.
            if (mCodec == null)
                return;

            // Lollipop and later get real async callbacks; older releases rely on asyncEmulation,
            // scheduled by start().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mCodec.setCallback(new Callback(ACodec.this));

            // run loop
            Looper.loop();

            // reset handler
            synchronized (this)
            {
                // Clearing mHandler after Looper.loop() returns is the signal release() waits for
                // before freeing the codec.
                mHandler = null;
                notify();
            }

            ReportManagerAPI.trace(mTag, "looper terminated");
        }
    };

    /**
     * Single polling pass used before Lollipop: it drains every ready input buffer and then every
     * output event without blocking (timeout 0). It returns false when stopped or on any
     * exception, which ends the periodic rescheduling in start(). It returns true on
     * INFO_TRY_AGAIN_LATER or on an unrecognized negative code.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean asyncEmulation(MediaCodec.BufferInfo info)
    {
        synchronized (mLooperRun)
        {
            if (!mRunning)
                return false;

            try
            {
                int index;

                // process encoder input
                if (!mIsEncoder || mFormat != COLOR_FormatSurface)
                {
                    // Surface-input encoders take frames from the Surface, so they have no input
                    // buffers to dequeue.
                    while ((index = mCodec.dequeueInputBuffer(0)) >= 0)
                    {
                        postInputBuffer(index);
                    }
                }

                // process codec output
                while ((index = mCodec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER)
                {
                    // Dropping the cached array makes getOutputBuffer fetch the new buffer set on
                    // its next call.
                    if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                    {
                        mOutputBuffers = null;
                    }
                    else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                    {
                        // An encoder's output format describes compressed data, not the raw layout
                        // updateFormat expects, so it is skipped here.
                        if (mIsEncoder) continue;

                        updateFormat(mCodec.getOutputFormat());
                        onFormatChanged(mWidth, mHeight, mFormat);
                    }
                    else if (index >= 0)
                    {
                        postOutputBuffer(index, info);
                    }
                    else
                    {
                        return true;
                    }
                }

                return true;
            }
            catch (Exception e)
            {
                onError(false, e.getMessage());
                return false;
            }
        }
    }

    /**
     * Configures the codec and then derives the plane layout. On Lollipop and later it reads the
     * format the codec actually chose: the input format for an encoder, because native code fills
     * its input, and the output format for a decoder. Older releases only have the requested
     * format.
     */
    private void configure(MediaFormat format, Surface surface, int flags)
    {
        // configure codec
        mCodec.configure(format, surface, null, flags);

        // update format
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if (mIsEncoder)
                updateFormat(mCodec.getInputFormat());
            else
                updateFormat(mCodec.getOutputFormat());
        }
        else
        {
            updateFormat(format);
        }
    }

    /**
     * Builds a decoder format from the size and optional codec-specific data (csd-0, csd-1). With
     * a surface, frames are rendered to it and mFormat is set to the surface marker, so
     * updateFormat keeps only width and height. Otherwise the first preferred raw format that the
     * codec advertises is requested, or 0 if none matches.
     */
    private void configureVD(
            int width, int height, Surface surface, ByteBuffer csd0, ByteBuffer csd1)
    {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mType);
        format.setInteger(MediaFormat.KEY_WIDTH, width);
        format.setInteger(MediaFormat.KEY_HEIGHT, height);

        // set color format
        if (surface != null)
        {
            mFormat = COLOR_FormatSurface;
        }
        else
        {
            MediaCodecInfo.CodecCapabilities caps =
                    mCodec.getCodecInfo().getCapabilitiesForType(mType);

            mFormat = getSupportedColorFormat(caps.colorFormats);
        }

        format.setInteger(KEY_COLOR_FORMAT, mFormat);

        // Null csd buffers are omitted, leaving the codec to find parameter sets in the stream.
        if (csd0 != null)
            format.setByteBuffer(KEY_CSD_BUFFER_0, csd0);

        if (csd1 != null)
            format.setByteBuffer(KEY_CSD_BUFFER_1, csd1);

        ReportManagerAPI.debug(mTag, "configure decoder: width="+width+" height="+height+" format=" +
                mFormat+" csd0="+csd0+" csd1="+csd1+" surface="+(surface != null));

        // configure decoder
        configure(format, surface, 0);
    }

    /**
     * Builds a VBR encoder format and configures the codec. It returns the input Surface when
     * surfaceInput is true and null otherwise, so callers cannot tell an error from raw-buffer
     * mode by the return value; failures surface as exceptions from the codec calls.
     */
    private Surface configureVE(int width, int height, int bitrate, float framerate,
                    float iFrameInterval, int profile, int level, boolean surfaceInput)
    {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mType);
        format.setInteger(MediaFormat.KEY_WIDTH, width);
        format.setInteger(MediaFormat.KEY_HEIGHT, height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(KEY_BITRATE_MODE, BITRATE_MODE_VBR);
        format.setFloat(MediaFormat.KEY_FRAME_RATE, framerate);

        // From N_MR1 the key-frame interval is stored as a float; older releases take an int, so
        // 1.5 seconds becomes 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
            format.setFloat(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        else
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, (int)iFrameInterval);

        MediaCodecInfo.CodecCapabilities caps =
                mCodec.getCodecInfo().getCapabilitiesForType(mType);

        // set color format
        mFormat = surfaceInput ? COLOR_FormatSurface : getSupportedColorFormat(caps.colorFormats);
        // Surface input skips the color-format search; otherwise the first entry of
        // SUPPORTED_COLOR_FORMATS that the codec lists is used, or 0 if none.
        format.setInteger(KEY_COLOR_FORMAT, mFormat);

        if (profile >= 0 && level >= 0)
        {
            // Only AVC levels above H264Level31 are checked against the codec. A negative profile
            // or level leaves both keys unset and the codec picks its defaults.
            if (mType.equals(MediaFormat.MIMETYPE_VIDEO_AVC) && level > H264Level31)
            {
                int maxLevel = -1;
                // Tracks the highest level listed for the requested profile and stops as soon as
                // the exact level is found; maxLevel is then at least the requested level, so no
                // clamping follows.
                for (MediaCodecInfo.CodecProfileLevel pl : caps.profileLevels)
                {
                    if (pl.profile != profile)
                        continue;

                    if (maxLevel < pl.level)
                        maxLevel = pl.level;

                    if (pl.level == level)
                        break;
                }

                // Example: with the profile listed only up to 512 and 2048 requested, maxLevel
                // ends at 512 and level becomes 512. If the profile is not listed at all, maxLevel
                // stays -1 and the request is passed through unchanged.
                if (level > maxLevel && maxLevel >= 0)
                {
                    ReportManagerAPI.warn(mTag, "requested profile level="+level +
                            " has been limited to maximum supported level="+maxLevel);
                    level = maxLevel;
                }
            }

            format.setInteger(MediaFormat.KEY_PROFILE, profile);
            format.setInteger(KEY_PROFILE_LEVEL, level);
        }

        ReportManagerAPI.debug(mTag, "configure encoder: width="+width+" height="+height +
                " format="+mFormat+" framerate="+framerate +
                " i-frame-interval="+iFrameInterval+" bitrate="+bitrate +
                " profile="+profile+" level="+level+" surface="+surfaceInput);

        // configure encoder
        configure(format, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // In raw-buffer mode the input layout is already known from configure, so onFormatChanged
        // is posted to the looper thread, where later buffer callbacks also run. With surface
        // input, native code is told of surface mode by onInputBufferAvailable(-1, null) in
        // start() instead.
        if (surfaceInput)
        {
            // create input surface
            mSurface = mCodec.createInputSurface();
            return mSurface;
        }
        else
        {
            // direct format
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    onFormatChanged(mWidth, mHeight, mFormat);
                }
            });
        }

        return null; // success
    }

    /**
     * Returns null when no matching codec exists or when createByCodecName failed on the looper
     * thread. In the second case that thread has already ended, and the ACodec is simply
     * discarded.
     */
    private static ACodec createByCodecType(String tag, String type, boolean isEncoder)
    {
        // get suitable codec name
        String name = getCodecNameForType(tag, type, isEncoder);
        if (name == null) return null;

        // create instance
        ACodec codec = new ACodec(tag, type, isEncoder, name);
        if (codec.mCodec == null)
            return null;

        return codec;
    }

    /**
     * The flush runs on the looper thread. In async mode (Lollipop and later) a flushed codec
     * stays idle until start() is called again, so it is restarted right away; older releases
     * resume polling without a restart.
     */
    private void flush()
    {
        // flush decoder
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mCodec.flush();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    mCodec.start(); // restart codec after flush
            }
        });
    }

    /**
     * Returns the name of the first codec, in platform list order, whose kind matches and which
     * lists the MIME type, compared without regard to case. It logs an error and returns null when
     * none matches.
     */
    private static String getCodecNameForType(String tag, String type, boolean isEncoder)
    {
        MediaCodecInfo[] codecs;

        // REGULAR_CODECS limits the list to codecs for normal playback and encoding; before
        // Lollipop the list is built one index at a time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            MediaCodecList mcl = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            codecs = mcl.getCodecInfos();
        }
        else
        {
            int n = MediaCodecList.getCodecCount();
            codecs = new MediaCodecInfo[n];

            for (int i = 0; i < n; ++i)
                codecs[i] = MediaCodecList.getCodecInfoAt(i);
        }

        for (MediaCodecInfo codec : codecs)
        {
            if (codec.isEncoder() != isEncoder)
                continue; // wrong codec kind

            String[] types = codec.getSupportedTypes();
            for (String t : types)
            {
                if (type.equalsIgnoreCase(t))
                    return codec.getName();
            }
        }

        ReportManagerAPI.error(tag, "no supported " +
                (isEncoder ? "encoder" : "decoder") + " found for type="+type);
        return null; // not found
    }

    /**
     * Before Lollipop the input array is fetched once and cached, and clear() resets the position
     * and limit left over from an earlier use of that buffer.
     */
    private ByteBuffer getInputBuffer(int index)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            return mCodec.getInputBuffer(index);

        if (mInputBuffers == null)
            mInputBuffers = mCodec.getInputBuffers();

        ((Buffer) mInputBuffers[index]).clear();
        return mInputBuffers[index];
    }

    /**
     * Returns the output buffer windowed to its valid data: position = info.offset, limit = offset
     * + size, so offset 16 with size 1000 gives [16, 1016). Before Lollipop the cached array is
     * used and refetched after INFO_OUTPUT_BUFFERS_CHANGED cleared it.
     */
    private ByteBuffer getOutputBuffer(int index, MediaCodec.BufferInfo info)
    {
        ByteBuffer buf;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            if (mOutputBuffers == null)
                mOutputBuffers = mCodec.getOutputBuffers();

            ((Buffer) mOutputBuffers[index]).clear();
            buf = mOutputBuffers[index];
        }
        else
        {
            buf = mCodec.getOutputBuffer(index);
        }

        ((Buffer) buf).position(info.offset);
        ((Buffer) buf).limit(info.offset + info.size);
        return buf;
    }

    /**
     * Preference follows the order of SUPPORTED_COLOR_FORMATS, not the codec's own order: if a
     * codec lists semi-planar before planar, planar is still chosen. It returns 0 when nothing
     * matches.
     */
    private static int getSupportedColorFormat(int[] colorFormats)
    {
        for (int format : SUPPORTED_COLOR_FORMATS)
        {
            for (int i : colorFormats)
            {
                if (format == i)
                    return i;
            }
        }

        return 0;
    }

    /**
     * Returns true when the first codec of the right kind that lists the type supports the profile
     * at the requested level or higher. Levels are compared numerically, so any listed level >=
     * the request counts.
     */
    private static boolean isSupportedVideoProfile(
            String tag, String type, boolean isEncoder, int profile, int level)
    {
        MediaCodecInfo[] codecs;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            MediaCodecList mcl = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            codecs = mcl.getCodecInfos();
        }
        else
        {
            int n = MediaCodecList.getCodecCount();
            codecs = new MediaCodecInfo[n];

            for (int i = 0; i < n; ++i)
                codecs[i] = MediaCodecList.getCodecInfoAt(i);
        }

        for (MediaCodecInfo codec : codecs)
        {
            if (codec.isEncoder() != isEncoder)
                continue; // wrong codec kind

            String[] types = codec.getSupportedTypes();
            for (String t : types)
            {
                if (!type.equalsIgnoreCase(t))
                    continue;

                MediaCodecInfo.CodecCapabilities caps =
                        codec.getCapabilitiesForType(type);

                for (MediaCodecInfo.CodecProfileLevel pl : caps.profileLevels)
                {
                    if (pl.profile == profile && level <= pl.level)
                        return true;
                }

                return false; // only the first matching codec is checked
            }
        }

        return false;
    }

    /**
     * Hands one input buffer to native code in one of four shapes: a decoder gets a single buffer;
     * a non-flexible encoder gets a single buffer with mStride; a flexible-format encoder on
     * Lollipop gets the three Image planes with their row strides; any other flexible encoder gets
     * Y/U/V slices cut from one buffer using the offsets computed in updateFormat. Native code
     * fills the buffer and later calls queueInputBuffer with the same index.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void postInputBuffer(int index)
    {
        if (!mIsEncoder)
        {
            // decoder input
            onInputBufferAvailable(index, getInputBuffer(index));
        }
        else if (!mIsFlexible)
        {
            // encoder input
            onInputBufferAvailable(
                    index, getInputBuffer(index), mStride, null, 0, null, 0);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                mFormat == COLOR_FormatYUV420Flexible)
        {
            // encoder input (flexible)
            Image.Plane[] p = mCodec.getInputImage(index).getPlanes();

            // Uses the Image planes' own row strides, so no offsets from updateFormat are involved
            // on this path.
            onInputBufferAvailable(
                    index,
                    p[0].getBuffer(),
                    p[0].getRowStride(),
                    p[1].getBuffer(),
                    p[1].getRowStride(),
                    p[2].getBuffer(),
                    p[2].getRowStride());
        }
        else
        {
            // encoder input (planar / semi-planar)
            ByteBuffer buf = getInputBuffer(index);

            ((Buffer) buf).clear();
            ((Buffer) buf).position(mOffsetY);
            ((Buffer) buf).limit(mOffsetY + mSizeY);

            // Each slice begins at index 0 of its plane. U and V are placed relative to mOffsetY,
            // so for I420 at 1280x720 the U slice starts at 921600 and the V slice at 1152000.
            ByteBuffer sy = buf.slice();

            ((Buffer) buf).clear();
            ((Buffer) buf).position(mOffsetY + mOffsetU);
            ((Buffer) buf).limit(mOffsetY + mOffsetU + mSizeUV);

            ByteBuffer su = buf.slice();

            ((Buffer) buf).clear();
            ((Buffer) buf).position(mOffsetY + mOffsetV);
            ((Buffer) buf).limit(mOffsetY + mOffsetV + mSizeUV);

            ByteBuffer sv = buf.slice();

            onInputBufferAvailable(index, sy, mStride, su, mStrideUV, sv, mStrideUV);
        }
    }

    /**
     * Delivers one output buffer to native code and then releases it to the codec right after the
     * native call returns, so native code must consume or copy the data during that call. The
     * branches mirror postInputBuffer; a surface decoder passes no data, only timing and flags.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void postOutputBuffer(int index, MediaCodec.BufferInfo info)
    {
        if (mIsEncoder)
        {
            // encoder output
            onOutputBufferAvailable(info.presentationTimeUs, info.flags,
                    getOutputBuffer(index, info).slice());

            // The slice re-bases the data window to index 0, so native code sees the payload from
            // info.offset as a buffer of exactly info.size bytes.
            mCodec.releaseOutputBuffer(index, false);
        }
        else if (mFormat == COLOR_FormatSurface)
        {
            // decoder output (surface)
            onOutputBufferAvailable(info.presentationTimeUs, info.flags, null);
            // Rendering with true sends the frame to the configured Surface as it is released.
            mCodec.releaseOutputBuffer(index, true);
        }
        else if (!mIsFlexible)
        {
            // decoder output
            onOutputBufferAvailable(info.presentationTimeUs, info.flags,
                    getOutputBuffer(index, info).slice(), mStride, null, 0, null, 0);

            mCodec.releaseOutputBuffer(index, false);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                mFormat == COLOR_FormatYUV420Flexible)
        {
            // decoder output (flexible)
            Image.Plane[] p = mCodec.getOutputImage(index).getPlanes();

            onOutputBufferAvailable(info.presentationTimeUs, info.flags,
                    p[0].getBuffer(), p[0].getRowStride(),
                    p[1].getBuffer(), p[1].getRowStride(),
                    p[2].getBuffer(), p[2].getRowStride());

            mCodec.releaseOutputBuffer(index, false);
        }
        else
        {
            // decoder output (planar / semi-planar)
            ByteBuffer buf = getOutputBuffer(index, info);

            // mOffsetY is -1 when the format had no crop keys; the first buffer's data position is
            // then taken as the start of the Y plane and kept for later frames.
            if (mOffsetY < 0)
                mOffsetY = buf.position();

            // fix stride for bogus images
            int size = buf.limit() - buf.position();
            // The layout is rebuilt when the reported stride is wider than the image and the
            // buffer is too small to hold stride*height*3/2 bytes. Example: 1280x720 with a
            // reported stride of 1536 needs 1658880 bytes; a 1382400-byte buffer triggers the fix
            // and gives stride 1382400*2/(720*3) = 1280.
            if (mStride > mWidth && mSliceH == mHeight && size < mStride * mHeight * 3/2)
            {
                // derive stride from the actual buffer size
                mOffsetY = buf.position();
                mStride = size * 2 / (mHeight * 3);
                mStrideUV = mStride;

                // The existing offset pattern decides the plane order: U one byte before V means
                // interleaved UV, V one byte before U means interleaved VU, and anything else is
                // treated as separate planes.
                if (mOffsetU == mOffsetV-1)
                {
                    // interleaved UV
                    mOffsetU = mStrideUV * mSliceH;
                    mOffsetV = mOffsetU + 1;
                }
                else if (mOffsetV == mOffsetU-1)
                {
                    // interleaved VU
                    mOffsetV = mStrideUV * mSliceH;
                    mOffsetU = mOffsetV + 1;
                }
                else
                {
                    // assume contiguous planes
                    mStrideUV = (mStride+1)/2;
                    // Contiguous planes: U follows a full Y plane, and V follows a U plane of
                    // half-height rows of half stride.
                    mOffsetU = mStride * mSliceH;
                    mOffsetV = mOffsetU + mStrideUV*((mSliceH+1)/2);
                }

                // recalculate sizes
                mSizeY = mStride * mHeight - (mStride - mWidth);
                // Same size formulas as in updateFormat, applied with the corrected strides.
                mSizeUV = mStrideUV * ((mHeight+1)/2) - (mStrideUV - (mWidth+1)/2);

                ReportManagerAPI.warn(mTag,
                        "fixed bogus image stride: size-y="+mSizeY+" stride-uv="+mStrideUV +
                                " size-uv="+mSizeUV+" offset-u="+mOffsetU+" offset-v="+mOffsetV);
            }

            ((Buffer) buf).clear();
            ((Buffer) buf).position(mOffsetY);
            ((Buffer) buf).limit(mOffsetY + mSizeY);

            ByteBuffer sy = buf.slice();

            ((Buffer) buf).clear();
            ((Buffer) buf).position(mOffsetY + mOffsetU);
            ((Buffer) buf).limit(mOffsetY + mOffsetU + mSizeUV);

            ByteBuffer su = buf.slice();

            ((Buffer) buf).clear();
            ((Buffer) buf).position(mOffsetY + mOffsetV);
            ((Buffer) buf).limit(mOffsetY + mOffsetV + mSizeUV);

            ByteBuffer sv = buf.slice();

            onOutputBufferAvailable(info.presentationTimeUs, info.flags,
                    sy, mStride, su, mStrideUV, sv, mStrideUV);

            // Raw output is not rendered; release(false) only returns the buffer for reuse.
            mCodec.releaseOutputBuffer(index, false);
        }
    }

    /**
     * Data is always taken from offset 0 of the input buffer.
     */
    private void queueInputBuffer(int index, int size, long t, int flags)
    {
        mCodec.queueInputBuffer(index, 0, size, t, flags);
    }

    /**
     * Tears down in order: stop() posts stopCodec, and quitSafely lets that already-queued task
     * run before the loop exits. The wait for mHandler to become null then ensures the looper
     * thread no longer uses the codec before the Surface and the codec are freed.
     */
    private void release()
    {
        stop();

        // terminate looper
        mHandler.getLooper().quitSafely();

        synchronized (mLooperRun)
        {
            while (mHandler != null)
            {
                try
                {
                    mLooperRun.wait();
                }
                catch (InterruptedException e)
                {
                    // continue
                }
            }
        }

        // The input Surface exists only for surface-input encoders created by configureVE.
        if (mSurface != null)
        {
            mSurface.release();
            mSurface = null;
        }

        // release codec
        mCodec.release();
        mCodec = null;
    }

    /**
     * Asks an encoder for a sync frame soon. Before KitKat this does nothing.
     */
    private void requestKeyFrame()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            mCodec.setParameters(params);
        }
    }

    /**
     * The value is passed through unchanged as the video bitrate parameter; before KitKat the call
     * is ignored apart from having no effect.
     */
    private void setBitrate(int kbps)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            ReportManagerAPI.debug(mTag, "setBitrate: "+kbps);

            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, kbps);
            mCodec.setParameters(params);
        }
    }

    private void signalEndOfInputStream()
    {
        mCodec.signalEndOfInputStream();
    }

    /**
     * Idempotent: a second call while running returns at once. mRunning is set under the lock
     * before the start task is posted, so callbacks fired by the codec start are already accepted.
     */
    private void start()
    {
        synchronized (mLooperRun)
        {
            if (mRunning)
                return;

            mRunning = true;

            // start codec
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!startCodec())
                        return;

                    // An index of -1 with a null buffer tells native code that input comes through
                    // the Surface and no input buffers will follow.
                    if (mIsEncoder && mFormat == COLOR_FormatSurface)
                        onInputBufferAvailable(-1, null);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    {
                        int index;

                        if (!mIsEncoder || mFormat != COLOR_FormatSurface)
                        {
                            // Before Lollipop the first input buffer is awaited for up to one
                            // second; a timeout is reported as a non-recoverable error and polling
                            // never begins.
                            index = mCodec.dequeueInputBuffer(INPUT_DEQUEUE_TIMEOUT_US);
                            if (index < 0)
                            {
                                onError(false, "input buffer timeout on codec start");
                                return;
                            }

                            postInputBuffer(index);
                        }

                        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                        // Self-rescheduling poll every ASYNC_EMULATION_PERIOD_TIMEOUT_MS. It stops
                        // when asyncEmulation returns false after stop() or an error. The single
                        // BufferInfo is reused on every pass, which works because all passes run
                        // on this one thread.
                        mHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (!asyncEmulation(info))
                                    return;

                                // schedule next loop
                                mHandler.postDelayed(this, ASYNC_EMULATION_PERIOD_TIMEOUT_MS);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Any exception from start is reported to native code as non-recoverable, and false stops the
     * rest of the start task.
     */
    private boolean startCodec()
    {
        try
        {
            mCodec.start();

            return true;
        }
        catch (Exception e)
        {
            onError(false, e.getMessage());
            return false;
        }
    }

    /**
     * Idempotent counterpart of start(). Clearing mRunning under the lock takes effect at once for
     * callbacks and polling, while the codec itself is stopped later on the looper thread.
     */
    private void stop()
    {
        synchronized (mLooperRun)
        {
            if (!mRunning)
                return;

            mRunning = false;

            // stop codec
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    stopCodec();

                    // buffers have possibly been changed
                    mInputBuffers = null;
                    // Before Lollipop a restarted codec may hand out new buffer arrays, so both
                    // caches are refetched on next use.
                    mOutputBuffers = null;
                }
            });
        }
    }

    /**
     * Failures are reported to native code as non-recoverable instead of being thrown on the
     * looper thread.
     */
    private boolean stopCodec()
    {
        try
        {
            // stop codec
            mCodec.stop();

            return true;
        }
        catch (Exception e)
        {
            onError(false, e.getMessage());
            return false;
        }
    }

    /**
     * Turns a MediaFormat into the plane layout that the slicing code uses: width and height
     * (cropped when crop keys exist), stride, slice height, Y/U/V offsets, plane sizes,
     * mIsFlexible and a normalized mFormat. For surface mode only width and height are updated.
     * Any later read of stride or offsets depends on this having run since the last configure or
     * format change.
     */
    private void updateFormat(MediaFormat format)
    {
        mWidth = format.getInteger(MediaFormat.KEY_WIDTH);
        mHeight = format.getInteger(MediaFormat.KEY_HEIGHT);

        if (mFormat == COLOR_FormatSurface)
        {
            ReportManagerAPI.info(mTag, "update format: width="+mWidth+" height="+mHeight+
                    " model="+Build.MODEL);
            return;
        }

        mFormat = format.getInteger(KEY_COLOR_FORMAT);

        // Stride and slice height are trusted only for codecs whose name contains the checked
        // substring; others use the picture size. Both are then raised to at least width and
        // height, so a reported stride of 0 becomes the width.
        mStride = useStrideAndSliceH(format, mName) ? format.getInteger(KEY_STRIDE) : mWidth;
        mSliceH = useStrideAndSliceH(format, mName) ? format.getInteger(KEY_SLICE_HEIGHT) : mHeight;
        mStride = Math.max(mWidth, mStride);
        mSliceH = Math.max(mHeight, mSliceH);

        // If any crop key is missing, getInteger throws and the uncropped size is kept. With crop
        // left 0, right 1279, top 0, bottom 719, the size becomes 1280x720 and mOffsetY = stride*0
        // + 0.
        try
        {
            // crop to actual data bounds
            int x1 = format.getInteger(KEY_CROP_LEFT);
            int y1 = format.getInteger(KEY_CROP_TOP);
            int x2 = format.getInteger(KEY_CROP_RIGHT);
            int y2 = format.getInteger(KEY_CROP_BOTTOM);

            mWidth = x2 + 1 - x1;
            mHeight = y2 + 1 - y1;
            mOffsetY = mStride * y1 + x1;

            ReportManagerAPI.info(mTag, "update format: crop x="+x1+" y="+y1+" right="+x2+" bottom="+y2);
        }
        catch (Exception e)
        {
            // -1 is the marker that postOutputBuffer replaces with the first buffer's position.
            mOffsetY = -1; // use current position
        }

        ReportManagerAPI.info(mTag, "update format: width="+mWidth+" height="+mHeight+" stride="+
                mStride+" slice-height="+mSliceH+" format="+mFormat+" model="+Build.MODEL);

        // Defaults for formats not matched below: a single plane with mIsFlexible false, so
        // buffers are passed whole with mStride.
        mIsFlexible = false;
        mStrideUV = mStride;
        mOffsetU = 0;
        mOffsetV = 0;

        // mIsFlexible here means the buffer is split into separate Y/U/V views, either through
        // Image planes or through computed offsets.
        switch (mFormat)
        {
            case COLOR_FormatYUV420Flexible:
                mIsFlexible = true;
                break;

            case COLOR_FormatYUV420Planar: // I420 YYYYYYYY UU V
            case COLOR_FormatYUV420PackedPlanar:
                mIsFlexible = true;
                // Example, 1280x720 with stride 1280: strideUV = 640, U at 1280*720 = 921600, V at
                // 921600 + 640*360 = 1152000. The packed variant is normalized to the planar code,
                // so native code sees a single code for both.
                mStrideUV = (mStride+1)/2;
                mOffsetU = mStride * mSliceH;
                mOffsetV = mOffsetU + mStrideUV*((mSliceH+1)/2);

                // normalize format
                mFormat = COLOR_FormatYUV420Planar;
                break;

            case COLOR_FormatYCbYCr: // k3 wrong format code
                // Only the one decoder named in the check treats this code as semi-planar by
                // falling through; for any other codec it keeps the single-plane defaults.
                if (!mName.equals("OMX.k3.video.decoder.avc"))
                    break;

            case COLOR_FormatYUV420SemiPlanar: // NV12 YYYYYYYY UV UV
            case COLOR_FormatYUV420PackedSemiPlanar:
            case COLOR_QCOM_FormatYUV420PackedSemiPlanar32m:
            case COLOR_TI_FormatYUV420PackedSemiPlanar:
                mIsFlexible = true;
                mStrideUV = mStride;
                mOffsetU = mStrideUV * mSliceH;
                // Interleaved chroma: U and V share one plane with row stride mStride, and V
                // begins one byte after U.
                mOffsetV = mOffsetU + 1; // interleaved UV

                // normalize format
                mFormat = COLOR_FormatYUV420SemiPlanar;
                break;

            case COLOR_QCOM_FormatYVU420SemiPlanar: // NV21 YYYYYYYY VU VU
                mIsFlexible = true;
                mStrideUV = mStride;
                // Same layout as semi-planar with the chroma order reversed; the code is left
                // unnormalized, so native code can tell the two apart.
                mOffsetV = mStrideUV * mSliceH; // UV planes are swapped
                mOffsetU = mOffsetV + 1;
                break;
        }

        // The last row holds only width bytes, not a full stride. With stride 1296 and 1280x720:
        // 1296*720 - 16 = 933104. For I420 at 1280x720 with strideUV 640: 640*360 - 0 = 230400.
        mSizeY = mStride * mHeight - (mStride - mWidth);
        mSizeUV = mStrideUV * ((mHeight+1)/2) - (mStrideUV - (mWidth+1)/2);

        ReportManagerAPI.info(mTag, "update format: size-y="+mSizeY+" stride-uv="+mStrideUV+
                " size-uv="+mSizeUV+" offset-u="+mOffsetU+" offset-v="+mOffsetV);
    }

    /**
     * Both keys must be present, because getInteger would throw on a missing one.
     */
    private static boolean useStrideAndSliceH(MediaFormat format, String name)
    {
        return name.toLowerCase().contains("qcom") &&
                format.containsKey(KEY_STRIDE) &&
                format.containsKey(KEY_SLICE_HEIGHT);
    }

    /**
     * Native callbacks into the peer object; each is called on the looper thread.
     */
    private native void onError(boolean recoverable, String diagnosticInfo);
    private native void onFormatChanged(int width, int height, int format);
    /**
     * Single-buffer input form, used for decoders, for non-flexible encoders (with stride), and
     * with (-1, null) to signal surface input.
     */
    private native void onInputBufferAvailable(int index, ByteBuffer buf);
    private native void onInputBufferAvailable(
            int index,
            ByteBuffer buf,
            int strideY,
            ByteBuffer bufU,
            int strideU,
            ByteBuffer bufV,
            int strideV);
    /**
     * The buffer is null for a surface decoder, which passes only the timestamp and flags.
     */
    private native void onOutputBufferAvailable(long pts, int flags, ByteBuffer buf);
    private native void onOutputBufferAvailable(
            long pts,
            int flags,
            ByteBuffer buf,
            int strideY,
            ByteBuffer bufU,
            int strideU,
            ByteBuffer bufV,
            int strideV);

    /**
     * Fixed at construction; it selects the encoder or decoder paths throughout.
     */
    private boolean mIsEncoder;
    /**
     * Cached buffer arrays used only before Lollipop; null means fetch on next use.
     */
    private ByteBuffer[] mInputBuffers;
    private ByteBuffer[] mOutputBuffers;

    // looper thread handler and running state
    private Handler mHandler;
    private boolean mRunning;

    /**
     * Null when createByCodecName failed, and set to null by release().
     */
    private MediaCodec mCodec;
    private Surface mSurface;
    private String mName;
    private String mTag;
    private String mType;

    /**
     * A color format code, or the surface marker for surface mode; updateFormat replaces several
     * codes with their normalized form.
     */
    private int mFormat;
    private int mHeight;
    /**
     * Rows allocated per plane, which may be larger than mHeight; used for plane offsets, while
     * mHeight bounds the data sizes.
     */
    private int mSliceH;
    private int mSizeUV;
    private int mSizeY;
    private int mStrideUV;
    private int mStride;
    private int mWidth;
    /**
     * U and V offsets are relative to mOffsetY; for interleaved chroma they differ by one byte.
     */
    private int mOffsetU;
    private int mOffsetV;
    /**
     * Start of the Y plane in the codec buffer, or -1 until the first output buffer supplies it.
     */
    private int mOffsetY;
    private boolean mIsFlexible;

    /**
     * One second, used only for the first input buffer on pre-Lollipop start.
     */
    private static final int INPUT_DEQUEUE_TIMEOUT_US = 1000000;
    private static final int ASYNC_EMULATION_PERIOD_TIMEOUT_MS = 10; // 100Hz

    /**
     * MediaFormat keys, written out as strings, so the code does not depend on the constants of
     * newer API levels.
     */
    private static final String KEY_COLOR_FORMAT  = "color-format";
    private static final String KEY_STRIDE        = "stride";
    private static final String KEY_SLICE_HEIGHT  = "slice-height";
    private static final String KEY_CROP_LEFT     = "crop-left";
    private static final String KEY_CROP_RIGHT    = "crop-right";
    private static final String KEY_CROP_TOP      = "crop-top";
    private static final String KEY_CROP_BOTTOM   = "crop-bottom";
    private static final String KEY_CSD_BUFFER_0  = "csd-0";
    private static final String KEY_CSD_BUFFER_1  = "csd-1";
    private static final String KEY_BITRATE_MODE  = "bitrate-mode";
    private static final String KEY_PROFILE       = "profile";
    private static final String KEY_PROFILE_LEVEL = "level";

    private static final int COLOR_FormatYUV420Planar               = 0x00000013;
    private static final int COLOR_FormatYUV420PackedPlanar         = 0x00000014;
    private static final int COLOR_FormatYUV420SemiPlanar           = 0x00000015;
    private static final int COLOR_FormatYUV420PackedSemiPlanar     = 0x00000027;
    private static final int COLOR_FormatYCbYCr                     = 0x00000019;
    private static final int COLOR_FormatYUV420Flexible             = 0x7f420888;
    private static final int COLOR_FormatSurface                    = 0x7f000789;
    private static final int COLOR_QCOM_FormatYUV420PackedSemiPlanar32m = 0x7fa30c04;
    private static final int COLOR_QCOM_FormatYVU420SemiPlanar      = 0x7fa30c00;
    private static final int COLOR_QCOM_FormatYUV420PackedSemiPlanar64x32Tile2m8ka = 0x7fa30c03;
    private static final int COLOR_TI_FormatYUV420PackedSemiPlanar  = 0x7f000100;
    private static final int BITRATE_MODE_VBR = 1;

    /**
     * Threshold for the AVC level check in configureVE; only requested levels above it are
     * compared against the codec's list.
     */
    private static final int H264Level31 = 512;

    /**
     * Raw formats in order of preference for getSupportedColorFormat.
     */
    private static final int[] SUPPORTED_COLOR_FORMATS = {
            COLOR_FormatYUV420Flexible,
            COLOR_FormatYUV420Planar,
            COLOR_FormatYUV420PackedPlanar,
            COLOR_FormatYUV420SemiPlanar,
            COLOR_FormatYUV420PackedSemiPlanar,
            COLOR_TI_FormatYUV420PackedSemiPlanar,
            COLOR_QCOM_FormatYVU420SemiPlanar,
            COLOR_QCOM_FormatYUV420PackedSemiPlanar32m,
            COLOR_QCOM_FormatYUV420PackedSemiPlanar64x32Tile2m8ka
    };
}
