package com.calmetra.wmc.contentshare.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Surface;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.video.VideoCaptureAPI;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.contentshare.ContentShareFilter;
import com.calmetra.wmc.contentshare.ContentShareManager;
import unnamed.ImageShareItem;
import unnamed.ShareItem;
import unnamed.VideoShareItem;
import unnamed.DialogManager;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.FileUtils;

import java.io.File;
import java.util.List;

import unnamed.UiLog;

/**
 * Utilities class for content share
 *
 */
public class ContentShareUtils {

    private static final String TAG = "ContentShareUtils";

    /**
     * Utilities class for image share
     *
     */
    public static class ImageShareUtils {

        /**
         * Enum to keep tracking of the image size.
         */
        public enum FileSize {
            EMPTY, ALLOWED, BIG, TOO_BIG
        }

        /**
         * Method used to decode an image from the received path
         *
         * @param path full path from which we will decode the image
         * @return the decoded Bitmap file
         */
        public static Bitmap decodeImageFile(final String path) {
            // A missing file gives null, and BitmapFactory also returns null for a file it cannot
            // decode.
            File imgFile = new File(path);
            Bitmap image = null;
            if (imgFile.exists()) {
                image = BitmapFactory.decodeFile(path);
            }
            return image;
        }

        /**
         * Method used to resize an image to fit in the screen
         *
         * @param image the bitmap image
         * @param activity the activity to get the screen width and height
         * @return a Bitmap of the resized image or null if image could not be resized to to error
         */
        public static Bitmap resizeToFit(final Bitmap image, final Activity activity) {
            // The image must be non-null, since its size is read right away.
            int resizedWidth = image.getWidth();
            int resizedHeight = image.getHeight();
            Bitmap resizedBitmap = null;

            boolean successful = false;
            int scaleTimes = 0;
            // This makes at most 32 attempts: full size first, then sizes divided by 2, 4, 6 … up
            // to 62 after each OutOfMemoryError. For example, 4000 px wide becomes 2000, then
            // 1000, then 666.
            do {
                try {
                    resizedBitmap = scaleToDisplay(image, activity, resizedWidth, resizedHeight);

                    successful = true;
                } catch (OutOfMemoryError offMemoryError) {
                    scaleTimes++;
                    // This asks for a collection so the retry has a better chance of getting
                    // memory.
                    System.gc();
                    // The divisor grows linearly with the retry count rather than halving each
                    // time.
                    resizedWidth = image.getWidth() / (2 * scaleTimes);
                    resizedHeight = image.getHeight() / (2 * scaleTimes);
                    UiLog.warn(TAG, " resizeToFit | OutOfMemoryError occurred, new resizedWidth = " + resizedWidth + ", new resizedHeight = " + resizedHeight);
                }
            } while (!successful && scaleTimes < 32);

            // This is reached only after the 32nd failure. A success on the last try leaves the
            // count at 31, so that result is kept.
            if (scaleTimes == 32) {
                resizedBitmap = null;
                UiLog.warn(TAG, " resizeToFit | Image resize maximum reached, return null");
            }

            return resizedBitmap;
        }

        /**
         * Scale the image on a given display dimension.
         *
         * @param image the image to scale
         * @param activity the fragment activity
         * @param resizedWidth the image width
         * @param resizedHeight the image height
         * @return the scaled image
         */
        private static Bitmap scaleToDisplay(Bitmap image, Activity activity, int resizedWidth, int resizedHeight) {
            Bitmap resizedBitmap = null;
            // A null activity gives null, which resizeToFit counts as success and returns.
            if (activity != null) {
                // Get device display size
                Point windowSize = FileUtils.getDisplaySize((Context) activity);
                // Scaling happens when either side reaches or exceeds the display. If the reduced
                // retry sizes fit the display, the original bitmap comes back unchanged.
                if (windowSize.x <= resizedWidth || windowSize.y <= resizedHeight) {
                    // Non-square images are scaled by orientation, and square images go to the
                    // shorter display side.
                    if (resizedWidth != resizedHeight) {
                        // Check the device orientation
                        switch (DeviceUtils.getDisplayRotation()) {
                            case Surface.ROTATION_0:
                            case Surface.ROTATION_180:
                                // Calculate new size to fit screen
                                resizedHeight = (int) (windowSize.x * resizedHeight / (resizedWidth * 1.0));
                                resizedWidth = windowSize.x;

                                resizedBitmap = Bitmap.createScaledBitmap(image, resizedWidth, resizedHeight, true);
                                break;

                            case Surface.ROTATION_90:
                            case Surface.ROTATION_270:
                                // Calculate new size to fit screen
                                resizedWidth = (int) (windowSize.y * resizedWidth / (resizedHeight * 1.0));
                                resizedHeight = windowSize.y;

                                resizedBitmap = Bitmap.createScaledBitmap(image, resizedWidth, resizedHeight, true);
                                break;
                            // Any other rotation value leaves the result null.
                            default:
                                break;

                        }
                    } else {
                        // Always use the min value
                        if (windowSize.x > windowSize.y) {
                            resizedHeight = windowSize.y;
                            resizedWidth = windowSize.y;

                            resizedBitmap = Bitmap.createScaledBitmap(image, resizedWidth, resizedHeight, true);
                        } else {
                            resizedHeight = windowSize.x;
                            resizedWidth = windowSize.x;

                            resizedBitmap = Bitmap.createScaledBitmap(image, resizedWidth, resizedHeight, true);
                        }
                    }
                } else {
                    // Image smaller than screen. No need to resize
                    resizedBitmap = image;
                    UiLog.debug(TAG, " resizeToFit | Display Dimensions bigger than image, no need to resize");
                }
            }
            return resizedBitmap;
        }

        /**
         * Gets the file size status
         *
         * @param fileSize file size in bytes
         * @return the {@link FileSize} state
         */
        public static FileSize getFileSizeStatus(long fileSize) {
            FileSize fileSizeStatus;
            // Exactly zero is EMPTY before any limit is read. A negative size falls through to
            // ALLOWED.
            if (fileSize == 0) {
                fileSizeStatus = FileSize.EMPTY;
            } else {
                int maxSize = com.calmetra.wmc.accounts.AccountManager.getInstance().getConfig().getMaxLength();
                int warnSize = com.calmetra.wmc.accounts.AccountManager.getInstance().getConfig().getWarnFileSize();
                // A limit of zero or less turns that check off. The maximum is tested first, so
                // with a 10 MB maximum and a 5 MB warning size, 7 MB is BIG and 12 MB is TOO_BIG.
                if (maxSize > 0 && fileSize > maxSize) {
                    fileSizeStatus = FileSize.TOO_BIG;
                } else if (warnSize > 0 && fileSize > warnSize) {
                    fileSizeStatus = FileSize.BIG;
                } else {
                    fileSizeStatus = FileSize.ALLOWED;
                }
            }
            return fileSizeStatus;
        }

        /**
         * Dismisses the dialog for accepting an incoming image share
         */
        public static void logAcceptImageShare() {
            // This dismisses the dialog identified by this string, despite the method's name.
            DialogManager.get().removeDialogById("Accept incoming image share");
        }
    }

    /**
     * Utilities class for video share
     *
     */
    public static class VideoShareUtils {

        /**
         * Flag that indicates if the contents of a conversation have a pending video share
         *
         * @param chatId chat identifier
         * @return true if pending share
         */
        public static boolean hasPendingVideoShare(final URI chatId) {
            // Any video share on this chat counts, whatever its state.
            List<ShareItem<?>> activeShares =
                    ContentShareManager.getInstance().getContentShares(
                            new ContentShareFilter()
                                    .setUri(chatId)
                                    .setType(ShareItem.ShareType.VIDEO_SHARE));
            return !activeShares.isEmpty();
        }

        /**
         * Select camera to be used
         *
         * @param cameraFacing camera facing
         */
        public static void selectCamera(final VideoCaptureAPI.CameraFacing cameraFacing) {
            // If the device has no camera with that facing, the current selection is kept.
            if (VideoCaptureAPI.hasCamera(cameraFacing)) {
                VideoCaptureAPI.setCamera(cameraFacing);
            }
        }

        /**
         * Switch camera
         */
        public static void switchCamera() {
            // This switches only if the opposite camera exists; otherwise the current one stays.
            // An invalid camera is only logged.
            switch (VideoCaptureAPI.getCurrentCamera()) {
                case BackCamera:
                    if (VideoCaptureAPI.hasCamera(VideoCaptureAPI.CameraFacing.FrontCamera)) {
                        VideoCaptureAPI.setCamera(VideoCaptureAPI.CameraFacing.FrontCamera);
                        UiLog.info(TAG, "Switched to Front Camera...");
                    }
                    break;
                case FrontCamera:
                    if (VideoCaptureAPI.hasCamera(VideoCaptureAPI.CameraFacing.BackCamera)) {
                        VideoCaptureAPI.setCamera(VideoCaptureAPI.CameraFacing.BackCamera);
                        UiLog.info(TAG, "Switched to Back Camera...");
                    }
                    break;
                case InvalidCamera:
                    UiLog.error(TAG, "Invalid Camera!");
                    break;
            }
        }

        /**
         * Dismisses the dialogs of the video share screens
         */
        public static void logVideoShareEvents() {
            // These are the three video share dialogs, dismissed by their identifiers.
            DialogManager.get().removeDialogById("Accept incoming video share");
            DialogManager.get().removeDialogById("Cancel current video share");
            DialogManager.get().removeDialogById("Camera already open");
        }
    }

    /**
     * Utilities class for areas that needs to verify the image and video share state
     *
     */
    public static class ShareStateUtils {

        /**
         * Dismisses the dialogs of the image share and video share screens
         */
        public static void logShareEvents() {
            ImageShareUtils.logAcceptImageShare();
            VideoShareUtils.logVideoShareEvents();
        }

        /**
         * Flag that indicates if the contents of a conversation have a video share active
         *
         * @param chatId chat identifier
         * @return true if active share
         */
        public static boolean hasActiveVideoShare(final URI chatId) {
            List<ShareItem<?>> activeShares =
                    ContentShareManager.getInstance().getContentShares(
                            new ContentShareFilter()
                                    .setUri(chatId));
            // Filtering here is by chat only, and only connected video shares count, unlike
            // hasPendingVideoShare.
            for (ShareItem<?> share : activeShares) {
                if (share.getShareType() == ShareItem.ShareType.VIDEO_SHARE) {
                    if (isVideoShareConnected((VideoShareItem) share)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Determine if a video share is connected.
         *
         * @param videoShare the video share object
         * @return true if connected.
         */
        public static boolean isVideoShareConnected(final VideoShareItem videoShare) {
            switch (videoShare.getVideoShare().getState()) {
                case STATE_CONNECTED:
                    return true;
            }
            return false;
        }

        /**
         * Used to determine if content share is active or not.
         *
         * @param contentShare Content share to get info.
         * @return Boolean to indicate if content share is active or not.
         */
        public static boolean isShareActive(final ShareItem<?> contentShare) {
            boolean active = false;

            // An image share is active from transferring through post-processing, including
            // transferred (the engine's FileTransferInfo.State has no delivered or displayed state). A video share is active only when connected.
            // Any other type is logged and reported as inactive.
            switch (contentShare.getShareType()) {
                case IMAGE_SHARE:
                    switch (((ImageShareItem) contentShare).getFileTransferInfo().getState()) {
                        case FT_STATE_TRANSFERRING:
                        case FT_STATE_SENDING:
                        case FT_STATE_TRANSFERRED:
                        case FT_STATE_POST_PROCESSING:
                            active = true;
                            break;
                    }
                    break;
                case VIDEO_SHARE:
                    switch (((VideoShareItem) contentShare).getVideoShare().getState()) {
                        case STATE_CONNECTED:
                            active = true;
                            break;
                    }
                    break;
                default:
                    UiLog.error(TAG, "Unexpected type: " + contentShare.getShareType());
                    break;
            }

            return active;
        }
    }
}
