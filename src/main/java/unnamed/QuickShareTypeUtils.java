package unnamed;

import com.calmetra.wmc.media.camera.CameraUtils;

/**
 * Quick share state questions (states: 0 audio, 1 video, 2 photo, 3 location, 4 sticker).
 */
final class QuickShareTypeUtils {

    private QuickShareTypeUtils() {
    }

    /**
     * True for the camera states (video, photo) on a device with more than one camera, where the
     * secondary action switches the camera.
     */
    static boolean hasMultipleCameras(int quickShareState) {
        return (quickShareState == 1 || quickShareState == 2) && CameraUtils.getNumberOfCameras() > 1;
    }
}
