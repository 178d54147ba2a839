package com.dortatra.wcl.jni.media;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.Surface;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.jni.Native;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Wrapper around android.media.MediaCodec for video encoding and decoding.
 * Besides the codec calls it keeps the layout of the codec buffers:
 * - width
 * - height
 * - stride
 * - slice-height
 * - color format
 */
class MediaCodec {
  // Color format values of MediaCodecInfo.CodecCapabilities and vendor extensions.
  private final static int COLOR_FormatYUV420Planar = 19;
  private final static int COLOR_FormatYUV420PackedPlanar = 20;
  private final static int COLOR_FormatYUV420SemiPlanar = 21;
  private final static int COLOR_FormatYUV420PackedSemiPlanar = 39;
  /**
   * Flexible is listed first in the preference order.
   */
  private final static int COLOR_FormatYUV420Flexible = 0x7F420888;
  private final static int COLOR_FormatSurface = 0x7F000789;
  private final static int COLOR_FormatYCbYCr = 0x19;
  private final static int COLOR_TI_FormatYUV420PackedSemiPlanar = 0x7f000100;
  private final static int COLOR_QCOM_FormatYVU420SemiPlanar = 0x7fa30c00;
  private final static int COLOR_QCOM_FormatYUV420PackedSemiPlanar32m = 0x7fa30c04;
  private final static int COLOR_QCOM_FormatYUV420PackedSemiPlanar64x32Tile2m8ka = 0x7fa30c03;
  // Supported color formats, in order of preference.
  private final static int[] SUPPORTED_COLOR_FORMATS = {
          COLOR_FormatYUV420Flexible,
          COLOR_FormatYUV420Planar,
          COLOR_FormatYUV420PackedPlanar,
          COLOR_FormatYUV420SemiPlanar,
          COLOR_FormatYUV420PackedSemiPlanar,
          COLOR_TI_FormatYUV420PackedSemiPlanar,
          COLOR_QCOM_FormatYVU420SemiPlanar,
          COLOR_QCOM_FormatYUV420PackedSemiPlanar32m,
          COLOR_QCOM_FormatYUV420PackedSemiPlanar64x32Tile2m8ka};

  // MediaCodec resource
  private android.media.MediaCodec mCodec;
  /**
   * A single BufferInfo is reused, and each dequeue overwrites it.
   */
  private android.media.MediaCodec.BufferInfo mInfo = new android.media.MediaCodec.BufferInfo();

  private ByteBuffer[] mInputBuffers = null;
  private ByteBuffer[] mOutputBuffers = null;

  // Output format/image related data 
  private int mWidth = 0;
  private int mHeight = 0;
  private int mFormat = 0;
  private int mStride = 0;
  private int mSliceH = 0;

  // Output image related data
  private boolean mIsFlexible = false;
  private int mOffsetY = 0;
  private int mStrideUV = 0;
  private int mPixelUV = 0;
  private int mOffsetU = 0;
  private int mOffsetV = 0;
  private int mSizeY = 0;
  private int mSizeUV = 0;

  // Encoder input surface, if one was created
  private Surface mSurface = null;

  private boolean mIsEncoder;
  private int mCfgFormat;

  private String mTag;
  private String mName;

  private MediaCodec(android.media.MediaCodec codec, String name, boolean isEncoder,
          int colorFormat, String tag) {
    mCodec = codec;
    mIsEncoder = isEncoder;
    mCfgFormat = colorFormat;
    mName = name;
    mTag = tag;
  }

  /**
   * Find the first supported color format from supported color format array
   * and the specified supported color formats.
   *
   * @param supportedFormats supported color format
   */
  private static int getSupportedColorFormat(int[] supportedFormats) {
    // The outer loop runs over this class's preference list, so its order wins over the order the
    // codec lists its formats.
    for (int colorFormat : SUPPORTED_COLOR_FORMATS) {
      for (int format : supportedFormats) {
        if (colorFormat == format) {
          return colorFormat;
        }
      }
    }
    return 0;
  }

  /**
   * Find suitable codec name for the specified media type.
   *
   * @param mediaType media type to search codec and color format
   * @param isEncoder true if encoder we want, false for decoder
   */
  private static String getCodecNameForType(String mediaType, boolean isEncoder, String tag) {
    // Returns an empty string when no codec matches.
    return (String) getCodecNameAndColorFormatForType(
        mediaType, isEncoder, tag).first;
  }

  private static Pair<String, Integer> getCodecNameAndColorFormatForType(
      String mediaType, boolean isEncoder, String tag) {
    MediaCodecInfo[] codecInfos = null;
    // REGULAR_CODECS is available from Lollipop. Older releases enumerate codecs by index.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      MediaCodecList codeclistbuffer =
              new MediaCodecList(MediaCodecList.REGULAR_CODECS);
      codecInfos = codeclistbuffer.getCodecInfos();
    } else {
      final int codecCount = MediaCodecList.getCodecCount();
      codecInfos = new MediaCodecInfo[codecCount];
      for (int i = 0; i < codecCount; ++i) {
        codecInfos[i] = MediaCodecList.getCodecInfoAt(i);
      }
    }
    for (MediaCodecInfo info : codecInfos) {
      // If the asked encoder/decoder is not same as the codec
      if (info.isEncoder() != isEncoder)
        continue;

      // Check the supported media types of codec whether contained the specified media type
      for (String type : info.getSupportedTypes()) {
        if (mediaType.equalsIgnoreCase(type)) {
          MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(type);
          int[] colorFormats = capabilities.colorFormats;
          int format = getSupportedColorFormat(colorFormats);

          ReportManagerAPI.info(tag, "codec=" + info.getName() + " color-formats="
                  + Arrays.toString(colorFormats) + " supported-color-format=" + format);
          // COLOR_QCOM_FormatYUV420PackedSemiPlanar64x32Tile2m8ka is only
          // accepted for decoders
          if (format == COLOR_QCOM_FormatYUV420PackedSemiPlanar64x32Tile2m8ka && isEncoder)
            return Pair.create("", 0);

          // Only the first codec of the asked direction that supports the type is examined. If it
          // has no format from the preference list, an empty name and format 0 are returned and no
          // other codec is tried.
          return Pair.create((format != 0) ? info.getName() : "", format);
        }
      }
    }
    ReportManagerAPI.error(tag, "not supported " + (isEncoder ? "encoder" : "decoder")
            + " found for type=" + mediaType);
    return Pair.create("", 0);
  }

  /**
   * Create MediaCodec for the specified media and color format
   *
   * @param mediaType the mime type we want encoder or decoder
   * @param isEncoder true if encoder we want, false for decoder
   * @param tag TAG string for logcat
   * @return MediaCodec object
   */
  private static MediaCodec createByCodecType(String mediaType, boolean isEncoder, String tag)
          throws IOException {
    Pair<String, Integer> codecNameAndColorFormat =
            getCodecNameAndColorFormatForType(mediaType, isEncoder, tag);
    return new MediaCodec(android.media.MediaCodec.createByCodecName(codecNameAndColorFormat.first),
            codecNameAndColorFormat.first, isEncoder, codecNameAndColorFormat.second, tag);
  }

  /**
   * Configure and return input surface for encoder
   *
   * @param mediaType media type of encoder
   * @param width encoder frame width
   * @param height encoder frame height
   * @param bitRate encoder output target bitrate
   * @param frameRate encoder frame rate
   * @param iFrameInterval key frame interval
   * @param profile encoder output profile
   * @param level encoder output level
   * @param isSurface whether encoder input is surface or buffer
   * @return null is returned if encoder is not input surface
   */
  // @{ codec configure function
  private Surface configureVE(String mediaType, int width, int height, int bitRate, float frameRate,
          float iFrameInterval, int profile, int level, boolean isSurface) {
    MediaFormat format = new MediaFormat();
    format.setString(MediaFormat.KEY_MIME, mediaType);
    format.setInteger(MediaFormat.KEY_WIDTH, width);
    format.setInteger(MediaFormat.KEY_HEIGHT, height);
    format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
    format.setFloat(MediaFormat.KEY_FRAME_RATE, frameRate);
    // From N_MR1 a fractional key frame interval is accepted. Earlier releases get it truncated,
    // so 1.5 becomes 1.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
      format.setFloat(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
    else
      format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, (int) iFrameInterval);
    format.setInteger(MediaFormat.KEY_PROFILE, profile);
    format.setInteger(MediaFormat.KEY_LEVEL, level);
    // Surface input uses the surface color format. Buffer input uses the format chosen when the
    // codec was created.
    format.setInteger(MediaFormat.KEY_COLOR_FORMAT, isSurface ? COLOR_FormatSurface : mCfgFormat);

    ReportManagerAPI.debug(mTag, "configure encoder: width=" + width + " height=" + height
        + " framerate=" + frameRate + " i-frame-interval=" + iFrameInterval
        + " bitrate=" + bitRate + " profile=" + profile + " level=" + level + " surface="
        + isSurface);

    // Configure encoder with configured format & surface
    configure(format, null, android.media.MediaCodec.CONFIGURE_FLAG_ENCODE);

    // The input surface is created after configure and before start. It is kept so release() can
    // free it.
    if (isSurface) {
      mSurface = mCodec.createInputSurface();
      return mSurface;
    }

    return null;
  }

  /**
   * Configure decoder
   *
   * @param mediaType decoder media type
   * @param width decoder frame width
   * @param height decoder frame height
   * @param surface output surface, or null for ByteBuffer output
   * @param csd0 codec specific data 0
   * @param csd1 codec specific data 1
   */
  private void configureVD(String mediaType, int width, int height, Surface surface,
                           ByteBuffer csd0, ByteBuffer csd1) {
    MediaFormat format = new MediaFormat();
    format.setString(MediaFormat.KEY_MIME, mediaType);
    format.setInteger(MediaFormat.KEY_WIDTH, width);
    format.setInteger(MediaFormat.KEY_HEIGHT, height);
    format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
        ((surface != null) ? COLOR_FormatSurface : mCfgFormat));

    // Put the codec specific data
    if (csd0 != null)
      format.setByteBuffer(KEY_CSD_BUFFER_0, csd0);
    if (csd1 != null)
      format.setByteBuffer(KEY_CSD_BUFFER_1, csd1);

    // Configure decoder with configured format & surface
    configure(format, surface, 0);
  }

  // Configure the codec and update the buffer layout information from
  // the resulting format
  private void configure(MediaFormat format, Surface surface, int flags) {
    mCodec.configure(format, surface, null /* MediaCrypto */, flags);

    // Encoders report their input format, decoders their output format
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (mIsEncoder)
        updateFormat(mCodec.getInputFormat());
      else
        updateFormat(mCodec.getOutputFormat());
    } else {
      updateFormat(format);
    }
  }

  private void setBitrate(int bitrate) {
    // Below KitKat setParameters is not available, and the call does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      final Bundle params = new Bundle();
      params.putInt(android.media.MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
      mCodec.setParameters(params);
    }
  }

  private void requestKeyFrame() {
    // Below KitKat no key frame is requested.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      final Bundle params = new Bundle();
      params.putInt(android.media.MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
      mCodec.setParameters(params);
    }
  }
  // @}

  // @{ decode/encode function
  private int dequeueInputBuffer(long timeoutUs) {
    return mCodec.dequeueInputBuffer(timeoutUs);
  }

  // Return the cleared ByteBuffer for queuing input data
  private ByteBuffer getInputBuffer(int index) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      return mCodec.getInputBuffer(index);

    // The array is fetched lazily and dropped on start(), release() and output buffer changes.
    if (mInputBuffers == null)
      mInputBuffers = mCodec.getInputBuffers();
    // Pre-Lollipop buffers are reused between calls and may keep the position and limit of earlier
    // use.
    mInputBuffers[index].clear();
    return mInputBuffers[index];
  }

  private Image getInputImage(int index) {
    // Use android.media.Image from API level 24, or from API level 21
    // when the color-format is YUV420 Flexible
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ||
        ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) &&
         (mFormat == COLOR_FormatYUV420Flexible))) {
      android.media.Image img = mCodec.getInputImage(index);
      android.media.Image.Plane[] planes = img.getPlanes();
      // Planes are passed as Y, U, V, each with its pixel stride and row stride.
      return new Image(img, mWidth, mHeight, COLOR_FormatYUV420Flexible,
          planes[0].getBuffer(), planes[0].getPixelStride(), planes[0].getRowStride(),
          planes[1].getBuffer(), planes[1].getPixelStride(), planes[1].getRowStride(),
          planes[2].getBuffer(), planes[2].getPixelStride(), planes[2].getRowStride());
    }

    return getImage(getInputBuffer(index));
  }

  private void queueInputBuffer(int index, int offset, int size, long pts, int flags) {
    mCodec.queueInputBuffer(index, offset, size, pts, flags);
  }

  // @{ ByteBuffer function
  // Return available index and storing output information into
  // supplied ByteBuffer
  private int dequeueOutputBuffer(ByteBuffer out, long timeoutUs) {
    int index = mCodec.dequeueOutputBuffer(mInfo, timeoutUs);
    // The cached pre-Lollipop output array is stale. It is dropped and the dequeue retried at once
    // with a zero timeout.
    if (index == android.media.MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
      mOutputBuffers = null;
      return dequeueOutputBuffer(out, 0); // get output buffer immediately
    } else if (index == android.media.MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
      if (mIsEncoder == false) {
        updateFormat(mCodec.getOutputFormat());
      }
      return -1;
    }

    // Use system endian order (which is Java default and also the
    // chosen order of JNI conversion)
    // Return presentation time 8, offset 4, size 4, flags 4, width 4, height 4
    out.order(ByteOrder.nativeOrder());
    out.putLong(mInfo.presentationTimeUs);
    out.putInt(mInfo.offset);
    out.putInt(mInfo.size);
    out.putInt(mInfo.flags);
    out.putInt(mWidth); // the output size may differ from the one
    out.putInt(mHeight); // configured through MediaFormat
    return index;
  }

  // This should only be called after successful dequeueOutputBuffer call.
  // This api could get called multiple times using the same index
  private ByteBuffer getOutputBuffer(int index) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      return mCodec.getOutputBuffer(index);

    if (mOutputBuffers == null)
      mOutputBuffers = mCodec.getOutputBuffers();
    mOutputBuffers[index].clear();
    return mOutputBuffers[index];
  }

  private Image getOutputImage(int index) {
    // Use android.media.Image from API level 24, or from API level 21
    // when the color-format is YUV420 Flexible
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ||
        ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) &&
         (mFormat == COLOR_FormatYUV420Flexible))) {
      android.media.Image img = mCodec.getOutputImage(index);
      android.media.Image.Plane[] planes = img.getPlanes();
      return new Image(img, mWidth, mHeight, COLOR_FormatYUV420Flexible,
          planes[0].getBuffer(), planes[0].getPixelStride(), planes[0].getRowStride(),
          planes[1].getBuffer(), planes[1].getPixelStride(), planes[1].getRowStride(),
          planes[2].getBuffer(), planes[2].getPixelStride(), planes[2].getRowStride());
    }

    return getImage(getOutputBuffer(index));
  }

  private void releaseOutputBuffer(int index, boolean render) {
    mCodec.releaseOutputBuffer(index, render);
  }
  // @}

  private void signalEndOfInputStream() {
    mCodec.signalEndOfInputStream();
  }
  // @}

  // @{ output image utility
  private static final String KEY_SLICE_HEIGHT = "slice-height";
  private static final String KEY_COLOR_FORMAT = "color-format";
  private static final String KEY_STRIDE = "stride";
  private static final String KEY_CROP_LEFT = "crop-left";
  private static final String KEY_CROP_RIGHT = "crop-right";
  private static final String KEY_CROP_TOP = "crop-top";
  private static final String KEY_CROP_BOTTOM = "crop-bottom";
  private static final String KEY_PROFILE = "profile";
  private static final String KEY_PROFILE_LEVEL = "level";
  private static final String KEY_CSD_BUFFER_0 = "csd-0";
  private static final String KEY_CSD_BUFFER_1 = "csd-1";

  /**
   * Native Image class is used for exchanging image informations between JNI
   * and Java.
   *
   * Same as MediaCodec.Image with plane information including
   * - pixel stride
   * - row stride
   * - a ByteBuffer for reading/writing on the plane
   */
  private static class Image extends Native {
    /**
     * Holds the source object for as long as the native peer exists.
     */
    private Object mData; // to hold original object (android.media.Image
                          // or ByteBuffer)
    /**
     *
     * @param data original object (android.media.Image or ByteBuffer)
     */
    public Image(Object data, int width, int height, int format, // general info
        ByteBuffer y, int yptr, int ystep,    // Y/Packed plane
        ByteBuffer u, int uptr, int ustep,    // U plane
        ByteBuffer v, int vptr, int vstep) {  // V plane
      // Calling native method for initializing JNI instance handler and
      // also setting all the parameters to native peer
      super(jniCtor(width, height, format, y, yptr, ystep, u, uptr, ustep,
            v, vptr, vstep));
      mData = data;
    }

    protected native long jniCtor();
    protected native void jniDtor(long native_data);
    private static native long jniCtor(int width, int height, int format,
        ByteBuffer y, int yptr, int ystep, ByteBuffer u, int uptr, int ustep,
        ByteBuffer v, int vptr, int vstep);
  }

  private Image getImage(ByteBuffer in) {
    // Non-flexible formats pass the whole buffer as one plane, together with slice height and
    // stride. The U and V slots are left empty.
    if (!mIsFlexible)
      return new Image(in, mWidth, mHeight, mFormat,
          in, mSliceH, mStride, null, 0, 0, null, 0, 0);

    // First compute the offset, then based on the offset check
    // the stride against the buffer size. These informations are used for
    // deriving the layout informations
    if (mOffsetY < 0)
      mOffsetY = in.position();
    int size = in.limit() - mOffsetY;

    // Some codecs report a stride larger than the buffer can hold. When the slice height equals
    // the height and the bytes after mOffsetY are fewer than stride*height*3/2, the stride is
    // taken from the buffer size instead. For example, width 640, height 480, reported stride 1024
    // and 460800 bytes give 460800*2/(480*3) = 640.
    if ((mStride > mWidth) && (mSliceH == mHeight) && (size < (mStride * mHeight * 3 / 2))) {
      // The buffer is smaller than the reported stride allows.
      // Recalculate the actual stride from the buffer size and reset the y/uv offset
      mStride = size * 2 / (mHeight * 3);
      mStrideUV = mStride;
      // The U and V offsets 1 apart mean the layout is semi-planar. The order (UV or VU) is kept
      // while the offsets are rebased on the new stride.
      if (mOffsetU == mOffsetV - 1) { // UV semi-planar
        mOffsetU = mStrideUV * mSliceH;
        mOffsetV = mOffsetU + 1;
      } else if (mOffsetV == mOffsetU - 1) { // VU semi-planar
        mOffsetV = mStrideUV * mSliceH;
        mOffsetU = mOffsetV + 1;
      } else {
        // Otherwise the layout is treated as planar, with half-width chroma rows. With stride 640
        // and slice height 480: U at 307200, V at 307200 + 320*240 = 384000.
        mStrideUV = (mStride + 1) / 2;
        mOffsetU = mStride * mSliceH;
        mOffsetV = mOffsetU + mStrideUV * ((mSliceH + 1) / 2);
      }
      mSizeY = mStride * mHeight - (mStride - mWidth);
      mSizeUV = mStrideUV * ((mHeight + 1) / 2) -
                (mStrideUV - (mWidth + 1) / 2);
    }

    // Slice the planes out of the ByteBuffer with the calculated offsets
    in.clear();
    in.position(mOffsetY);
    in.limit(mOffsetY + mSizeY);
    ByteBuffer y = in.slice();
    in.clear();
    in.position(mOffsetY + mOffsetU);
    in.limit(mOffsetY + mOffsetU + mSizeUV);
    ByteBuffer u = in.slice();
    in.clear();
    in.position(mOffsetY + mOffsetV);
    in.limit(mOffsetY + mOffsetV + mSizeUV);
    ByteBuffer v = in.slice();
    // Passing the whole buffer as data keeps it referenced by the Image while the plane slices are
    // in use.
    return new Image(in, mWidth, mHeight, COLOR_FormatYUV420Flexible,
        y, 1, mStride, u, mPixelUV, mStrideUV, v, mPixelUV, mStrideUV);
  }
  // @}

  private void updateFormat(MediaFormat format) {
    // Update basic format info
    // Stride and slice-height default to width and height when missing
    mWidth    = format.getInteger(MediaFormat.KEY_WIDTH);
    mHeight   = format.getInteger(MediaFormat.KEY_HEIGHT);
    mFormat   = format.getInteger(KEY_COLOR_FORMAT);
    // Stride and slice height default to width and height when the format lacks them.
    mStride   = format.containsKey(KEY_STRIDE) ?
                format.getInteger(KEY_STRIDE) : mWidth;
    mSliceH   = format.containsKey(KEY_SLICE_HEIGHT) ?
                format.getInteger(KEY_SLICE_HEIGHT) : mHeight;

    ReportManagerAPI.info(mTag, "update format: width=" + mWidth + " height=" + mHeight
            + " stride=" + mStride + " slice-height=" + mSliceH
            + " format=" + mFormat
            + " model=" + android.os.Build.MODEL);

    // Stride and slice-height are never smaller than width and height
    mStride   = Math.max(mWidth,  mStride);
    mSliceH   = Math.max(mHeight, mSliceH);

    // Update image crop information if it exist in format
    try {
      int left = format.getInteger(KEY_CROP_LEFT);
      int top  = format.getInteger(KEY_CROP_TOP);
      int right= format.getInteger(KEY_CROP_RIGHT);
      int bottom=format.getInteger(KEY_CROP_BOTTOM);
      // Crop right and bottom are inclusive. Left 0 and right 639 give width 640. With stride
      // 1024, top 8 and left 0, the Y plane starts at 8192.
      mWidth = right + 1 - left;
      mHeight= bottom + 1 - top;
      mOffsetY = mStride * top + left;
      ReportManagerAPI.info(mTag, "update format: crop x=" + left + " y=" + top
              + " right=" + right + " bottom=" + bottom);
    } catch (Exception e) {
      // getInteger throws when a key is missing. If any crop key is absent, the Y offset becomes
      // -1 and is resolved later in getImage().
      mOffsetY = -1;
    }

    // Update offset information, the offset will be used
    // at getImage()
    mIsFlexible = false;
    // Reset every layout field so offsets from a previous format cannot carry over. Formats not
    // listed below stay non-flexible.
    mStrideUV = mStride;
    mOffsetU = 0; mOffsetV = 0; mPixelUV = 0;
    switch (mFormat) {
    case COLOR_FormatYUV420Planar:
    case COLOR_FormatYUV420PackedPlanar:
      mIsFlexible = true;
      mStrideUV = (mStride + 1) / 2;
      mPixelUV = 1;
      mOffsetU = mStride * mSliceH;
      mOffsetV = mOffsetU + mStrideUV * ((mSliceH+1) / 2);
      break;
    case COLOR_FormatYCbYCr:
      // Only handled as UV semi-planar for this decoder
      if (!mName.equals("OMX.k3.video.decoder.avc"))
        break;
      // fall through
    case COLOR_FormatYUV420SemiPlanar:
    case COLOR_FormatYUV420PackedSemiPlanar:
    case COLOR_TI_FormatYUV420PackedSemiPlanar:
    case COLOR_QCOM_FormatYUV420PackedSemiPlanar32m:
      mIsFlexible = true;
      mPixelUV = 2;
      // Semi-planar stores U and V interleaved after the Y plane, so V is one byte after U and
      // each chroma pixel is 2 bytes apart.
      mOffsetU = mStride * mSliceH;
      mOffsetV = mOffsetU + 1;
      break;
    case COLOR_QCOM_FormatYVU420SemiPlanar:
      mIsFlexible = true;
      mPixelUV = 2;
      // Same interleaving with V first.
      mOffsetV = mStride * mSliceH;
      mOffsetU = mOffsetV + 1;
      break;
    }

    // The last row ends at the visible width instead of the stride. Stride 1024, width 640 and
    // height 480 give 1024*480 - 384 = 491136 bytes. This lets a slice end exactly at the buffer
    // limit.
    mSizeY = mStride * mHeight - (mStride - mWidth);
    mSizeUV = mStrideUV * ((mHeight + 1) / 2) -
              (mStrideUV - (mWidth + 1) / 2);

    ReportManagerAPI.info(mTag, "update format: is-flexible=" + mIsFlexible
            + " size-y=" + mSizeY + " stride-uv=" + mStrideUV
            + " pixel-uv=" + mPixelUV + " size-uv=" + mSizeUV
            + " offset-u=" + mOffsetU + " offset-v=" + mOffsetV);
  }

  private void start() {
    mCodec.start();
    // Buffer arrays fetched before start are not reused.
    mInputBuffers = null; // erase cached buffers
    mOutputBuffers = null;
  }

  private void stop() {
    mCodec.stop();
  }

  private void release() {
    // The input surface is released before the codec.
    if (mSurface != null) { // Release surface if exist
      mSurface.release();
      mSurface = null;
    }
    // release codec itself
    mCodec.release();
    mCodec = null;
    mInputBuffers = null; // erase cached buffers
    mOutputBuffers = null;
  }
}
