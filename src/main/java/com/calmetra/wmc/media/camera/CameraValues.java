package com.calmetra.wmc.media.camera;

/**
 * Global constants used by the camera.
 */
public final class CameraValues {
    /**
     * The class only holds constants and is never instantiated.
     */
    private CameraValues() {
    }

    public static final String EXTRA_PREVIEW_CONTAINER_MODE = "com.galsavik.join.intent.extra.EXTRA_PREVIEW_CONTAINER_MODE";

    /*
     * Camera features.
     */
    public static final int TIMER_INTERVAL_MS = 1000;
    public static final int ANIMATION_DELAY_MS = 500;
    public static final float MAX_ZOOM_RATIO = 10f;

    /**
     * Enumeration containing all the modes that can be displayed in the camera.
     */
    public enum CameraMode {
        NONE, SELFIE_STICKER, SKETCH_IMAGE
    }

    public static final String EXTRA_QUALITY = "com.galsavik.join.intent.extra.QUALITY";
    public static final String EXTRA_CAMERA_PICTURE_FRONT_CAMERA = "com.galsavik.join.intent.extra.CAMERA_PICTURE_FRONT_CAMERA";

    public static final int DELAY_LONG_MS = 3000;

}
