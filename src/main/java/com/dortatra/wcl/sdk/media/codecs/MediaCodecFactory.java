/*
 * Describes a codec type exposed from native code: type() and codecId() are answered natively,
 * while each subclass supplies sdpCreate() over an array of Parameters. Parameters reads and
 * writes capability flags, maximum bitrate, timescale, attributes and fmtp entries through native
 * calls.
 */
package com.dortatra.wcl.sdk.media.codecs;

import androidx.annotation.IntDef;

import com.dortatra.wcl.jni.NativeRef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//***************************************************************************************************
//***************************************************************************************************

public abstract class MediaCodecFactory extends NativeRef
{
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_AUDIO, TYPE_VIDEO})
    public @interface Type
    {
    }

    /**
     * Flag set: CAPS_PLI and CAPS_RPSI use separate bits, so both together are 0x00030000, and
     * CAPS_NONE (0) means neither.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag=true, value={CAPS_NONE, CAPS_PLI, CAPS_RPSI})
    public @interface Capabilities { }

    public static class Parameters extends NativeRef
    {
        /**
         * Package-private, so only code in this package can wrap a value; it is stored in the
         * inherited m_native field.
         */
        Parameters(long _native)
        {
            m_native = _native;
        }

        public native @Capabilities int getCapabilities();
        public native void setCapabilities(@Capabilities int caps);

        public native int getMaxBitrate();
        public native void setMaxBitrate(int bitrate);

        public native int getTimescale();
        public native void setTimescale(int timescale);

        public native void assign(Parameters that);

        public native String getAttribute(String key);
        public native void addAttribute(String key, String value);
        public native void removeAttribute(String key);

        public native String getFmtp(String key);
        public native void addFmtp(String key, String value);
        public native void removeFmtp(String key);

        @Override
        public native String toString();
    }

	public native @Type int type();

	public native String codecId();
    /**
     * Each subclass builds its result from the given Parameters array; the meaning of the returned
     * int is left to the implementation.
     */
    public abstract int sdpCreate(Parameters[] params);
    /**
     * Instances constructed from Java start with m_native at 0.
     */
    public MediaCodecFactory() { m_native = 0; }

    public static final int TYPE_AUDIO = 0x00000000;
    public static final int TYPE_VIDEO = 0x00000001;

    public static final int CAPS_NONE = 0x00000000;
    public static final int CAPS_PLI  = 0x00010000;
    public static final int CAPS_RPSI = 0x00020000;
}
//***************************************************************************************************
//***************************************************************************************************
// EOF
