/*
 * Base for factories that report a device type and name from native code and may create capture
 * controllers feeding a MediaSink or renderer controllers reading a MediaSource.
 */
package com.dortatra.wcl.sdk.media.device;

import androidx.annotation.IntDef;

import com.dortatra.wcl.jni.NativeRef;
import com.dortatra.wcl.sdk.media.MediaController;
import com.dortatra.wcl.sdk.media.MediaKeyValueMap;
import com.dortatra.wcl.sdk.media.MediaSink;
import com.dortatra.wcl.sdk.media.MediaSource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//***************************************************************************************************
//***************************************************************************************************

public abstract class MediaDeviceFactory extends NativeRef
{
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Type.AUDIO, Type.VIDEO})
    public @interface Type
    {
        int AUDIO = 0;
        int VIDEO = 1;
    }

    public native @Type int type();

    public native String name();

    /**
     * Returns null unless a subclass overrides it, so callers must handle a factory that cannot
     * capture.
     */
    public MediaController createCapture(MediaKeyValueMap config, MediaSink sink)
    {
        return null;
    }

    /**
     * Likewise null by default for factories without rendering support.
     */
    public MediaController createRenderer(MediaKeyValueMap config, MediaSource source)
    {
        return null;
    }

    /**
     * m_native starts at 0 for instances constructed from Java.
     */
    public MediaDeviceFactory()
    {
        m_native = 0;
    }
}
//***************************************************************************************************
//***************************************************************************************************
// EOF
