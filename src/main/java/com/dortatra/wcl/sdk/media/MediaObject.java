package com.dortatra.wcl.sdk.media;

/**
 * A media object that can be stored in a MediaKeyValueMap and handed to the engine.
 */
public interface MediaObject {
}
