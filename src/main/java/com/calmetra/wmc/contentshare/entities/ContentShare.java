/*
 * Abstract shared content item whose payload type T is set by subclasses, tagged image or video.
 */
package com.calmetra.wmc.contentshare.entities;

import com.dortatra.wcl.URI;

public abstract class ContentShare<T> {

    public enum Type {
        IMAGE_SHARE, VIDEO_SHARE
    }

    public abstract int getId();

    public abstract T getData();

    public abstract URI getUri();

    public abstract Type getType();

    /**
     * Subclasses alone define what counts as valid.
     */
    public abstract boolean isValid();
}
