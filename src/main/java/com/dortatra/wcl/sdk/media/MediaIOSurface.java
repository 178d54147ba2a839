package com.dortatra.wcl.sdk.media;

/**
 * A surface handle backed by a native media object.
 */
public class MediaIOSurface extends MediaBase implements MediaObject
{
    /**
     * Package-private, so only code in this package can construct one from a native context.
     */
    MediaIOSurface(long jCtx)
    {
        super(jCtx);
    }
}
