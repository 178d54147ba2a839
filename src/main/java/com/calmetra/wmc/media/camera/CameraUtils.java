/*
 * Helper routines for the legacy camera: closing resources, choosing a preview size, computing
 * rotation degrees, picking a video quality level and its CamcorderProfile, making output file
 * paths, probing whether a camera can be opened, and mirroring and rotating JPEG bytes.
 * getBestQuality and isDistinctVideoProfile both build on getCamcorderProfile, which tries the
 * platform quality levels for each quality in a fixed order. getCameraRotationDegrees reads the
 * sensor angle and passes it to getCameraRotation, which mixes in the display rotation.
 * rotateJpegBytes then uses that result, plus an offset, to orient captured photos.
 */
package com.calmetra.wmc.media.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.DeviceInfo;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.utils.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.CallUtils;
import unnamed.UiLog;

public class CameraUtils
{

    /**
     * A null argument is a no-op; any Throwable from close(), including errors, is caught and
     * logged rather than passed on.
     */
    public static void closeQuietly(Closeable closeable)
    {
        if (closeable == null) return;

        try
        {
            closeable.close();
        }
        catch (Throwable e)
        {
            UiLog.warnMessage("CameraUtils", "closeSilently | Unable to close silently camera. Reason: " + e.getLocalizedMessage());
        }
    }

    /**
     * Landscape choice. First pass: among sizes whose ratio is within 0.1 of the target, take the
     * one whose width is nearest h. Second pass: nearest width, ignoring ratio.
     */
    private static Camera.Size getOptimalPreviewSizeLandscape(List<Camera.Size> sizes, int w, int h, boolean avoidSquare)
    {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double)w / h;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes)
        {
            UiLog.debug("CameraUtils", "PreviewSize: " + size.width + " x " + size.height);
            // The ratio is height over width, so a size matches when that ratio is within 0.1 of
            // w/h. Example: w=720, h=1280 gives a target of 0.5625; a 1280x720 size has ratio
            // 0.5625 and width distance |1280-1280| = 0.
            double ratio = (double)size.height / size.width;
            if(avoidSquare && size.width == size.height)
                continue;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.width - h) < minDiff)
            {
                optimalSize = size;
                minDiff = Math.abs(size.width - h);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null)
        {
            UiLog.debug("CameraUtils", "Camera does not support the desired resolution.");
            minDiff = Double.MAX_VALUE;
            // The fallback pass compares width against w, not h, and keeps the first size with the
            // smallest distance.
            for (Camera.Size size : sizes)
            {
                if(avoidSquare && size.width == size.height)
                    continue;
                if (Math.abs(size.width - w) < minDiff)
                {
                    optimalSize = size;
                    minDiff = Math.abs(size.width - w);
                }
            }
        }
        // This retry happens only when square sizes were skipped and no other size was found at
        // all, for example when every size is square. For an empty list the retry also returns
        // null.
        if(avoidSquare && optimalSize == null) {
            UiLog.warnMessage("CameraUtils", "getOptimalPreviewSizeLandscape | No preview found, try square ones");
            return getOptimalPreviewSizeLandscape(sizes, w, h, false);
        }
        return optimalSize;
    }

    /**
     * Portrait counterpart: the ratio is width over height, and the size whose height is closest
     * to h wins in both passes. Example: w=1280, h=720 gives a target of 1.78, and a 1280x720 size
     * matches with a height distance of 0.
     */
    private static Camera.Size getOptimalPreviewSizePortrait(List<Camera.Size> sizes, int w, int h, boolean avoidSquare)
    {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double)w / h;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            UiLog.debug("CameraUtils", "PreviewSize: " + size.width + " x " + size.height);
            double ratio = (double)size.width / size.height;
            if(avoidSquare && size.width == size.height)
                continue;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            UiLog.debug("CameraUtils", "Camera does not support the desired resolution.");
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if(avoidSquare && size.width == size.height)
                    continue;
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }

        if(avoidSquare && optimalSize == null) {
            UiLog.warnMessage("CameraUtils", "getOptimalPreviewSizePortrait | No preview found, try square ones");
            return getOptimalPreviewSizePortrait(sizes, w, h, false);
        }

        return optimalSize;
    }

    /**
     * Returns false only for two hard-coded device names; setupMediaRecorder uses this to force a
     * fixed frame rate on them.
     */
    public static boolean isCameraSupportedDevice() {
        return !DeviceInfo.DEVICE_NAME.equalsIgnoreCase("iball-andi-sprinter-4g") &&
                !DeviceInfo.DEVICE_NAME.equalsIgnoreCase("intex-aqua-star-4g");
    }

    /**
     * The branch depends only on the current orientation from DeviceUtils.isPortrait(), not on the
     * sizes passed in.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h, boolean avoidSquare)
    {
        if (DeviceUtils.isPortrait())
            return getOptimalPreviewSizePortrait(sizes, w, h, avoidSquare);
        else
            return getOptimalPreviewSizeLandscape(sizes, w, h, avoidSquare);
    }

    /**
     * Calcula a rotação ideal para alinhar a camara com a orientação device
     *
     * @param cameraId Id da camara
     * @param orientation Orientação da janela
     * @return Rotação da camara
     */
    public static int getCameraOrientation(int cameraId, int orientation)
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Rounds the window angle to the nearest multiple of 90 using integer division. Example:
        // 100 becomes (145)/90*90 = 90, and 44 becomes 0.
        orientation = (orientation + 45) / 90 * 90;
        int result;
        // Front cameras subtract the window angle and back cameras add it. Example: sensor angle
        // 270 and window angle 90 give (270-90+360)%360 = 180 for a front camera; sensor angle 90
        // and window angle 90 give 180 for a back camera.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            result = (info.orientation - orientation + 360) % 360;
        else
            result = (info.orientation + orientation) % 360; //Back facing

        return result;
    }

    /**
     * Método comum para avaliar correctamente a rotação da câmara.
     *
     * @param cameraId Id da câmara.
     * @param mirror Verdadeiro se o preview da câmara for "mirrored".
     * @return devolve o valor de rotação da câmara.
     */
    public static int getCameraRotationDegrees(final int cameraId, final boolean mirror)
    {
        UiLog.debug("CameraUtils", "getCameraRotationDegrees | cameraId=" + cameraId + " | mirror=" + mirror);

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        // The result depends on the display rotation at the moment of the call, so it changes as
        // the device turns.
        return getCameraRotation(info.orientation, info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT,
                mirror);
    }

    /**
     * Método comum para avaliar correct a rotação da câmara.
     *
     * @param orientation orientação "default" da câmara.
     * @param isFrontCamera Verdadeiro se a câmara a ser utilizada for a frontal.
     * @param mirror Verdadeiro se o preview da câmara for "mirrored".
     * @return devolve o valor de rotação da câmara.
     */
    public static int getCameraRotation(int orientation, final boolean isFrontCamera,
        final boolean mirror)
    {
        final WindowManager windowManager = (WindowManager)COMLibApp.getContext()
            .getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();

        int deviceRotation = 0;
        // Any rotation constant other than the four handled keeps deviceRotation at 0.
        switch (display.getRotation())
        {
            case Surface.ROTATION_0:
                deviceRotation = 0;
                break;

            case Surface.ROTATION_90:
                deviceRotation = 90;
                break;

            case Surface.ROTATION_180:
                deviceRotation = 180;
                break;

            case Surface.ROTATION_270:
                deviceRotation = 270;
                break;
        }

        orientation = normalizeOrientation(orientation);

        int result;
        // Mirrored front camera: the angles are added and the sum is then negated modulo 360.
        // Example: orientation 270 with device rotation 0 gives 270, then (360-270)%360 = 90.
        if (mirror && isFrontCamera)
        {
            result = (orientation + deviceRotation) % 360;
            result = (360 - result) % 360; // compensate the mirror
        }
        else
        {
            // Other cases subtract the device rotation. Example: orientation 90 with device
            // rotation 90 gives 0, and with 270 it gives (90-270+360)%360 = 180.
            result = (orientation - deviceRotation + 360) % 360;
        }

        UiLog.debug("CameraUtils", "getCameraRotation | orientation=" + orientation + " | deviceRotation=" + deviceRotation + " | result=" + result);

        return result;
    }

    /**
     * Método comum para normalizar o valor da rotação da câmara.
     *
     * @param orientation orientação da câmara sem quaisquer tratamentos aplicados.
     * @return Orientação normalizada da câmara.
     */
    private static int normalizeOrientation(final int orientation)
    {
        if (orientation == 0 || orientation == 90 || orientation == 180 || orientation == 270)
        {
            return orientation;
        }

        // Unknown camera orientation: fall back to a default value.
        return DeviceUtils.isTablet() ? 0 : 90;
    }

    /**
     * Reports whether a quality's profile has different frame dimensions from the next lower one,
     * so two levels that would record the same size count as one. A missing profile for the
     * requested quality gives false; LOW is always distinct.
     */
    public static boolean isDistinctVideoProfile(CameraController.Quality quality, int cameraId)
    {
        CamcorderProfile profile = getCamcorderProfile(quality, cameraId);
        if(profile == null)
            return false;
        switch(quality)
        {
            case HIGH:
            {
                CamcorderProfile lowerProfile = getCamcorderProfile(CameraController.Quality.MEDIUM, cameraId);
                if (lowerProfile == null)
                    lowerProfile = getCamcorderProfile(CameraController.Quality.LOW, cameraId);
                return profile.videoFrameWidth != lowerProfile.videoFrameWidth ||
                       profile.videoFrameHeight!= lowerProfile.videoFrameHeight;
            }

            case MEDIUM:
            {
                CamcorderProfile lowerProfile = getCamcorderProfile(CameraController.Quality.LOW, cameraId);
                return profile.videoFrameWidth != lowerProfile.videoFrameWidth ||
                       profile.videoFrameHeight!= lowerProfile.videoFrameHeight;
            }

            case LOW:
                return true;

            default:
                return false;
        }
    }

    private static boolean hasCamcorderProfile(int cameraId, int quality)
    {
        return CamcorderProfile.hasProfile(cameraId, quality);
    }

    /**
     * Steps down from HIGH to MEDIUM to LOW until a level is distinct from the one below it.
     * Example: if HIGH and MEDIUM have equal frame sizes, HIGH yields MEDIUM when MEDIUM differs
     * from LOW, and LOW otherwise.
     */
    public static CameraController.Quality getBestQuality(CameraController.Quality quality, int cameraId)
    {
        if(quality == CameraController.Quality.HIGH)
        {
            if(isDistinctVideoProfile(CameraController.Quality.HIGH, cameraId))
                return CameraController.Quality.HIGH;
            else
                quality = CameraController.Quality.MEDIUM;
        }
        if(quality == CameraController.Quality.MEDIUM)
        {
            if(isDistinctVideoProfile(CameraController.Quality.MEDIUM, cameraId))
                return CameraController.Quality.MEDIUM;
            else
                return CameraController.Quality.LOW;
        }
        return CameraController.Quality.LOW;
    }

    /** Create a File for saving an image or a video */
    public static File getOutputMediaFile(int type)
    {
        // Only an empty state string stops the method here.
        final String sdState = Environment.getExternalStorageState();
        if (TextUtils.isEmpty(sdState))
        {
            UiLog.errorMessage("CameraUtils", "SDCard not mounted");
            return null;
        }

        String photoPath;
        // Type 1 selects the image directory, and any other value selects the video directory.
        if (type == 1)
        {
            photoPath = StorageManager.getInstance().getImagePath();
        }
        else
        {
            photoPath = StorageManager.getInstance().getVideoPath();
        }

        File mediaStorageDir = new File(photoPath);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs())
        {
            UiLog.errorMessage("CameraUtils", "Failed to create directory.");
            return null;
        }

        // The name has second resolution, so two calls of the same type within the same second
        // return the same path.
        String timeStamp = new SimpleDateFormat("yyyyMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == 1)
        {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "img_" + timeStamp + ".jpg");
        }
        else if (type == 2)
        {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "vid_" + timeStamp + ".mp4");
        }
        else
        {
            // The directory may already have been created for an unknown type before null is
            // returned here.
            return null;
        }

        return mediaFile;
    }

    /**
     * Check if a camera is being used by other application.
     *
     * @return True if is open or false if isn't.
     */
    public static boolean isAnyCameraOpenByOther()
    {
        // With more than one camera, a true result for either id 0 or id 1 is enough; otherwise
        // both probes run, because the non-short-circuit & evaluates both operands.
        if (CameraUtils.getNumberOfCameras() > 1)
        {
            UiLog.debug("CameraUtils", "isCameraOpenByOtherApplication. has more than one camera. ");

            return isCameraOpenByOtherApplication(0) || isCameraOpenByOtherApplication(1);
        }
        else
        {
            return isCameraOpenByOtherApplication(1) & isCameraOpenByOtherApplication(0);
        }
    }

    /**
     * Check if the camera feature can be used.
     *
     * @return True if feature is on or false if not.
     */
    public static boolean isCameraFeatureEnabled()
    {
        // The feature is reported as enabled exactly when CallUtils says a call is established.
        return CallUtils.isCallEstablished();
    }

    /**
     * Check if the camera is already opened.
     *
     * @param cameraId camera's id.
     * @return True if is open or false if isn't.
     */
    private static boolean isCameraOpenByOtherApplication(int cameraId)
    {
        Camera camera;

        // The probe works by opening the camera: any exception from open counts as "in use", which
        // includes this app already holding that camera.
        try
        {
            // get a Camera instance by id
            camera = Camera.open(cameraId);
        }
        catch (Exception e)
        {
            UiLog.errorMessage("CameraUtils", "isCameraOpenByOtherApplication. | cameraId=" + cameraId + " | Camera already open by external view. | Message: " + e.getLocalizedMessage());
            return true;
        }

        // Releasing right away keeps the probe from holding the camera for whoever opens it next.
        if (camera != null)
        {
            // release camera resources
            camera.release();
        }

        UiLog.debug("CameraUtils", "isCameraOpenByOtherApplication. | cameraId=" + cameraId + " | Camera ready.");

        return false;
    }

    /**
     * Espelha e roda a imagem JPEG capturada pela câmara.
     */
    public static byte[] rotateJpegBytes(byte[] jpegBytes, int cameraId, int orientation)
    {
        try
        {
            // Each call decodes a full bitmap and then builds a second, transformed one; an
            // OutOfMemoryError from either step is caught below.
            final Bitmap originalImage = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
            Matrix transformationMatrix = new Matrix();

            mirrorMatrix(transformationMatrix);
            // The mirror is applied first and the rotation after it. Example: a rotation of 90
            // degrees with orientation 0 gives a total turn of 90 + (-90) = 0.
            transformationMatrix.postRotate(CameraUtils.getCameraRotationDegrees(cameraId, true) + getRotationOffset(orientation));

            final Bitmap transformedImage = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), transformationMatrix, false);

            // The source bitmap is recycled only after createBitmap has produced the transformed
            // copy.
            originalImage.recycle();

            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            transformedImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            transformedImage.recycle();

            return baos.toByteArray();
        }
        catch (OutOfMemoryError exception)
        {
            UiLog.warnMessage("CameraUtils", "decodeByteArray | Unable to rotate camera image. Low memory.");
        }

        // Reached only after an out-of-memory failure, so the caller gets the original bytes
        // untouched.
        return jpegBytes;
    }

    /**
     * The 3x3 values negate the x axis, so post-concatenating them flips the image left to right;
     * the same matrix passed in is modified and returned.
     */
    private static Matrix mirrorMatrix(Matrix matrix)
    {
        final Matrix mirrorMatrix = new Matrix();
        final float[] mirrorY = { -1, 0, 0, 0, 1, 0, 0, 0, 1 };
        mirrorMatrix.setValues(mirrorY);
        matrix.postConcat(mirrorMatrix);

        return matrix;
    }

    @SuppressLint("NewApi")
    public static CamcorderProfile getCamcorderProfile(CameraController.Quality quality, int cameraId)
    {
        // A quality that DeviceSupportManager rejects gets no profile, which makes
        // isDistinctVideoProfile false for it.
        if(!DeviceSupportManager.getInstance().isCameraQualitySupported(quality))
            return null;
        // The cases deliberately fall through: HIGH tries levels 5 and 1, then MEDIUM's levels 4,
        // 7 and 1004, then LOW's level 0, and the first one the device has is returned; null comes
        // back only when none is available.
        switch (quality)
        {
            case HIGH:
                if (hasCamcorderProfile(cameraId, 5))
                {
                    return CamcorderProfile.get(cameraId, 5);
                }
                else if (hasCamcorderProfile(cameraId, 1))
                {
                    return CamcorderProfile.get(cameraId, 1);
                }
                // fall through
            case MEDIUM:
                if (hasCamcorderProfile(cameraId, 4))
                {
                    return CamcorderProfile.get(cameraId, 4);
                }
                else if (hasCamcorderProfile(cameraId, 7))
                {
                    return CamcorderProfile.get(cameraId, 7);
                }
                else if (hasCamcorderProfile(cameraId, 1004))
                {
                    return CamcorderProfile.get(cameraId, 1004);
                }
                // fall through
            case LOW:
                if (hasCamcorderProfile(cameraId, 0))
                {
                    return CamcorderProfile.get(cameraId, 0);
                }
                // fall through
            default:
                return null;
        }

    }


    /**
     * Método para obter o número de câmaras existentes no dispositivo
     *
     * @return número de câmaras
     */
    public static int getNumberOfCameras()
    {
        return Camera.getNumberOfCameras();
    }

    /**
     * Adds 90 degrees for 180, subtracts 90 for 0, and adds nothing for any other value.
     * rotateJpegBytes adds this offset to the camera rotation.
     */
    private static int getRotationOffset(int deviceRotation)
    {
        switch (deviceRotation)
        {
            case 180:
                return 90;

            case 0:
                return -90;

            default:
                return 0;
        }
    }
}
