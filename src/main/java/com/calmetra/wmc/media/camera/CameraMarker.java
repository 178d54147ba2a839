package com.calmetra.wmc.media.camera;

/**
 * Marker interface without members.
 */
public interface CameraMarker {
}
