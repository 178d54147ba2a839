package com.dortatra.wcl.sdk.media.utils;

/**
 * Clockwise rotation of an image handed to the engine.
 */
public enum ImageRotation {
    ROTATION_0,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270
}
