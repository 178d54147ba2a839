/*
 * Builds a list of VideoDeviceInfo records, one per camera, holding its id, facing, sensor
 * orientation, rotation flags, preview sizes and frame-rate ranges, and later turns such a record
 * into a capturer. enumerateCameras2 first checks the camera permission. It then takes the camera2
 * path when CameraUtils reports support and the legacy android.hardware.Camera path otherwise.
 * Each record's type field stores the capturer class for the API that filled it, and
 * createCapturer dispatches on that class. A camera whose query fails is logged and left out, and
 * the rest of the list is still built.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Range;
import android.util.Size;

import com.calmetra.wmc.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera enumeration. Creates a list of camera device information.
 */
public class CameraEnumerator {
    /**
     * Log tag shared by every message in this class.
     */
    private static final String TAG = "Media.VideoCaptureSessionFactory";

    /**
     * Returns a list of video device info from camera
     *
     * @return List of video device info, or null without camera permission
     */
    public static List<VideoDeviceInfo> enumerateCameras2() {
        // Verify if there is a camera permission granted
        if (PermissionUtils.areAllPermissionsGrantedFor(ResourceProviderImpl.get().context(), Manifest.permission.CAMERA)) {
            if (CameraUtils.isCamera2Supported()) {
                return enumerateCamera2Cameras();
            } else {
                return enumerateLegacyCameras();
            }
        }

        // Reached only without the permission. The null return differs from an empty list, which
        // means no camera could be described, so callers must check for both.
        UiLog.errorMessage(TAG, "enumerateCameras: no camera permission");

        return null;
    }

    /**
     * Returns the list of camera video device info using camera API.
     *
     * @return List of video device info
     */
    private static List<VideoDeviceInfo> enumerateLegacyCameras() {
        List<VideoDeviceInfo> cameras = new ArrayList<>();
        final int numberOfCameras = Camera.getNumberOfCameras();

        for (int i = 0; i < numberOfCameras; ++i) {
            Camera camera = null;
            try {
                final VideoDeviceInfo cameraInfo = new VideoDeviceInfo();
                Camera.CameraInfo cf = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cf);

                // Legacy ids are the decimal camera index, for example "1" for the second camera.
                cameraInfo.id = Integer.toString(i);
                cameraInfo.type = CameraWrapper.class;
                cameraInfo.facing = CameraUtils.toFacing(cf.facing);
                // Worked values for the rotation computed next: orientation 90 gives (4 - 1) & 3 =
                // 3, 270 gives 1, and 0 gives 4 & 3 = 0. Integer division by 90 happens first.
                cameraInfo.orientation = CameraUtils.normalizeOrientation(cf.orientation);
                // The low two bits hold the output rotation, bit 4 the flip flag
                cameraInfo.rotation = (4 - cf.orientation / 90) & 3;
                // Set the flipped flag on the output rotation
                if (cf.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    // A front camera with orientation 270 ends with 1 | 4 = 5, which the log below
                    // splits back into flip=true and rotation=1.
                    cameraInfo.rotation |= 4;
                }

                // The camera must be opened to read its Parameters. If it is busy this throws, and
                // the catch below skips the camera before anything is added.
                camera = Camera.open(i);
                Camera.Parameters p = camera.getParameters();

                // Add available preview sizes
                cameraInfo.previewSizes = new ArrayList<VideoDeviceInfo.PreviewSize>();
                for (Camera.Size size : p.getSupportedPreviewSizes()) {
                    VideoDeviceInfo.PreviewSize previewSize = new VideoDeviceInfo.PreviewSize();
                    previewSize.width = size.width;
                    previewSize.height = size.height;
                    cameraInfo.previewSizes.add(previewSize);
                }

                // Add available frame rates
                cameraInfo.frameRates = new ArrayList<VideoDeviceInfo.FrameRateRange>();
                List<int[]> fps = p.getSupportedPreviewFpsRange();
                for (int[] range : fps) {
                    VideoDeviceInfo.FrameRateRange frameRateRange = new VideoDeviceInfo.FrameRateRange();
                    // The legacy API reports fps scaled by 1000, so [15000, 30000] becomes 15.0 to
                    // 30.0.
                    frameRateRange.min = ((double) range[0]) / 1000.0;
                    frameRateRange.max = ((double) range[1]) / 1000.0;
                    cameraInfo.frameRates.add(frameRateRange);
                }

                // The record is added only after sizes and rates were read, so a failure above
                // never leaves a partial entry in the list.
                cameras.add(cameraInfo);

                StringBuilder message = new StringBuilder();
                message.append("enumerateCameras(").append(i).append("): ");
                message.append("facing=").append(cameraInfo.getFacing());
                message.append(" flip=").append((cameraInfo.getRotation() & 4) != 0);
                message.append(" rotation=").append(cameraInfo.getRotation() & 3);
                message.append(" frameRates=").append(cameraInfo.getFrameRates());
                message.append(" sizes=").append(cameraInfo.getPreviewSizes());
                UiLog.debug(TAG, message.toString());
            } catch (Exception e) {
                // Catching Exception covers open failures and runtime errors from the getters, and
                // it drops only this camera.
                UiLog.error(TAG, "enumerateCameras(" + i + "): failed to get camera info", e);
            } finally {
                if (camera != null) {
                    // Releasing in finally frees a camera opened before a failure as well; a
                    // legacy camera left open stays locked for other users.
                    camera.release();
                }
            }
        }

        return cameras;
    }

    /**
     * Returns the list of camera video device info using camera2 API.
     *
     * @return List of video device info
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static List<VideoDeviceInfo> enumerateCamera2Cameras() {
        List<VideoDeviceInfo> cameras = new ArrayList<>();
        try {
            CameraManager manager = (CameraManager)
                    ResourceProviderImpl.get().context().getSystemService(Context.CAMERA_SERVICE);
            // Ids are kept exactly as the system camera manager gives them, not renumbered.
            for (String id : manager.getCameraIdList()) {
                try {
                    VideoDeviceInfo cameraInfo = new VideoDeviceInfo();
                    CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);

                    // Get the device id
                    cameraInfo.id = id;
                    cameraInfo.type = Camera2Capturer.class;
                    cameraInfo.facing = CameraUtils.toFacingFromLens(characteristics.get(CameraCharacteristics.LENS_FACING));
                    cameraInfo.orientation = CameraUtils
                            .normalizeOrientation(characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION));

                    // The flip flag goes to the encoder rotation for a non-zero facing, else to the output rotation
                    if (cameraInfo.facing != 0) {
                        // Unlike the legacy path, no rotation is derived from the sensor
                        // orientation here. Only the flip value 4 is placed, in exactly one of the
                        // two fields, and the other field is set to 0.
                        cameraInfo.encoderRotation = 4;
                        cameraInfo.rotation = 0;
                    } else {
                        cameraInfo.encoderRotation = 0;
                        cameraInfo.rotation = 4;
                    }

                    // Add available preview sizes
                    cameraInfo.previewSizes = new ArrayList<VideoDeviceInfo.PreviewSize>();
                    StreamConfigurationMap streamMap =
                            characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    // Only sizes usable with a SurfaceTexture output are listed. A null stream map
                    // would raise a NullPointerException, which the CameraAccessException handlers
                    // do not catch, so it would leave the method.
                    Size[] supportedSizes = streamMap.getOutputSizes(SurfaceTexture.class);

                    for (Size size : supportedSizes) {
                        VideoDeviceInfo.PreviewSize previewSize = new VideoDeviceInfo.PreviewSize();
                        previewSize.width = size.getWidth();
                        previewSize.height = size.getHeight();
                        cameraInfo.previewSizes.add(previewSize);
                    }

                    // Add available frame rates
                    cameraInfo.frameRates = new ArrayList<VideoDeviceInfo.FrameRateRange>();
                    Range<Integer>[] fpsRanges = characteristics
                            .get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                    for (Range<Integer> range : fpsRanges) {
                        VideoDeviceInfo.FrameRateRange frameRateRange = new VideoDeviceInfo.FrameRateRange();
                        // Camera2 ranges are already in frames per second, so there is no division
                        // by 1000; [15, 30] stays 15 to 30.
                        frameRateRange.min = range.getLower();
                        frameRateRange.max = range.getUpper();
                        cameraInfo.frameRates.add(frameRateRange);
                    }

                    cameras.add(cameraInfo);

                    StringBuilder message = new StringBuilder();
                    message.append("enumerateCameras(").append(id).append("): ");
                    message.append("facing=").append(cameraInfo.getFacing());
                    message.append(" outputRotation=").append(cameraInfo.getRotation());
                    message.append(" encoderRotation=").append(cameraInfo.getMaxFps());
                    message.append(" frameRates=").append(cameraInfo.getFrameRates());
                    message.append(" sizes=").append(cameraInfo.getPreviewSizes());
                    UiLog.debug(TAG, message.toString());
                } catch (CameraAccessException e) {
                    // An access failure on one id drops only that camera, and the loop moves on to
                    // the next id.
                    UiLog.error(TAG, "enumerateCameras(" + id + "): failed to get camera characteristics", e);
                }
            }
        } catch (CameraAccessException e) {
            // If the id list itself cannot be read, an empty list is returned, not null.
            UiLog.error(TAG, "enumerateCameras: failed to get camera id list", e);
        }

        return cameras;
    }

    /**
     * Create preview instance based on the camera info.
     *
     * @param cameraInfo   The camera info object.
     * @param errorHandler The camera error handler.
     * @return An instance implementing the CameraPreview interface.
     */
    public static CameraPreview createCapturer(VideoDeviceInfo cameraInfo,
                                               CameraPreview.CameraErrorListener errorHandler) {
        // The class recorded during enumeration is compared by identity. Any other type, including
        // null, yields null, and cameraInfo itself must not be null.
        if (cameraInfo.type == Camera2Capturer.class) {
            return new Camera2Capturer(cameraInfo, errorHandler);
        } else if (cameraInfo.type == CameraWrapper.class) {
            return new CameraWrapper(cameraInfo, errorHandler);
        } else {
            return null;
        }
    }
}
